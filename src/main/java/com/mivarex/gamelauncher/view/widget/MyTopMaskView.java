package com.mivarex.gamelauncher.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * One half of the exit mask: a black panel that MyMaskView slides in and fades over the screen.
 */
public class MyTopMaskView extends View {
    private static final int MASK_COLOR = 0xFF000000;

    public MyTopMaskView(Context context) {
        this(context, null);
    }

    public MyTopMaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(MASK_COLOR);
    }
}
