/*
 * Gives every grid cell the same margin on all four sides, worked out once from the screen
 * density.
 */
package com.mivorio.dev337735.app648418;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** The index grid's spacing: one dp around every cell. */
final class GridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * One dp in whole pixels, never changed after construction.
     */
    private final int spacing;

    GridItemDecoration(final Context context) {
        // density is pixels per dp, so rounding it gives one dp: 2.625 becomes 3, 1.5 becomes 2,
        // 0.75 becomes 1.
        spacing = Math.round(context.getResources().getDisplayMetrics().density);
    }

    @Override
    public final void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        // Two neighbouring cells each add their own offset, so the gap between them is twice
        // spacing while the grid's outer edge gets it once.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
