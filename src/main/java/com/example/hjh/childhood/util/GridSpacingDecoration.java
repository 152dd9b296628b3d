package com.example.hjh.childhood.util;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts spacing between the items of a linear list, along its orientation. includeEdge also puts
 * it before the first and after the last item. With inDp the spacing is in dp, else in pixels. A
 * negative spacing makes neighbours overlap.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private boolean includeEdge;
    private boolean inDp;

    public GridSpacingDecoration(int spacing, boolean includeEdge, boolean inDp) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.inDp = inDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int space = inDp ? Math.round(spacing * view.getResources().getDisplayMetrics().density) : spacing;
        int position = parent.getChildAdapterPosition(view);
        int before = position > 0 || includeEdge ? space : 0;
        int after = includeEdge && position == state.getItemCount() - 1 ? space : 0;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }
}
