/*
 * Converts a dp spacing to pixels once, then gives every item the same inset on all four sides.
 */
package com.ixlerel.dev637521.app811579;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces the items of a RecyclerView by a number of dp, half of it on each side of every item.
 */
final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    SpacingItemDecoration(Context context, float dp) {
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
        // Half on each side puts two neighbours a full spacing apart and the outer edges half of
        // it. For example, 5 dp at density 1.5 is 7.5 px, the rounded half is 4 px, and the gap is
        // 8 px.
        halfSpacing = Math.round(spacing / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
