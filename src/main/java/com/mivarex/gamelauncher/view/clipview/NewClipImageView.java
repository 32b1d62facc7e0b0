package com.mivarex.gamelauncher.view.clipview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The cover cropping view. A frame of the aspect given by setAspect sits in the middle; the image
 * starts scaled to just cover it (mInitScale) and, while the view can be operated, is dragged and
 * pinched but never leaves a gap in the frame. clip() returns what the frame shows at the
 * aspect's size.
 */
public class NewClipImageView extends AppCompatImageView {
    private static final String TAG = "NewClipImageView";
    private static final float MAX_SCALE_TIMES = 4f;
    private static final int MASK_COLOR = 0x99000000;
    private static final int FRAME_COLOR = 0xFFFFFFFF;

    /** The scale at which the image just covers the frame. */
    public float mInitScale = 1f;

    private final Matrix mScaleMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private final RectF mFrameRect = new RectF();
    private final Paint mMaskPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mMaskPath = new Path();
    private final ScaleGestureDetector mScaleGestureDetector;
    private int mAspectWidth = 1;
    private int mAspectHeight = 1;
    private boolean mCanOperate = true;
    private float mLastX;
    private float mLastY;
    private int mLastPointerCount;

    public NewClipImageView(Context context) {
        this(context, null);
    }

    public NewClipImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewClipImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        mMaskPaint.setColor(MASK_COLOR);
        mFramePaint.setColor(FRAME_COLOR);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        mScaleGestureDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
    }

    /** Sets the width to height ratio of the crop frame and of the clipped image. */
    public void setAspect(int width, int height) {
        mAspectWidth = width;
        mAspectHeight = height;
        computeFrame(getWidth(), getHeight());
        resetMatrix();
    }

    public void setCanOperate(boolean canOperate) {
        mCanOperate = canOperate;
    }

    public boolean getCanOperate() {
        return mCanOperate;
    }

    /** The matrix the image is drawn with; change it and hand it back with setImageMatrix. */
    public Matrix getScaleMatrix() {
        return mScaleMatrix;
    }

    /** The nine values of the current image matrix. */
    public float[] getClipMatrixValues() {
        float[] values = new float[9];
        mScaleMatrix.getValues(values);
        return values;
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        if (matrix != mScaleMatrix) {
            mScaleMatrix.set(matrix);
        }
        // mScaleMatrix works in view coordinates; ImageView draws inside the padding.
        Matrix drawMatrix = new Matrix(mScaleMatrix);
        drawMatrix.postTranslate(-getPaddingLeft(), -getPaddingTop());
        super.setImageMatrix(drawMatrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeFrame(w, h);
        resetMatrix();
    }

    /** The largest rect of the aspect that fits the view inside its padding, centred. */
    private void computeFrame(int w, int h) {
        float availableWidth = w - getPaddingLeft() - getPaddingRight();
        float availableHeight = h - getPaddingTop() - getPaddingBottom();
        if (availableWidth <= 0 || availableHeight <= 0) {
            mFrameRect.setEmpty();
            return;
        }
        float frameWidth = availableWidth;
        float frameHeight = frameWidth * mAspectHeight / mAspectWidth;
        if (frameHeight > availableHeight) {
            frameHeight = availableHeight;
            frameWidth = frameHeight * mAspectWidth / mAspectHeight;
        }
        float left = getPaddingLeft() + (availableWidth - frameWidth) / 2f;
        float top = getPaddingTop() + (availableHeight - frameHeight) / 2f;
        mFrameRect.set(left, top, left + frameWidth, top + frameHeight);
        mMaskPath.reset();
        mMaskPath.setFillType(Path.FillType.EVEN_ODD);
        mMaskPath.addRect(0, 0, w, h, Path.Direction.CW);
        mMaskPath.addRect(mFrameRect, Path.Direction.CW);
    }

    /** Scales the image to just cover the frame and centres it there. */
    private void resetMatrix() {
        Drawable drawable = getDrawable();
        // The super constructor can set an image before this view's fields exist.
        if (mFrameRect == null || drawable == null || mFrameRect.isEmpty()
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        mInitScale = Math.max(mFrameRect.width() / dw, mFrameRect.height() / dh);
        mScaleMatrix.reset();
        mScaleMatrix.postScale(mInitScale, mInitScale);
        mScaleMatrix.postTranslate(mFrameRect.centerX() - dw * mInitScale / 2f,
                mFrameRect.centerY() - dh * mInitScale / 2f);
        setImageMatrix(mScaleMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mCanOperate || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mScaleGestureDetector.onTouchEvent(event);
        // The drag follows the centre of all fingers, so adding or lifting one causes no jump.
        int pointerCount = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;
        if (pointerCount != mLastPointerCount) {
            mLastX = x;
            mLastY = y;
            mLastPointerCount = pointerCount;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mScaleMatrix.postTranslate(x - mLastX, y - mLastY);
                keepFrameCovered();
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastPointerCount = 0;
                break;
            default:
                break;
        }
        return true;
    }

    private void scaleBy(float factor, float focusX, float focusY) {
        mScaleMatrix.getValues(mValues);
        float scale = mValues[Matrix.MSCALE_X];
        float target = Math.max(mInitScale, Math.min(mInitScale * MAX_SCALE_TIMES, scale * factor));
        mScaleMatrix.postScale(target / scale, target / scale, focusX, focusY);
        keepFrameCovered();
    }

    /** Moves the image back so that it covers the whole frame. */
    private void keepFrameCovered() {
        Drawable drawable = getDrawable();
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mScaleMatrix.mapRect(bounds);
        float dx = 0;
        float dy = 0;
        if (bounds.left > mFrameRect.left) {
            dx = mFrameRect.left - bounds.left;
        } else if (bounds.right < mFrameRect.right) {
            dx = mFrameRect.right - bounds.right;
        }
        if (bounds.top > mFrameRect.top) {
            dy = mFrameRect.top - bounds.top;
        } else if (bounds.bottom < mFrameRect.bottom) {
            dy = mFrameRect.bottom - bounds.bottom;
        }
        mScaleMatrix.postTranslate(dx, dy);
        setImageMatrix(mScaleMatrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mFrameRect.isEmpty()) {
            canvas.drawPath(mMaskPath, mMaskPaint);
            canvas.drawRect(mFrameRect, mFramePaint);
        }
    }

    /**
     * Returns what the frame shows, as a bitmap of the aspect's size (1080 x 600 for
     * setAspect(1080, 600)), or null when there is no image or no frame yet.
     */
    public Bitmap clip() {
        Drawable drawable = getDrawable();
        if (drawable == null || mFrameRect.isEmpty()) {
            Log.w(TAG, "clip: nothing to clip");
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(mAspectWidth, mAspectHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(mAspectWidth / mFrameRect.width(), mAspectHeight / mFrameRect.height());
        canvas.translate(-mFrameRect.left, -mFrameRect.top);
        canvas.concat(mScaleMatrix);
        drawable.draw(canvas);
        return bitmap;
    }
}
