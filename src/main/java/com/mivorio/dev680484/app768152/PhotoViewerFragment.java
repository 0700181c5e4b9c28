/*
 * Builds one photo page from its arguments: the image is requested through AppSettings and shown
 * at once when cached, or later through a callback that checks the view's tag; title and caption
 * are set as text. The caption's visibility lives in the arguments, so showCaption writes them
 * first and touches the view only while one exists; onDestroyView drops the view reference so that
 * check stays true.
 */
package com.mivorio.dev680484.app768152;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption. Its values are kept as
 * arguments, so a recreated page shows the same photo and caption state.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * Argument keys; newInstance writes them, while onCreateView and showCaption read them.
     */
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_STATE = "captionState";

    /**
     * Not kept in the arguments, so a page recreated by the system starts with null here.
     */
    private AppSettings settings;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionState, AppSettings settings) {
        final Bundle arguments = new Bundle();
        arguments.putString(ASSET_PATH, assetPath);
        arguments.putString(TITLE, title);
        arguments.putString(CAPTION, caption);
        arguments.putBoolean(CAPTION_STATE, captionState);
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(arguments);
        fragment.settings = settings;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        final View view = inflater.inflate(R.layout.photo_page, container, false);
        final String assetPath = arguments.getString(ASSET_PATH);
        final ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // A recreated page falls back to the shared instance for the activity's application
        // context.
        if (settings == null)
            settings = AppSettings.getInstance(getActivity());
        // The tag must be set before the load, since the callback draws only into a view whose tag
        // equals assetPath.
        photo.setTag(assetPath);
        final BitmapDrawable drawable = settings.loadDrawable(assetPath, new ImageLoadCallback(photo, assetPath));
        // A non-null result means the drawable was cached; null means the callback sets it later.
        if (drawable != null)
            photo.setImageDrawable(drawable);
        ((TextView) view.findViewById(R.id.photo_title)).setText(arguments.getString(TITLE));
        captionView = (TextView) view.findViewById(R.id.photo_caption);
        captionView.setText(arguments.getString(CAPTION));
        // No fade when a page is first built.
        showCaption(arguments.getBoolean(CAPTION_STATE), false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captionView = null;
    }

    /**
     * Shows or hides the caption, fading it when animate is set. A page without a view yet takes
     * the state when its view is made.
     */
    public void showCaption(boolean show, boolean animate) {
        // Written even without a view, so a page built later, or rebuilt from its arguments,
        // starts in this state.
        getArguments().putBoolean(CAPTION_STATE, show);
        if (captionView == null)
            return;
        captionView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (animate) {
            final AlphaAnimation fade = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionView.startAnimation(fade);
        }
    }
}
