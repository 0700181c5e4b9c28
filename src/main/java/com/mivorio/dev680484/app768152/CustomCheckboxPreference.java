/*
 * A checkbox preference whose title may wrap across several lines. On each bind the base class
 * fills the row first, and only then is single-line mode turned off on the title view.
 */
package com.mivorio.dev680484.app768152;

import android.content.Context;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomCheckboxPreference extends CheckBoxPreference {
    public CustomCheckboxPreference(final Context context) {
        super(context);
    }
    public CustomCheckboxPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
    public CustomCheckboxPreference(final Context context, final AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public CustomCheckboxPreference(final Context context, final AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void onBindViewHolder(final PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        TextView textView = (TextView) holder.findViewById(android.R.id.title);
        // Rows whose layout has no view under the platform title id keep the base class's binding.
        if (textView != null)
            textView.setSingleLine(false);
    }
}
