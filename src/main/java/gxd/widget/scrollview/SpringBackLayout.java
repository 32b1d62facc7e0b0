package gxd.widget.scrollview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

/**
 * Holds a nested-scrolling child (a NestedScrollView, RecyclerView...). When the child is dragged
 * past its top or bottom, the content follows the finger with growing resistance; on release it
 * springs back to rest.
 */
public class SpringBackLayout extends FrameLayout implements NestedScrollingParent3 {

    /** The content moves this share of the finger's overscroll at rest, less as it moves away. */
    private static final float DAMPING = 0.5f;
    private static final int SPRING_BACK_DURATION = 300;

    private final NestedScrollingParentHelper mParentHelper = new NestedScrollingParentHelper(this);
    private ValueAnimator mSpringBack;

    public SpringBackLayout(Context context) {
        this(context, null);
    }

    public SpringBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0 && type == ViewCompat.TYPE_TOUCH;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        mParentHelper.onNestedScrollAccepted(child, target, axes, type);
        if (mSpringBack != null) {
            mSpringBack.cancel();
        }
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // While pulled out, a drag back towards rest first returns the content.
        int offset = getScrollY();
        if (offset != 0 && (offset < 0) == (dy > 0)) {
            int back = Math.abs(dy) >= Math.abs(offset) ? -offset : dy;
            scrollBy(0, back);
            consumed[1] = back;
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed,
            int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        if (dyUnconsumed == 0 || type != ViewCompat.TYPE_TOUCH) {
            return;
        }
        // The further out, the less of the finger's move the content follows.
        float resistance = DAMPING * (1f - Math.min(1f, Math.abs(getScrollY()) / (float) Math.max(1, getHeight())));
        int move = (int) (dyUnconsumed * resistance);
        scrollBy(0, move);
        consumed[1] += dyUnconsumed;
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed,
            int dxUnconsumed, int dyUnconsumed, int type) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, new int[2]);
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        // A fling while pulled out only springs back.
        return getScrollY() != 0;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        mParentHelper.onStopNestedScroll(target, type);
        springBack();
    }

    @Override
    public int getNestedScrollAxes() {
        return mParentHelper.getNestedScrollAxes();
    }

    private void springBack() {
        int offset = getScrollY();
        if (offset == 0) {
            return;
        }
        mSpringBack = ValueAnimator.ofInt(offset, 0);
        mSpringBack.setDuration(SPRING_BACK_DURATION);
        mSpringBack.setInterpolator(new DecelerateInterpolator());
        mSpringBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (int) animation.getAnimatedValue());
            }
        });
        mSpringBack.start();
    }
}
