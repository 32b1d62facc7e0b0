/*
 * RecyclerView that slows horizontal flings and can store a fling listener.
 */
package com.mivarex.gamelauncher.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Only the horizontal velocity is scaled, e.g. 1000 px/s becomes 600 px/s; vertical
        // velocity passes unchanged.
        return super.fling((int)(velocityX * 0.6f), velocityY);
    }

    private OnFlingListener mOnFlingListener;

    public interface OnFlingListener {
        boolean onFlingIntercept(int velocityX);
    }

    public void setOnFlingListener(OnFlingListener listener) {
        mOnFlingListener = listener;
    }
}
