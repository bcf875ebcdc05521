package com.rensavio.obdario.commonlibrary.utils;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;

/**
 * Drag-to-reorder for picture grids: items move in all four directions whatever the layout
 * manager; headers, footers (e.g. the "add picture" cell) and swipes stay disabled as in the base.
 */
public class RensaVioItemDragAndSwipeCallback extends ItemDragAndSwipeCallback {

    public RensaVioItemDragAndSwipeCallback(BaseItemDraggableAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (super.getMovementFlags(recyclerView, viewHolder) == makeMovementFlags(0, 0)) {
            return makeMovementFlags(0, 0);
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }
}
