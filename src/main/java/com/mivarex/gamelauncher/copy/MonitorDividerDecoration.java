/*
 * Draws the divider drawable below attached rows, inset 70px on both sides, and skips the row
 * whose adapter position equals the size of the list passed to setShowList. setDivider supplies
 * the drawable and the height of the space below each row. That space is reserved below every
 * attached child except the one at child index 0.
 */
package com.mivarex.gamelauncher.copy;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.verticalsettings.vergamedock.Item;

import java.util.List;

public class MonitorDividerDecoration extends RecyclerView.ItemDecoration {

    private int mDividerHeight;
    private Drawable mDivider;
    /**
     * Its size marks the adapter position that gets no divider; with 4 items in the list, position
     * 4 is skipped.
     */
    private List<Item> mShowList;

    public void setShowList(List<Item> showList) {
        mShowList = showList;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        if (mDivider == null) {
            return;
        }

        int childCount = parent.getChildCount();
        int width = parent.getWidth();
        // Stops before the last attached child; children with a negative adapter position, such as
        // views being removed, are skipped.
        for (int childViewIndex = 0; childViewIndex < childCount - 1; childViewIndex++) {
            View view = parent.getChildAt(childViewIndex);
            if(((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition() < 0){
                continue;
            }
            // Any exception while drawing one divider, including the size lookup before
            // setShowList has been called, is printed, and only that divider is skipped.
            try{
                if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition() == mShowList.size()) {
                    continue;
                }
                int top = (int) ViewCompat.getY(view) + view.getHeight();
                mDivider.setBounds(70, top, width - 70, top + mDividerHeight);
                mDivider.draw(c);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Uses the index among attached children, not the adapter position, so the topmost child
        // on screen reserves no space, whichever item it currently shows.
        if (parent.indexOfChild(view) == 0)
            return;
        outRect.bottom = mDividerHeight;
    }

    /**
     * A null drawable gives height 0 and makes onDrawOver return without drawing.
     */
    public void setDivider(@Nullable Drawable divider) {
        if (divider != null) {
            mDividerHeight = divider.getIntrinsicHeight();
        } else {
            mDividerHeight = 0;
        }
        mDivider = divider;
    }

    public void setDividerHeight(int dividerHeight) {
        mDividerHeight = dividerHeight;
    }
}
