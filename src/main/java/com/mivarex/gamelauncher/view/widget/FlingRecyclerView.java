/*
 * Turns horizontal flings into smooth scrolls whose length is rounded to item slots, and passes
 * edge glows on to a boundary listener. fling uses the private Scroller only as a calculator: it
 * reads the snapped distance and duration, stops the scroller, then calls smoothScrollBy. The edge
 * effect factory set in the constructor reads mOnBoundaryEffect only when a glow absorbs a fling,
 * so the listener can be set at any time. Scroll listeners and decorations are wrapped so their
 * callbacks get this class typed, and a map links each listener to the wrapper RecyclerView
 * actually holds.
 */
package com.mivarex.gamelauncher.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EdgeEffect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.view.OnBoundaryEffect;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * A RecyclerView whose horizontal flings end with an item on its slot (see
 * {@link Scroller.OnFlingComputeListener}) and which reports flings that hit an edge to an
 * {@link OnBoundaryEffect}. Its listeners and decorations receive the FlingRecyclerView itself.
 */
public class FlingRecyclerView extends RecyclerView {
    private static final String TAG = "FlingRecyclerView";

    /**
     * Never moves the view; fling only uses it to compute a snapped distance and a duration, then
     * stops it.
     */
    private final Scroller mScroller;
    private OnBoundaryEffect mOnBoundaryEffect;
    /**
     * Links each caller's listener to the RecyclerView listener that wraps it, so
     * removeOnScrollListener can find the object that was registered with the superclass.
     */
    private final Map<OnScrollListener, RecyclerView.OnScrollListener> mScrollListeners = new HashMap<>();

    public FlingRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public FlingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        // Set in the constructor so that every edge glow this list creates reports flings that hit
        // an edge.
        setEdgeEffectFactory(new BoundaryEdgeEffectFactory());
    }

    public void setOnFlingComputeListener(Scroller.OnFlingComputeListener listener) {
        mScroller.setOnFlingComputeListener(listener);
    }

    public void setOnBoundaryEffect(OnBoundaryEffect onBoundaryEffect) {
        mOnBoundaryEffect = onBoundaryEffect;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        LayoutManager layoutManager = getLayoutManager();
        // Snapping applies only with a compute listener, a horizontal layout manager, at least one
        // child and a speed at or above the platform minimum; otherwise the stock fling runs,
        // vertical speed included.
        if (!mScroller.hasFlingComputeListener() || layoutManager == null
                || !layoutManager.canScrollHorizontally() || getChildCount() == 0
                || Math.abs(velocityX) < getMinFlingVelocity()) {
            return super.fling(velocityX, velocityY);
        }
        int max = getMaxFlingVelocity();
        // Clamps the speed to the platform maximum, e.g. 12000 with a maximum of 8000 becomes
        // 8000, the same bound the stock fling uses.
        velocityX = Math.max(-max, Math.min(max, velocityX));
        // The fling distance comes from the scroller's deceleration curve, rounded to an item slot.
        mScroller.fling(0, 0, velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        // Starting at 0 with unbounded limits makes the final x the signed distance itself; e.g. a
        // free distance of 1000 with offset 40 and span 300 gives round(960 / 300) = 3 steps, so
        // dx = 40 + 3 * 300 = 940.
        int dx = mScroller.getFinalX();
        int duration = mScroller.getDuration();
        // Stops the calculator at once; the real motion is done by smoothScrollBy below.
        mScroller.forceFinished(true);
        Log.d(TAG, "fling velocityX=" + velocityX + " dx=" + dx + " duration=" + duration);
        // A zero distance returns false, telling the caller the fling was not taken, so the list
        // does not move.
        if (dx == 0) {
            return false;
        }
        // Uses the scroller's own duration with a decelerating curve, so the motion ends on the
        // snapped slot.
        smoothScrollBy(dx, 0, new DecelerateInterpolator(), duration);
        return true;
    }

    /**
     * An overload, not an override: it takes this class's listener type and registers a wrapper
     * that passes this view instead of the plain RecyclerView.
     */
    public void addOnScrollListener(@NonNull final OnScrollListener listener) {
        RecyclerView.OnScrollListener wrapper = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                listener.onScrollStateChanged(FlingRecyclerView.this, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                listener.onScrolled(FlingRecyclerView.this, dx, dy);
            }
        };
        mScrollListeners.put(listener, wrapper);
        super.addOnScrollListener(wrapper);
    }

    public void removeOnScrollListener(@NonNull OnScrollListener listener) {
        // A listener that was never added gives a null wrapper and is ignored.
        RecyclerView.OnScrollListener wrapper = mScrollListeners.remove(listener);
        if (wrapper != null) {
            super.removeOnScrollListener(wrapper);
        }
    }

    @Override
    public ViewHolder getChildViewHolder(@NonNull View child) {
        // The cast holds only when the adapter builds holders of the nested ViewHolder class; any
        // other holder type throws ClassCastException here.
        return (ViewHolder) super.getChildViewHolder(child);
    }

    /** The view holder of this list; its flags can be set from outside the RecyclerView package. */
    public abstract static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /** Sets RecyclerView's holder flags, for example 2 (update): the holder is bound again. */
        public void addFlags(int flags) {
            // Reaches RecyclerView's non-public addFlags through reflection; if the method cannot
            // be found or called, the error is logged and the flags stay unchanged.
            try {
                Method addFlags = RecyclerView.ViewHolder.class.getDeclaredMethod("addFlags", int.class);
                addFlags.setAccessible(true);
                addFlags.invoke(this, flags);
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "addFlags failed", e);
            }
        }
    }

    /** Scroll callbacks that receive this FlingRecyclerView. */
    public abstract static class OnScrollListener {
        public void onScrollStateChanged(@NonNull FlingRecyclerView recyclerView, int newState) {
        }

        public void onScrolled(@NonNull FlingRecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** An item decoration whose callbacks receive this FlingRecyclerView. */
    public abstract static class ItemDecoration extends RecyclerView.ItemDecoration {
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                @NonNull FlingRecyclerView parent, @NonNull State state) {
            // Falls back to RecyclerView's default offsets when a subclass does not override this.
            super.getItemOffsets(outRect, view, parent, state);
        }

        public void onDraw(@NonNull Canvas c, @NonNull FlingRecyclerView parent, @NonNull State state) {
        }

        /**
         * Final so subclasses override the typed overload instead; the cast assumes the decoration
         * is only added to a FlingRecyclerView.
         */
        @Override
        public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                @NonNull RecyclerView parent, @NonNull State state) {
            getItemOffsets(outRect, view, (FlingRecyclerView) parent, state);
        }

        @Override
        public final void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {
            onDraw(c, (FlingRecyclerView) parent, state);
        }
    }

    /** Edge effects that hand the velocity of a fling reaching an edge to the OnBoundaryEffect. */
    private class BoundaryEdgeEffectFactory extends EdgeEffectFactory {
        @NonNull
        @Override
        protected EdgeEffect createEdgeEffect(@NonNull RecyclerView view, final int direction) {
            return new EdgeEffect(view.getContext()) {
                @Override
                public void onAbsorb(int velocity) {
                    // Keeps the platform's own glow, then forwards the speed.
                    super.onAbsorb(velocity);
                    if (mOnBoundaryEffect == null) {
                        return;
                    }
                    // The list passes the speed only; the side gives the sign back.
                    switch (direction) {
                        case DIRECTION_LEFT:
                            mOnBoundaryEffect.absorb(-velocity, 0);
                            break;
                        case DIRECTION_RIGHT:
                            mOnBoundaryEffect.absorb(velocity, 0);
                            break;
                        case DIRECTION_TOP:
                            mOnBoundaryEffect.absorb(0, -velocity);
                            break;
                        // Covers DIRECTION_BOTTOM, the one direction left, as a positive vertical
                        // speed.
                        default:
                            mOnBoundaryEffect.absorb(0, velocity);
                            break;
                    }
                }
            };
        }
    }
}
