/*
 * Draws dividers in a RecyclerView: space is reserved below every item except the last, and the
 * divider is drawn into that space over the children, shifted left by 36dp. setDivider must be
 * given the drawable and a Context before drawing, because the context converts the offset to
 * pixels. A null drawable turns off both the space and the drawing.
 */
package com.mivarex.gamelauncher.copy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.util.SizeUtils;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private int mDividerHeight;
    private Drawable mDivider;
    private Context mContext;

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        if (mDivider == null) return;

        int childCount = parent.getChildCount();
        int width = parent.getWidth();
        // Stops before the last attached child, so the bottom-most visible view never gets a
        // divider here. Children with a negative adapter position, such as views being removed,
        // are skipped.
        for (int childViewIndex = 0; childViewIndex < childCount - 1; childViewIndex++) {
            View view = parent.getChildAt(childViewIndex);
            if(((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition() < 0){
                continue;
            }
            int top = (int) ViewCompat.getY(view) + view.getHeight();
            // Both edges move left by 36dp. For a 1080px-wide list where 36dp is 108px, the
            // divider spans x from -108 to 972 and starts at the child's bottom, translation
            // included.
            mDivider.setBounds(-(SizeUtils.dpToPx(mContext,36)), top, width - (SizeUtils.dpToPx(mContext,36)), top + mDividerHeight);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Uses the adapter position, so only the last item reserves no bottom space.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1)
            return;
        // This space below each item holds the divider drawn in onDrawOver at the child's bottom
        // edge, so the divider does not overlap the next item.
        outRect.bottom = mDividerHeight;
    }

    /**
     * Height comes from the drawable's intrinsic height; a null drawable gives height 0, so no
     * space is reserved and onDrawOver returns early.
     */
    public void setDivider(@Nullable Drawable divider, Context context) {
        if (divider != null) {
            mDividerHeight = divider.getIntrinsicHeight();
        } else {
            mDividerHeight = 0;
        }
        mDivider = divider;
        mContext = context;
    }

    /**
     * Overrides the intrinsic height for both the reserved space and the drawn bounds; a later
     * setDivider call resets it.
     */
    public void setDividerHeight(int dividerHeight) {
        mDividerHeight = dividerHeight;
    }
}
