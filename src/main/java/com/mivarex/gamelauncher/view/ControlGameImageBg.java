/*
 * Each time the size changes, onSizeChanged rebuilds the outline path for the new width and
 * height. onDraw clips to that path and then lets ImageView draw the image inside it.
 */
package com.mivarex.gamelauncher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.mivarex.gamelauncher.R;

/**
 * The game picture behind a control mode card: the image is clipped to the card's outline, whose
 * top-left and bottom-right corners are cut off at 45 degrees.
 */
public class ControlGameImageBg extends AppCompatImageView {
    private final Path mPath = new Path();
    private final float mCut;

    public ControlGameImageBg(@NonNull Context context) {
        this(context, null);
    }

    public ControlGameImageBg(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControlGameImageBg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCut = context.getResources().getDimension(R.dimen.control_game_image_corner_cut);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPath.reset();
        // With a cut of 20 on a 200 x 100 view, the six points are (20,0), (200,0), (200,80),
        // (180,100), (0,100) and (0,20).
        mPath.moveTo(mCut, 0);
        mPath.lineTo(w, 0);
        mPath.lineTo(w, h - mCut);
        mPath.lineTo(w - mCut, h);
        mPath.lineTo(0, h);
        mPath.lineTo(0, mCut);
        mPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // View.draw paints the background before onDraw, so only the image is clipped. restore()
        // keeps the clip from reaching anything drawn after it.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
