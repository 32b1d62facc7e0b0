/*
 * Drag support for the MonitorAdapter list: a long press starts a vertical drag, swiping is off,
 * and each move is reported to a CallbackItemTouch as old and new positions. Rows of hidden items
 * get a fixed flag value instead of the up and down drag flags. canDropOver refuses a drop when
 * the dragged row is hidden or when PostionUtils.isFirstItemCanNotDrop returns true for it.
 */
package com.mivarex.gamelauncher.settings.gamedock;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MonitorItemTouchHelperCallback extends ItemTouchHelper.Callback {
    CallbackItemTouch mCallbackItemTouch;

    public MonitorItemTouchHelperCallback(CallbackItemTouch callbackItemTouch) {
        mCallbackItemTouch = callbackItemTouch;
    }


    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        // The RecyclerView must use a MonitorAdapter; any other adapter fails this cast.
        MonitorAdapter adapter = (MonitorAdapter) recyclerView.getAdapter();
        List<Item> list = adapter.getList();
        boolean ishidden = PostionUtils.isHiddenItem(list, position);
        if (ishidden) {
            return 32;
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, dragFlags);

    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // This method does not reorder the list itself; it only passes the positions on. Returning
        // true tells ItemTouchHelper the move was accepted.
        mCallbackItemTouch.itemTouchOnMove(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    public interface CallbackItemTouch {
        void itemTouchOnMove(int oldPosition, int targetPosition);
    }

    @Override
    public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {

        // The default decision is returned only when neither check below rejects the drop.
        boolean canDropOver = super.canDropOver(recyclerView, current, target);
        int position = current.getAdapterPosition();
        MonitorAdapter adapter = (MonitorAdapter) recyclerView.getAdapter();
        List<Item> list = adapter.getList();

        if (PostionUtils.isHiddenItem(list,position)) {
            return false;
        }
        if (PostionUtils.isFirstItemCanNotDrop(list,position)) {
            return false;
        }
        return canDropOver;
    }


}
