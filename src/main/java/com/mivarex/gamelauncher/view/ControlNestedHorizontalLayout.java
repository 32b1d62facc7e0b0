/*
 * Wraps a horizontally scrolling list child and lets it be dragged past either end with a damped
 * offset that springs back afterwards. Nested pre-scroll deltas accumulate in mTouchDistance. A
 * quarter of that distance becomes mScrollingProgress, which is applied by shifting the child's
 * left edge. When the touch ends, or when a fling started through absorb finishes, a Scroller
 * animates the progress back to 0, and computeScroll applies each frame. prepareToScroll must set
 * the target before doScroll starts the animation.
 */
package com.mivarex.gamelauncher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.view.widget.FlingRecyclerView;

/**
 * 隐藏控制栏布局
 */
public class ControlNestedHorizontalLayout  extends FrameLayout implements OnBoundaryEffect {
	private static final String TAG = "ControlNestedHorizontalLayout";

	/**
	 * 回弹效果曲线,4:1
	 */
	private static final int SPRINGBACK_RATIO = 4;

	private static final int OFFSET_ANIMATION_DURATION = 300;

	protected View mScrollableView;

	/**
	 * Last masked touch action seen by dispatchTouchEvent. absorb starts a fling only while this
	 * is ACTION_UP.
	 */
	private int mAction = -1;

	private Scroller mScroller;

	private boolean mInFling;

	private int mTouchDistance;

	/**
	 * Current horizontal offset of the child in pixels; 0 means the child is at rest.
	 */
	private int mScrollingProgress;

	private int mScrollTarget;

	private boolean mNeedScroll;

	private boolean mWasNestedFlung;

	public ControlNestedHorizontalLayout(Context context) {
		this(context, null);
	}

	public ControlNestedHorizontalLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ControlNestedHorizontalLayout(Context context, AttributeSet attrs, int defStyleAttr) { 
		super(context, attrs, defStyleAttr);
		mScroller = new Scroller(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mScrollableView = findViewById(R.id.recycler_list_view);
		if (mScrollableView == null) {
			throw new IllegalArgumentException(
					"The scrollableView attribute is required and must refer to a valid child.");
		}
		mScrollableView.setNestedScrollingEnabled(true);
		if(mScrollableView instanceof FlingRecyclerView) {
			((FlingRecyclerView) mScrollableView).setOnBoundaryEffect(this);;
		}
	}

	@Override
	public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
		boolean needAccept = (nestedScrollAxes == View.SCROLL_AXIS_HORIZONTAL)?true:false;
		return needAccept ||super.onStartNestedScroll(child,target,nestedScrollAxes);
	}

	@Override
	public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
		super.onNestedPreScroll(target, dx, dy, consumed);
		boolean canScroll = true;
		// While the child is not offset, only a drag away from an edge the list has already
		// reached is taken. At the left end only dx <= 0 counts, at the right end only dx >= 0
		// counts, and in the middle of the list nothing is taken, so the list scrolls normally.
		if (mScrollingProgress == 0) {
			if(!mScrollableView.canScrollHorizontally(-1)){
				canScroll = dx <= 0;
			}else if(mScrollableView.canScrollHorizontally(1)){
				canScroll = false;
			}else{
				canScroll = dx >= 0;
			}
		}
		if(!canScroll) {
			return;
		}
		mTouchDistance -= dx;
		// Damping: with a ratio of 4, 40 px of accumulated drag moves the child by 10 px.
		int progress = mTouchDistance / SPRINGBACK_RATIO;
		// If the new progress has a different sign from the current one, the drag has crossed the
		// resting point. Progress and distance then reset to 0 instead of jumping to the other
		// side.
		boolean adjust = mScrollingProgress != 0 && (progress > 0 ^ mScrollingProgress > 0);
		if (adjust) {
			progress = 0;
			mTouchDistance = 0;
		}
		// Consuming the whole dx keeps the list itself from scrolling while the offset changes.
		consumed[0] = dx;
		mScrollingProgress = progress;
		dispatchScrollingProgressUpdated();
	}
	
	@Override
	public void onStopNestedScroll(View child) {
		super.onStopNestedScroll(child);
		// Unless a nested fling was flagged, aim the spring-back at 0. dispatchTouchEvent starts
		// the spring-back on UP or CANCEL.
		if (!mWasNestedFlung) {
			prepareToScroll(0);
		}
		mWasNestedFlung = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		final int action = e.getActionMasked();
		mAction = action;
		if(action==MotionEvent.ACTION_DOWN) {
			// Seeds the distance from the child's current offset, so a new drag continues from
			// where an interrupted spring-back stopped; for example, a left of 10 seeds a distance
			// of 40.
			mTouchDistance = mScrollableView.getLeft() * SPRINGBACK_RATIO;
			if(!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mInFling = false;
		}

		final boolean handled = super.dispatchTouchEvent(e);
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& mNeedScroll) {
			// doScroll animates only when the target differs from the current progress.
			doScroll();
		}
		return handled;
	}
	
	@Override
	public void computeScroll() {
		super.computeScroll();

		if (mScroller.computeScrollOffset()) {
			// The Scroller's x is used directly as the progress, both for a spring-back and for a
			// fling that started from the child's left edge.
			mScrollingProgress = mScroller.getCurrX();
			dispatchScrollingProgressUpdated();
			postInvalidateOnAnimation();
		} else {
			// When a fling's animation runs out, the child springs back to 0.
			if (mInFling) {
				prepareToScroll(0);
				doScroll();
			}
			mInFling = false;
		}
	}

	private void prepareToScroll(int target) {
		mNeedScroll = (target != mScrollingProgress);
		mScrollTarget = target;
	}
	
	private void doScroll() {
		if (mScrollTarget != mScrollingProgress) {
			mScroller.startScroll(mScrollingProgress, 0, mScrollTarget - mScrollingProgress, 0,
					OFFSET_ANIMATION_DURATION);
			postInvalidate();
		}
	}

	private void doFling(int velocityX, int velocityY) {
		// Friction is set on the shared Scroller, so it stays in effect for later animations as
		// well.
		mScroller.setFriction(0.9f);
		mInFling = true;
		mScroller.fling(mScrollableView.getLeft(), 0, velocityX, velocityY,
				Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
		postInvalidate();
	}

	private void dispatchScrollingProgressUpdated() {
		onScrollingProgressUpdated(mScrollingProgress);
	}

	protected void onScrollingProgressUpdated(int progress) {
		// Shifts by the difference, so the child's left edge ends exactly at progress.
		mScrollableView.offsetLeftAndRight(progress - mScrollableView.getLeft());
	}

	@Override
	public void absorb(int velocityX, int velocityY) {
		// The list calls this at a boundary. A fling starts only after the finger has lifted and
		// only with a non-zero horizontal velocity, and that velocity is negated before flinging.
		if (mAction == MotionEvent.ACTION_UP && velocityX != 0) {
			doFling(-velocityX, -velocityY);
		}
	}
}
