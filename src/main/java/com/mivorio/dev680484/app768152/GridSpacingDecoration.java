/*
 * Gives each cell of a RecyclerView one equal inset on all four sides.
 */
package com.mivorio.dev680484.app768152;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * The same spacing, given in dp, around each grid cell.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridSpacingDecoration(Context context, float dp) {
        // Converted once, from dp to pixels: 4dp at density 2.0 gives 8px, and the cast drops any
        // fraction.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adjacent cells each add their inset, so they sit twice spacing apart.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
