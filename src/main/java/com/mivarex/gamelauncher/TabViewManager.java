/*
 * Switches the visible content when the tab group's selection changes: the old tab's view fades
 * and slides out while the new one fades and slides in from the opposite side. The home and
 * originality tabs animate views from the binding. The recommend, shark-time and peripheral tabs
 * hand their transition to WindowOverlayHelper, passing the same direction value. Started hide
 * animations are stored per view id, so that showing the same view can cancel a hide still in
 * flight. Hiding takes 160 ms, while showing waits 80 ms and then runs for 220 ms, so the two
 * overlap.
 */
package com.mivarex.gamelauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.mivarex.gamelauncher.databinding.ActivityGameLauncher2Binding;
import com.mivarex.gamelauncher.multiwindow.WindowOverlayHelper;
import com.mivarex.gamelauncher.ui.home.FindBackView;
import com.mivarex.gamelauncher.view.RadioGroupWithBackground;

import java.util.HashMap;

public class TabViewManager implements RadioGroupWithBackground.OnCheckedChangeListener {

    private static final String TAG = "TabViewManager";
    /**
     * Direction codes that are also passed on to WindowOverlayHelper. DIRECTION_LEFT maps to a
     * negative translation and DIRECTION_RIGHT to a positive one; any other value gives no slide.
     */
    private static final int DIRECTION_LEFT = 1;
    private static final int DIRECTION_RIGHT = 4;
    private Context mContext;
    private float mAnimTransX;
    private FindBackView mBSAMAgentFindBack;
    private FindBackView mPeripheralFindBack;
    private FindBackView mDiscoveryFindBack;
    private ActivityGameLauncher2Binding mBinding;

    /**
     * Hide AnimatorSets keyed by view id. An entry is replaced by the next hide of that view and
     * removed only when showView cancels it while it is running.
     */
    private HashMap<Integer, AnimatorSet> animatorMap = new HashMap<>();

    public TabViewManager(Context context, ActivityGameLauncher2Binding binding) {
        // Only the application context is kept; the passed context is used just once, for display
        // metrics.
        mContext = context.getApplicationContext();
        mBinding = binding;
        // Slide distance of 36.36 dp converted to pixels, e.g. about 109 px at a display density
        // of 3.0.
        mAnimTransX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                36.36f, context.getResources().getDisplayMetrics());
    }

    public void backHome() {
        // Only changes the group's selection; no view is shown or hidden here directly.
        mBinding.tabContainer.check(R.id.tab_home);
    }

    @Override
    public void onCheckedChanged(RadioGroupWithBackground group, int checkedId, int newCheckedId) {
        Log.d(TAG, "onCheckedChanged: oldId:"+checkedId+" new:"+newCheckedId);
        // A negative compare result sends the old view out to the left and brings the new one in
        // from the right, starting at +mAnimTransX; any other result mirrors both directions.
        boolean isLeft = group.compare(checkedId,newCheckedId) < 0;
        if (isLeft) {
            hideCurrentView(checkedId, DIRECTION_LEFT);
            showCheckedView(newCheckedId, DIRECTION_RIGHT);
        } else {
            hideCurrentView(checkedId, DIRECTION_RIGHT);
            showCheckedView(newCheckedId, DIRECTION_LEFT);
        }

    }

    private FindBackView generateFindBackView(Context context,String pkgName,String pkgLabel,int position){
        FindBackView findBackView = (FindBackView)View.inflate(context,R.layout.layout_app_find_back,null);
        findBackView.setPkgParams(pkgName,pkgLabel,position);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.startToStart = ConstraintSet.PARENT_ID;
        params.endToEnd = ConstraintSet.PARENT_ID;
        params.topToTop = ConstraintSet.PARENT_ID;
        params.bottomToBottom = ConstraintSet.PARENT_ID;
        findBackView.setLayoutParams(params);
        return findBackView;
    }

    private void hideView(View view,int gravity){
        // Default hide: the view is set GONE once the animation ends, so it keeps its layout space
        // until the fade completes.
        hideView(view, gravity, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
            }
        });
    }
    private void hideView(final View view,int gravity, Animator.AnimatorListener listener){
        // view.animate().cancel() stops only ViewPropertyAnimator work, not the ObjectAnimators
        // built here. A view that is already GONE is left untouched, and its listener never fires.
        view.animate().cancel();
        if (view.getVisibility() != View.GONE) {

            float translateX = 0.0f;
            if (gravity == DIRECTION_LEFT){
                translateX = -mAnimTransX;

            } else if (gravity == DIRECTION_RIGHT ){
                translateX = mAnimTransX;
            }
            // Alpha always starts at 1 and translation at 0, so a view caught mid-show jumps to
            // fully visible at its rest position before fading out.
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view,"alpha",1.0f,0.0f);
            ObjectAnimator tran = ObjectAnimator.ofFloat(view,"translationX",0.0f,translateX);
            tran.setInterpolator(new PathInterpolator(0.66f, 0.0f, 0.66f,
                    1.0f));
            AnimatorSet set = new AnimatorSet();
            set.play(alpha).with(tran);
            set.setDuration(160L);
            if (listener != null) {
                set.addListener(listener);
            }
            set.start();

            // Stored so that showView can cancel this set if the same view is shown again before
            // the 160 ms hide ends.
            animatorMap.put(view.getId(),set);
        }
    }

    private void showView(View view,int gravity){
        showView(view, gravity, null);
    }
    private void showView(final View view,int gravity, Animator.AnimatorListener listener){
        AnimatorSet animatorSet = animatorMap.get(view.getId());
        // Cancelling an AnimatorSet also fires onAnimationEnd, so a hide listener can set the view
        // GONE here. The visibility check below runs after that and makes the view VISIBLE again,
        // so swapping these steps would leave a re-shown view hidden.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorMap.remove(view.getId());
        }
        view.animate().cancel();
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }

        float translateX = 0.0f;
        if (gravity == DIRECTION_LEFT){
            translateX = -mAnimTransX;

        } else if (gravity == DIRECTION_RIGHT ){
            translateX = mAnimTransX;
        }

        // Before the 80 ms start delay, the view is placed at its start offset, and a fully opaque
        // view is made transparent; any other alpha value is not reset here.
        if(view.getAlpha() == 1.0f) {
            view.setAlpha(0.0f);
        }

        view.setTranslationX(translateX);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view,"alpha",0.0f,1.0f);
        ObjectAnimator tran = ObjectAnimator.ofFloat(view,"translationX",translateX,0);
        // The show curve (0, 0, 0, 1) moves fast at first and settles slowly, while the hide curve
        // (0.66, 0, 0.66, 1) starts and ends slowly.
        tran.setInterpolator(new PathInterpolator(0.0f, 0.0f, 0.0f,
                1.0f));
        AnimatorSet set = new AnimatorSet();
        set.play(alpha).with(tran);
        set.setDuration(220L);
        set.setStartDelay(80L);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }

    public void hideCurrentView(int checkedId,int gravity){

        switch (checkedId) {
            case R.id.tab_game_recommend:
                // The FindBackView is hidden only if it exists and has a parent, while the overlay
                // window is asked to hide in every case for these three tabs.
                if (mBSAMAgentFindBack != null && mBSAMAgentFindBack.getParent() != null) {
                    hideView(mBSAMAgentFindBack, gravity, new AnimatorListenerAdapter(){
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mBSAMAgentFindBack.setVisibility(View.GONE);
                        }
                    });
                }
                WindowOverlayHelper.getInstance().hideOtherWindow(gravity);
                break;
            case R.id.tab_shark_time:
                if (mDiscoveryFindBack != null && mDiscoveryFindBack.getParent() != null) {
                    hideView(mDiscoveryFindBack, gravity, new AnimatorListenerAdapter(){
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mDiscoveryFindBack.setVisibility(View.GONE);
                        }
                    });
                }
                WindowOverlayHelper.getInstance().hideOtherWindow(gravity);
                break;
            case R.id.tab_peripheral:
                if (mPeripheralFindBack != null && mPeripheralFindBack.getParent() != null) {
                    hideView(mPeripheralFindBack, gravity, new AnimatorListenerAdapter(){
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mPeripheralFindBack.setVisibility(View.GONE);
                        }
                    });
                }
                WindowOverlayHelper.getInstance().hideOtherWindow(gravity);
                break;
            case R.id.tab_originality:
                // The banner is stopped before the hide, and showCheckedView calls onResume on
                // this view before showing it again.
                mBinding.originalParent.getBanner().stop();
                hideView(mBinding.originalParent,gravity);
                break;
            case R.id.tab_home:
                hideView(mBinding.gameListContainer,gravity);
                break;
        }

    }

    /**
     * Unlisted ids do nothing. The three overlay tabs are shown by WindowOverlayHelper rather than
     * showView, so their animations are not tracked in this class.
     */
    public void showCheckedView(int checkedId,int gravity){

        switch (checkedId) {
            case R.id.tab_game_recommend:
                WindowOverlayHelper.getInstance().showBSAMAgent(gravity);
                break;
            case R.id.tab_shark_time:
                WindowOverlayHelper.getInstance().showSharkTime(gravity);
                break;
            case R.id.tab_peripheral:
                WindowOverlayHelper.getInstance().showPeripheral(gravity);
                break;
            case R.id.tab_originality:
                mBinding.originalParent.onResume();
                showView(mBinding.originalParent,gravity);
                break;
            case R.id.tab_home:
                showView(mBinding.gameListContainer,gravity);
                break;
        }
    }
}
