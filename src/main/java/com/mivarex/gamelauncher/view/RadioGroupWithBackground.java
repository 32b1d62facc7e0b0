package com.mivarex.gamelauncher.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.BindingAdapter;
import androidx.databinding.InverseBindingAdapter;
import androidx.databinding.InverseBindingListener;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.viewmodel.TabController;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Holds IconTabView tabs chained horizontally with one checked id. A highlight image fades out and
 * reappears over the checked tab. checkedId supports two-way data binding.
 */
public class RadioGroupWithBackground extends ConstraintLayout {
    private static final String TAG = "RadioGroupWithBackground";
    /**
     * -1 means no tab is checked.
     */
    private int mCheckedId = -1;

    private ArrayList<OnCheckedChangeListener> mOnCheckedChangeListeners;

    private OnCheckedChangeListener mOnWidgetCheckedChangeListener;

    /**
     * Set while the previous tab is being unchecked, so that the child callback caused by that
     * change is dropped instead of re-entering.
     */
    private boolean mProtectFromCheckedChange = false;

    private int highlightWidth;
    private int highlightHeight;
    private int tabWidth;
    private int tabHeight;
    private int mMidPosition;

    public RadioGroupWithBackground(@NonNull Context context) {
        this(context, null, 0);
    }

    public RadioGroupWithBackground(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioGroupWithBackground(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mOnCheckedChangeListeners = new ArrayList<>();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        highlightWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58.18f, metrics);
        highlightHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 43.64f, metrics);
        tabWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 43.64f, metrics);
        tabHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 43.64f, metrics);
    }

    /**
     * Added before the tabs so that the tabs draw above it. It stays pinned to the parent's start
     * and top until alignHighlightView moves it.
     */
    private void addHighlightView() {
        Context context = getContext();
        mBackgroundView = new ImageView(context);
        mBackgroundView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mBackgroundView.setImageResource(R.drawable.ic_tab_highlight);
        LayoutParams layoutParams = new LayoutParams(highlightWidth, highlightHeight);
        layoutParams.startToStart = LayoutParams.PARENT_ID;
        layoutParams.topToTop = LayoutParams.PARENT_ID;
        addView(mBackgroundView, layoutParams);
    }

    private void alignHighlightView() {
        // Falls back to tab_home without notifying the listeners.
        if (mCheckedId == -1) {
            mCheckedId = R.id.tab_home;
        }
        if (mBackgroundView == null || mBackgroundView.getLayoutParams() == null) {
            return;
        }
        LayoutParams layoutParams = (LayoutParams) mBackgroundView.getLayoutParams();
        // Constraining both start and end to the checked tab centers the wider highlight over it.
        layoutParams.startToStart = mCheckedId;
        layoutParams.endToEnd = mCheckedId;
        mBackgroundView.setLayoutParams(layoutParams);
    }

    private ImageView mBackgroundView;

    /**
     * Cancels any running fade so that quick switches do not stack. The listener realigns the
     * highlight once the fade-out ends.
     */
    private void animateHighlightView() {
        if (mBackgroundView != null) {
            mBackgroundView.animate().cancel();
            mBackgroundView.animate().alpha(0f).setDuration(DURATION_HIGHLIGHT_SHOW).setListener(mShowHighlightViewListener);
        }
    }

    /**
     * Only valid after refreshViews has created the highlight view.
     */
    public void setHighlightRes(@DrawableRes int resId) {
        mBackgroundView.setImageResource(resId);
    }

    private AnimatorListenerAdapter mShowHighlightViewListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            alignHighlightView();
            if (mBackgroundView != null) {
                mBackgroundView.animate().alpha(1f).setDuration(DURATION_HIGHLIGHT_SHOW).setListener(null);
            }
        }
    };

    /**
     * Tabs are added in list order. Each one is chained to the previous and next tab ids, and 0
     * stands for the parent edge.
     */
    private void addTabViews(ArrayList<TabController.TabBean> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        dealTabData(datas);
        int previewViewId = 0;
        int size = datas.size();
        TabController.TabBean tabBean;
        for (int i = 0; i < size; i++) {
            tabBean = datas.get(i);
            // The asset is chosen by tab id and replaces whatever the bean carried. The tab at
            // mMidPosition gets ic_home instead.
            switch (tabBean.id) {
                case R.id.tab_home:
                    tabBean.asset = R.raw.ic_game_lobby;
                    break;
                case R.id.tab_game_recommend:
                    tabBean.asset = R.raw.ic_game_recommend;
                    break;
                case R.id.tab_shark_time:
                    tabBean.asset = R.raw.ic_shark_time;
                    break;
                case R.id.tab_peripheral:
                    tabBean.asset = R.raw.ic_peripheral;
                    break;
                case R.id.tab_originality:
                    tabBean.asset = R.raw.ic_originality;
                    break;
            }
            if (i == mMidPosition) {
                tabBean.asset = R.raw.ic_home;
            }
            IconTabView view = generateTabView(tabBean, previewViewId, i < size - 1 ? datas.get(i + 1).id : 0);
            view.setChecked(mCheckedId == tabBean.id);
            previewViewId = tabBean.id;
            addView(view);
        }
    }

    private void dealTabData(ArrayList<TabController.TabBean> datas) {
        // the middle position depends on whether the game recommend and shark time tabs are present
        TabController.TabBean gameRecommendTab = new TabController.TabBean(R.id.tab_game_recommend, R.raw.ic_game_recommend, R.string.tab_title_game_recommend, 0);
        TabController.TabBean sharkTimeTab = new TabController.TabBean(R.id.tab_shark_time, R.raw.ic_shark_time, R.string.tab_title_shark_time, 1);
        // Both tabs present gives 2, one gives 1, neither gives 0. This relies on TabBean equality
        // matching these probe beans.
        if (datas.contains(gameRecommendTab)) {
            if (datas.contains(sharkTimeTab)) {
                mMidPosition = 2;
            } else {
                mMidPosition = 1;
            }
        } else {
            if (datas.contains(sharkTimeTab)) {
                mMidPosition = 1;
            } else {
                mMidPosition = 0;
            }
        }
    }

    /**
     * Orders two tabs by their left edge. It also returns -1 when either view is not found.
     */
    public int compare(int oneId, int anOtherId) {
        View one = findViewById(oneId);
        View anOther = findViewById(anOtherId);

        if (one == null || anOther == null) {
            return -1;
        }

        return Integer.compare(one.getLeft(), anOther.getLeft());
    }

    private IconTabView generateTabView(TabController.TabBean tabBean, int previewViewId, int nextViewId) {
        IconTabView view = new IconTabView(getContext());
        view.setId(tabBean.id);
        view.setAnimation(tabBean.asset);
        view.setTitleRes(tabBean.titleId);
        LayoutParams layoutParams = new LayoutParams(tabWidth, tabHeight);
        // An id of 0 is ConstraintLayout's PARENT_ID, so the first tab starts at the parent start
        // and the last tab ends at the parent end.
        if (previewViewId == 0) {
            layoutParams.startToStart = previewViewId;
        } else {
            layoutParams.startToEnd = previewViewId;
        }

        if (nextViewId == 0) {
            layoutParams.endToEnd = nextViewId;
        } else {
            layoutParams.endToStart = nextViewId;
        }
        view.setLayoutParams(layoutParams);
        view.setOnCheckedChangeWidgetListener(mChildOnCheckedChangeListener);
        return view;
    }

    private IconTabView.OnCheckedChangeListener mChildOnCheckedChangeListener = new IconTabView.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(IconTabView group, boolean isChecked) {
            // Ignores the callback raised while the old tab is being unchecked below.
            if (mProtectFromCheckedChange) {
                return;
            }

            mProtectFromCheckedChange = true;
            if (mCheckedId != -1) {
                setCheckedStateForView(mCheckedId, false);
            }
            mProtectFromCheckedChange = false;

            int id = group.getId();
            setCheckedId(id);
        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // checked id is set, iterate to the view and check it
        if (mCheckedId != -1) {
            // Checks the view without letting its callback run the child listener, then records
            // and broadcasts the id.
            mProtectFromCheckedChange = true;
            setCheckedStateForView(mCheckedId, true);
            mProtectFromCheckedChange = false;
            setCheckedId(mCheckedId);
        }
    }

    public int getCheckedId() {
        return mCheckedId;
    }

    /**
     * Passing -1 clears the selection. Passing the already checked id does nothing.
     */
    public void check(@IdRes int id) {
        // don't even bother
        if (id != -1 && (id == mCheckedId)) {
            return;
        }

        if (mCheckedId != -1) {
            setCheckedStateForView(mCheckedId, false);
        }

        if (id != -1) {
            setCheckedStateForView(id, true);
        }

        setCheckedId(id);
    }

    /**
     * Listeners run only when the id actually changes. mCheckedId is updated first, so
     * getCheckedId already returns the new id inside the callbacks, which the inverse binding
     * depends on.
     */
    public void setCheckedId(@IdRes int id) {
        final boolean idChanged = id != mCheckedId;
        final int lastChecked = mCheckedId;
        mCheckedId = id;
        if (idChanged) {
            for (OnCheckedChangeListener onCheckedChangeListener : mOnCheckedChangeListeners) {
                onCheckedChangeListener.onCheckedChanged(this, lastChecked, mCheckedId);
            }
            // The binding listener runs after all registered listeners.
            final OnCheckedChangeListener onWidgetCheckedChange = mOnWidgetCheckedChangeListener;
            if (onWidgetCheckedChange != null) {
                onWidgetCheckedChange.onCheckedChanged(this, lastChecked, mCheckedId);
            }
            animateHighlightView();
        }
    }

    /**
     * Ids that resolve to no view, or to a view that is not Checkable, are ignored.
     */
    private void setCheckedStateForView(int viewId, boolean checked) {
        View checkedView = findViewById(viewId);
        if (checkedView instanceof Checkable) {
            ((Checkable) checkedView).setChecked(checked);
        }
    }

    public void addOnCheckedChangeListener(@NotNull OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListeners.add(onCheckedChangeListener);
    }

    public void removeOnCheckedChangeListener(@NotNull OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListeners.remove(onCheckedChangeListener);
    }

    private void setOnWidgetCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        mOnWidgetCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * Only one widget listener is held, so each binding call replaces the previous one.
     */
    @BindingAdapter("checkedIdChanged")
    public static void setOnCheckedChangeListener(RadioGroupWithBackground view, final InverseBindingListener bindingListener) {
        view.setOnWidgetCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroupWithBackground group, @IdRes int oldCheckedId, int newCheckedId) {
                bindingListener.onChange();
            }
        });
    }

    @BindingAdapter("tab_list")
    public static void refreshViews(RadioGroupWithBackground view, ArrayList<TabController.TabBean> list) {
        Log.d(TAG, "refreshViews-------list.size()=" + (list == null ? 0 : list.size()));
        view.removeAllViews();
        view.addHighlightView();
        view.addTabViews(list);
        view.alignHighlightView();
    }

    @BindingAdapter("checkedId")
    public static void setCheckId(RadioGroupWithBackground view, int id) {
        view.check(id);
    }

    @InverseBindingAdapter(attribute = "checkedId", event = "checkedIdChanged")
    public static int getCheckedId(RadioGroupWithBackground view) {
        return view.getCheckedId();
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroupWithBackground group, @IdRes int oldCheckedId, @IdRes int newCheckedId);
    }

    /**
     * Applies to each half of the switch, so a full fade-out and fade-in takes 300 ms.
     */
    private static final long DURATION_HIGHLIGHT_SHOW = 150L;

    /**
     * Returns an empty string when the id does not belong to an IconTabView.
     */
    public static String getTabNameById(@NotNull RadioGroupWithBackground radioGroupWithBackground, int id) {
        String name = "";
        View view = radioGroupWithBackground.findViewById(id);
        if (view instanceof IconTabView) {
            int titleId = ((IconTabView) view).getTitleRes();
            name = radioGroupWithBackground.getResources().getString(titleId);
        }
        return name;
    }
}
