/*
 * Lets the user reorder monitor rows by long-press drag, up or down, with swiping turned off. Each
 * move is only reported to CallbackItemTouch with old and new adapter positions; updating the
 * lists and the adapter is left to that callback. The title row is taken to sit at
 * showList.size(), matching the adapter's layout.
 */
package com.mivarex.gamelauncher.verticalsettings.vergamedock;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MonitorItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private List<Item> showList;
    CallbackItemTouch mCallbackItemTouch;

    public MonitorItemTouchHelperCallback(CallbackItemTouch touch, List<Item> showList) {
        mCallbackItemTouch = touch;
        this.showList = showList;
    }

    @Override
    public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
        boolean canDropOver = super.canDropOver(recyclerView, current, target);
        int position = current.getAdapterPosition();
        // Drops are refused for the title row and for the sole shown entry, so a single shown
        // entry cannot be dropped elsewhere.
        if (position == showList.size() ||
                (position == 0 && showList.size() == 1)) {
            return false;
        }
        return canDropOver;

    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        // The title row gets a fixed flag value instead of drag directions.
        if (position == showList.size()) {
            return 32;
        } else {
            return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.DOWN | ItemTouchHelper.UP);
        }

    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        mCallbackItemTouch.itemTouchOnMove(source.getAdapterPosition(),
                target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move happened, so it keeps tracking the dragged
        // row at its new position.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder,
                         int viewType) {

    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    public interface CallbackItemTouch {
        void itemTouchOnMove(int oldPosition, int newPosition);
    }

}
