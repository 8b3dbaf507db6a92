/*
 * Splits a dp spacing between neighbouring grid cells so that every column gives up the same width
 * and no outer edge gets any.
 */
package com.mivorio.dev741887.app953636;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts the given spacing, in dp, between grid cells: between columns and between rows, not at
 * the edges.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingDecoration(Context context, float dp) {
        // Converted to px and truncated: 4dp at density 1 is 4 px.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int column = position % spanCount;
        // Each cell gives up the same width, and neighbours' shares add up to the spacing.
        outRect.left = column * spacing / spanCount;
        // With spacing 4 and 4 columns, the columns get left/right 0/3, 1/2, 2/1 and 3/0. Each gap
        // is 3+1 or 2+2 = 4, and every cell gives up 3 px.
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // The first row gets no top offset, and later rows get the full spacing.
        outRect.top = position >= spanCount ? spacing : 0;
    }
}
