/*
 * Leaves a 10 dp gap after each item of a RecyclerView: below it in a vertical list, and to its
 * right for any other orientation.
 */
package com.briroza.rongyi.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 子订单之间的间隔：纵向列表在每行下方、横向列表在每行右侧留出一条空白
 */
public class SubOrderDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * This is the same value as the vertical orientation constant of Android's layout managers;
     * any other value gets the right-side gap.
     */
    private static final int VERTICAL = 1;
    private int orientation;
    private int space;

    public SubOrderDividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // Converts 10 dp to pixels, e.g. 30 at density 3.
        this.space = (int) (10 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, space);
        } else {
            outRect.set(0, 0, space, 0);
        }
    }
}
