package gxd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import gxd.sdk.R;

/**
 * A RelativeLayout shown as a card: it and its children are clipped to a rounded rectangle of
 * gxdCardRadius (gxd_dimen_24 when unset).
 */
public class CardRelativeLayout extends RelativeLayout {

    private float mRadius;
    private final Path mClipPath = new Path();
    private final RectF mBounds = new RectF();

    public CardRelativeLayout(Context context) {
        this(context, null);
    }

    public CardRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CardRelativeLayout,
                defStyleAttr, 0);
        mRadius = a.getDimension(R.styleable.CardRelativeLayout_gxdCardRadius,
                getResources().getDimension(R.dimen.gxd_dimen_24));
        a.recycle();

        // The outline follows the view's size, so the corners stay round after every layout.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadius);
            }
        });
        setClipToOutline(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBounds.set(0, 0, w, h);
        mClipPath.reset();
        mClipPath.addRoundRect(mBounds, mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // The outline clips on hardware layers only; the path also clips software drawing.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
