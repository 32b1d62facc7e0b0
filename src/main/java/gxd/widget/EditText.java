/*
 * A text field with an optional tappable icon at its end whose role comes from a styled attribute:
 * clear the text, toggle password masking, or a custom drawable. The constructor picks the icon,
 * sets its bounds and registers the field as its own TextWatcher, forwarding every callback to an
 * optional listener. onSizeChanged computes the icon's touch area, and onTouchEvent counts a tap
 * as an icon click only when both down and up land in that area. A flag set by that click makes
 * the next performLongClick return true without long-click handling.
 */
package gxd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import gxd.sdk.R;

public class EditText extends android.widget.EditText implements TextWatcher {

    /**
     * Values match the integer read from the gxdDrawableEndFunction attribute, and any value other
     * than 0 or 1 acts as custom.
     */
    public static final int FUNCTION_CLEAR = 0;
    public static final int FUNCTION_ENCRYPT = 1;
    public static final int FUNCTION_CUSTOM = -1;

    public static final int DRAWABLE_END_VISIBLE = 0;
    public static final int DRAWABLE_END_GONE = 1;

    private static final String TAG = "GxdEditText";
    private Rect mDrawableEndBounds = new Rect();
    private Drawable mDrawableEnd;
    private Drawable mDrawableEyeClosed;
    /**
     * Starts GONE, so for the clear function with empty text setDrawableEndVisibility sees no
     * change and leaves the icon unset.
     */
    private int mDrawableEndVisibility = DRAWABLE_END_GONE;
    private boolean mIsDrawableEndClicked = false;
    /**
     * Set on each down while the icon is visible, and read by the matching up to require that the
     * press began on the icon.
     */
    private boolean mIsDownInDrawableEnd;
    private int mDrawableEndFunction = FUNCTION_CUSTOM;
    private SimpleListener mSimpleListener;
    private boolean mIsEncrypted;

    public EditText(Context context) {
        this(context, null);
    }

    public EditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.GxdEditText);
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Ir4sEditText,
                defStyleAttr, defStyleRes);
        initDrawableEnd(a);
        a.recycle();
        // Registering itself is what lets afterTextChanged keep the clear icon in step with the
        // text and relay callbacks to the listener.
        addTextChangedListener(this);
    }

    private void initDrawableEnd(TypedArray a) {
        // pick the drawable shown at the end of the text field according to its function
        mDrawableEndFunction = a.getInt(R.styleable.Ir4sEditText_gxdDrawableEndFunction,
                FUNCTION_CUSTOM);

        if (mDrawableEndFunction == FUNCTION_CLEAR) {
            mDrawableEnd = getContext().getDrawable(R.drawable.ir4s_ic_close);
        } else if (mDrawableEndFunction == FUNCTION_ENCRYPT) {
            mDrawableEnd = getContext().getDrawable(R.drawable.gxd_icon_eye);
        } else {
            mDrawableEnd = a.getDrawable(R.styleable.Ir4sEditText_android_drawableEnd);
        }

        if (mDrawableEnd != null) {
            // setCompoundDrawables uses the bounds a drawable already has, so bounds must be set
            // before the icon is placed at the end.
            mDrawableEnd.setBounds(0, 0, mDrawableEnd.getIntrinsicWidth(),
                    mDrawableEnd.getIntrinsicHeight());
            if (mDrawableEndFunction == FUNCTION_CLEAR) {
                // The result follows the initial text: empty keeps the icon hidden, non-empty
                // shows it.
                setDrawableEndVisibility(TextUtils.isEmpty(getText()) ? DRAWABLE_END_GONE
                        : DRAWABLE_END_VISIBLE);
            } else if (mDrawableEndFunction == FUNCTION_ENCRYPT) {
                mDrawableEndVisibility = DRAWABLE_END_VISIBLE;
                mDrawableEyeClosed = getContext().getDrawable(R.drawable.gxd_icon_eye_closed);
                if (mDrawableEyeClosed != null) {
                    mDrawableEyeClosed.setBounds(0, 0, mDrawableEyeClosed.getIntrinsicWidth(),
                            mDrawableEyeClosed.getIntrinsicHeight());
                }
                // Starts masked, showing the closed-eye icon and a password input type.
                toggleEncrypted(true);
            } else {
                mDrawableEndVisibility = DRAWABLE_END_VISIBLE;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size would give an empty or degenerate touch area, so the last one is kept.
        if (w == 0 || h == 0) return;

        if (mDrawableEnd != null) {
            // The touch area runs from the icon's left edge to the right edge over the full
            // height; e.g. width 600, icon 48 wide and end padding 24 give left 528 and the
            // rectangle 528,0 to 600,h.
            int left = w - mDrawableEnd.getIntrinsicWidth() - getPaddingEnd();
            mDrawableEndBounds.set(left, 0, w, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until a size is known the rectangle is empty, so every touch goes to the normal text
        // handling.
        if (!isDrawableEndVisible() || mDrawableEndBounds.isEmpty()) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int downX = (int) event.getX();
                int downY = (int) event.getY();
                // The down is still passed on, so focus and cursor handling begin as usual.
                mIsDownInDrawableEnd = mDrawableEndBounds.contains(downX, downY);
                return super.onTouchEvent(event);

            // Cancel shares the up path, but only an up ending inside the icon counts as a
            // click.
            case MotionEvent.ACTION_CANCEL: //fall through
            case MotionEvent.ACTION_UP:
                int x = (int) event.getX();
                int y = (int) event.getY();
                boolean isUpInDrawableEnd = mDrawableEndBounds.contains(x, y);
                if (event.getAction() == MotionEvent.ACTION_UP && mIsDownInDrawableEnd
                        && isUpInDrawableEnd) {
                    // Returning true without calling super keeps this up from reaching the normal
                    // text handling; the flag stays set until the next performLongClick.
                    mIsDrawableEndClicked = true;
                    onDrawableEndClick();
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }

            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performLongClick() {
        if (mIsDrawableEndClicked) {
            // swallow the long click that belongs to a drawable-end click
            mIsDrawableEndClicked = false;
            return true;
        }
        return super.performLongClick();
    }


    public void setSimpleListener(SimpleListener simpleListener) {
        mSimpleListener = simpleListener;
    }

    public void setDrawableEndVisibility(int visibility) {
        // Values other than the two constants, a missing icon and an unchanged state are all
        // ignored, so repeated calls do no work.
        if (visibility != DRAWABLE_END_VISIBLE && visibility != DRAWABLE_END_GONE) return;
        if (mDrawableEnd == null) return;
        if (mDrawableEndVisibility == visibility) return;

        mDrawableEndVisibility = visibility;
        final Drawable drawable = (mDrawableEndVisibility == DRAWABLE_END_VISIBLE) ? mDrawableEnd
                : null;
        // The array holds left, top, right, bottom, and only the right slot is replaced, keeping
        // the other three drawables.
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (mSimpleListener != null) {
            mSimpleListener.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mSimpleListener != null) {
            mSimpleListener.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the clear icon exactly when the field holds text.
        if (mDrawableEndFunction == FUNCTION_CLEAR) {
            setDrawableEndVisibility(s.length() > 0 ? DRAWABLE_END_VISIBLE : DRAWABLE_END_GONE);
        }

        if (mSimpleListener != null) {
            mSimpleListener.afterTextChanged(s);
        }
    }

    private void onDrawableEndClick() {
        if (mDrawableEndFunction == FUNCTION_CLEAR) {
            // Clearing the text triggers afterTextChanged, which then hides the clear icon.
            setText("");
        } else if (mDrawableEndFunction == FUNCTION_ENCRYPT) {
            toggleEncrypted(!mIsEncrypted);
        }
        if (mSimpleListener != null) {
            // Passes mDrawableEnd, the open-eye icon in encrypt mode, even while the closed-eye
            // icon is shown.
            mSimpleListener.onDrawableEndClick(mDrawableEnd);
        }
    }

    private boolean isDrawableEndVisible() {
        return mDrawableEnd != null && mDrawableEndVisibility == DRAWABLE_END_VISIBLE;
    }

    private void toggleEncrypted(boolean encrypted) {
        mIsEncrypted = encrypted;
        // Masked shows the closed eye with a password type; unmasked shows the open eye with the
        // visible-password variation, so the text is readable.
        final Drawable drawable = mIsEncrypted ? mDrawableEyeClosed : mDrawableEnd;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
        setInputType(mIsEncrypted ?
                (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
    }
    
    /**
     * Subclasses must implement afterTextChanged; the other text callbacks and the icon click do
     * nothing unless overridden.
     */
    public static abstract class SimpleListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public abstract void afterTextChanged(Editable s);

        public void onDrawableEndClick(Drawable drawableEnd) {

        }
    }
}
