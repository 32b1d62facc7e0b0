/*
 * Draws the image as usual, and when clipping is on, masks it with a bitmap taken from a styled
 * attribute, keeping image pixels only where that bitmap is opaque. The mask is stretched to the
 * view's size each time the size changes.
 */
package gxd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import gxd.sdk.R;

public class ClipImageView extends ImageView {
    private boolean mNeedClip;
    private BitmapDrawable mShapeDrawable;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GxdClipImageView, 0, 0);
        // The cast requires the attribute to hold a bitmap; another drawable type throws
        // ClassCastException, and no attribute leaves the mask null, so clipping never applies.
        mShapeDrawable = (BitmapDrawable) a.getDrawable(R.styleable.GxdClipImageView_gxdClipBitmap);
        a.recycle();

        if (mShapeDrawable != null) {
            // DST_IN keeps what is already drawn (the image) only where the mask has alpha and
            // clears it elsewhere.
            mShapeDrawable.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mNeedClip && mShapeDrawable != null) {
            int width = getRight();
            int height = getBottom();
            // The offscreen layer confines the DST_IN blend to the image just drawn, so the mask
            // does not erase whatever lies beneath the view; restore then composites the result.
            canvas.saveLayer(0, 0, width, height, null);
            super.onDraw(canvas);
            mShapeDrawable.draw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mShapeDrawable != null) {
            // Stretches the mask to the whole view, so its shape scales with the view rather than
            // keeping its own size.
            mShapeDrawable.setBounds(0, 0, w, h);
        }
    }

    /**
     * Takes effect at the next draw; it does not request a redraw itself.
     */
    public void setNeedClip(boolean needClip) {
        mNeedClip = needClip;
    }
}
