/*
 * A grid layout manager that, on large screens, raises the requested column count so each column's
 * width comes close to a reference width. On attach it keeps a weak reference to the RecyclerView
 * and sets the span count computed from the requested count. If the view has no width yet, a
 * one-shot global-layout listener repeats the computation after layout. After detach the reference
 * is empty, so computations return the requested count unchanged.
 */
package com.mivorio.dev680484.app768152;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    protected int spanCount;
    /**
     * The count asked for at construction. Each recomputation starts from it, so the result of one
     * does not become the base of the next.
     */
    private final int requestedSpanCount;
    /**
     * Weak, so the manager does not keep a detached view alive. It is empty before attach and
     * after detach.
     */
    protected WeakReference<RecyclerView> recyclerRef = new WeakReference<RecyclerView>(null);

    public ColumnGridLayoutManager(final Context context, final int spanCount) {
        super(context, spanCount);
        requestedSpanCount = spanCount;
    }

    protected final int computeSpanCount(final int spanCount) {
        final RecyclerView recyclerView = recyclerRef.get();
        if (recyclerView != null) {
            // A width of 0 means the view has not been laid out. The listener recomputes later,
            // and this call returns the requested count in the meantime.
            if (recyclerView.getWidth() == 0)
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            else {
                final Context context = recyclerView.getContext();
                if (DeviceUtils.isLargeScreen(context)) {
                    final int rvWidth = recyclerView.getWidth();
                    // The target column width is the reference width split over the requested
                    // count. For example, reference 1200 and requested 2 give 600; with a
                    // RecyclerView 1800 wide, 2 columns differ by 300, 3 by 0 and 4 by 150, which
                    // is worse than the last, so 3 is returned.
                    final int pixelWidth = DeviceUtils.getReferenceWidth(context) / spanCount;
                    int resultSpan = spanCount;
                    int lastDifference = Integer.MAX_VALUE;
                    int minDifference = Integer.MAX_VALUE;
                    // Try span counts upward from the requested one and keep the one whose
                    // column width is closest to the reference width; stop once it gets worse.
                    for (int i = 0; i < 9; i++) {
                        final int testSpan = spanCount + i;
                        final int testWidth = rvWidth / testSpan;
                        final int difference = Math.abs(testWidth - pixelWidth);
                        if (difference < minDifference) {
                            resultSpan = testSpan;
                            minDifference = difference;
                        } else if (difference > lastDifference)
                            return resultSpan;
                        lastDifference = difference;
                    }
                    return resultSpan;
                }
            }
        }
        return spanCount;
    }

    @Override
    public void onAttachedToWindow(final RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerRef = new WeakReference<RecyclerView>(view);
        setSpanCount(computeSpanCount(requestedSpanCount));
    }

    @Override
    public void onDetachedFromWindow(final RecyclerView view, final RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Keeps the field equal to the count last set, including counts set by the framework or
        // the listener.
        this.spanCount = spanCount;
    }

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(final RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public final void onGlobalLayout() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            else
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            ((GridLayoutManager)this.recyclerView.getLayoutManager()).setSpanCount(computeSpanCount(requestedSpanCount));
        }
    }
}
