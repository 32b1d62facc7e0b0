/*
 * Builds the settings screen that lets the user reorder the launcher's home tabs by drag and drop
 * and toggle the game and welfare recommendation switches. On creation the tab list is either
 * copied from TabListUtil or rebuilt from the saved tabName-to-slot map, adding optional tabs only
 * when their package is installed. The horizontal RecyclerView's adapter handles the long press,
 * drag and drop, swaps entries in the shared mDatas list, and on drag end saves the new order and
 * passes the list to the overlay callback. A layout-change listener then plays the settle
 * animation for the swapped cards, using the drop point and views recorded during the drag.
 */
package com.mivarex.gamelauncher.settings.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.multiwindow.WindowOverlayHelper;
import com.mivarex.gamelauncher.settings.reflectUtils.ApkIsExitUtil;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.util.SizeUtils;
import com.mivarex.gamelauncher.util.TabListUtil;
import com.mivarex.gamelauncher.util.Utils;
import com.mivarex.gamelauncher.view.MyDragShadowBuilder;
import com.mivarex.gamelauncher.viewmodel.TabController;

import gxd.widget.CardRelativeLayout;
import gxd.widget.ItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class HomePageLayoutFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "HomePageLayoutFragment";
    private Context mContext;
    private CardRelativeLayout layoutRecommend;
    private RecyclerView mRecyclerView;
    private RelativeLayout layoutGameRecommend;
    private ItemView itemGameRecommend;
    private RelativeLayout layoutWelfareRecommend;
    private ItemView itemWelfareRecommend;

    /**
     * Tabs in display order; the adapter binds from it, drops swap its entries, and the same list
     * object is handed to mTabListCallBack.
     */
    private ArrayList<TabController.TabBean> mDatas = new ArrayList<>();
    private MyAdapter mAdapter;
    private MyDragShadowBuilder mShadowBuilder;
    /**
     * Drop coordinates from ACTION_DROP, in the target card's own coordinates; used as the start
     * offset of the settle animation.
     */
    private float mTargetX;
    private float mTargetY;
    /**
     * Card the drag started from, set once the long-press scale-up ends.
     */
    private View mDragView;
    /**
     * Card most recently hovered over during a drag; it is dimmed while hovered and animated after
     * a drop.
     */
    private View mTargetView;
    /**
     * Set by a successful drop and cleared by the next layout pass, so the settle animation plays
     * once per swap.
     */
    private boolean mHasChangePosition;
    private TextView tvReset;
    /**
     * May be null, so every use is guarded.
     */
    private WindowOverlayHelper.TabListCallBack mTabListCallBack;
    //中间键首页的位置
    private int mMidPosition;
    /**
     * Saved order keyed by tabName, valued by slot index; null when nothing has been saved.
     */
    private SparseIntArray tabOrders;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        View view = View.inflate(mContext, R.layout.fragment_home_page_layout, null);
        initData();
        initView(view);
        mTabListCallBack = WindowOverlayHelper.getInstance().mTabListCallBack;
        return view;
    }

    private void initView(View view) {
        tvReset = view.findViewById(R.id.tv_reset);
        tvReset.setOnClickListener(this);
        layoutRecommend = view.findViewById(R.id.layout_recommend);
        //国外版本不展示游戏推荐与福利推荐功能
        if (Utils.isOversea()) {
            layoutRecommend.setVisibility(View.GONE);
        } else {
            layoutRecommend.setVisibility(View.VISIBLE);
            layoutGameRecommend = view.findViewById(R.id.layout_game_recommend);
            layoutGameRecommend.setOnClickListener(this);
            itemGameRecommend = view.findViewById(R.id.item_game_recommend);
            itemGameRecommend.setChecked(PreferencesUtil.getHomeGameRecommend(mContext));
            // Making the switch non-clickable lets taps fall through to the enclosing row, whose
            // listener flips the switch and stores the new state.
            itemGameRecommend.setClickable(false);
            layoutWelfareRecommend = view.findViewById(R.id.layout_welfare_recommend);
            layoutWelfareRecommend.setOnClickListener(this);
            itemWelfareRecommend = view.findViewById(R.id.item_welfare_recommend);
            itemWelfareRecommend.setChecked(PreferencesUtil.getWelfareRecommendState(mContext));
            itemWelfareRecommend.setClickable(false);
        }
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.addItemDecoration(new MyItemDecoration());
        // notifyDataSetChanged after a drop triggers a relayout, and this listener uses that pass
        // to animate the swapped cards into their new places.
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (mHasChangePosition) {
                    Log.d(TAG, "onLayoutChange-------" + "targetView.getTag()=" + mTargetView.getTag() + "--------" + "dragView.getTag()=" + mDragView.getTag());
                    // Integer division is applied before the float math: for a card 150 px wide
                    // with a drop at x = 40, the start offset is 40 - 100 + 0.5 = -59.5, easing
                    // back to 0.
                    PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("translationX", mTargetX - mTargetView.getWidth() * 2 / 3 + 0.5f, 0);
                    PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("translationY", mTargetY - mTargetView.getHeight() * 2 / 3 + 0.5f, 0);
                    PropertyValuesHolder propertyValuesHolder3 = PropertyValuesHolder.ofFloat("scaleX", 1.1f, 0.9f);
                    PropertyValuesHolder propertyValuesHolder4 = PropertyValuesHolder.ofFloat("scaleY", 1.1f, 0.9f);
                    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(mTargetView, propertyValuesHolder1, propertyValuesHolder2, propertyValuesHolder3, propertyValuesHolder4);
                    objectAnimator.setDuration(100);
                    // The first phase overshoots to 0.9 scale, and on its end a second 100 ms
                    // phase brings the target card back to 1.0.
                    objectAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1.0f);
                            PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1.0f);
                            ObjectAnimator objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(mTargetView, propertyValuesHolder1, propertyValuesHolder2);
                            objectAnimator2.setDuration(100);
                            objectAnimator2.start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    objectAnimator.start();
                    // The source card grows from half size back to full over 200 ms, alongside the
                    // target's move.
                    PropertyValuesHolder propertyValuesHolder5 = PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1.0f);
                    PropertyValuesHolder propertyValuesHolder6 = PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1.0f);
                    ObjectAnimator objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(mDragView, propertyValuesHolder5, propertyValuesHolder6);
                    objectAnimator2.setDuration(200);
                    objectAnimator2.start();
                    mHasChangePosition = false;
                }
            }
        });
    }

    /**
     * mMidPosition is the number of the two optional leading tabs that are present, which is the
     * home tab's index in the default order. For example, with game recommend and shark time both
     * present, home sits at index 2. The contains checks depend on TabBean equality.
     */
    private void initData() {
        mDatas.clear();
        dealData();
        int indexOfMiddle = 0;
        TabController.TabBean tabGameRecommend = new TabController.TabBean(R.id.tab_game_recommend, R.raw.ic_game_recommend,
                R.string.tab_title_game_recommend, 0);
        TabController.TabBean tabSharkTime = new TabController.TabBean(R.id.tab_shark_time, R.raw.ic_shark_time,
                R.string.tab_title_shark_time, 1);
        if (mDatas.contains(tabGameRecommend)) {
            if (mDatas.contains(tabSharkTime)) {
                indexOfMiddle = 2;
            } else {
                indexOfMiddle = 1;
            }
        } else {
            if (mDatas.contains(tabSharkTime)) {
                indexOfMiddle = 1;
            } else {
                indexOfMiddle = 0;
            }
        }
        mMidPosition = indexOfMiddle;
    }

    /**
     * Fills mDatas from TabListUtil's list when it has one; otherwise rebuilds it from the two
     * fixed tabs, the installed optional tabs and the saved order.
     */
    private void dealData() {
        //处理数据
        Log.d(TAG, "dealData-----" + TabListUtil.getInstance().getTabList());
        if (TabListUtil.getInstance().getTabList() == null) {
            final ArrayList<TabController.TabBean> mTabs = new ArrayList<>();
            TabController.TabBean tabHome = new TabController.TabBean(R.id.tab_home, R.raw.ic_home,
                    R.string.tab_title_home, 2);
            mTabs.add(tabHome);
            TabController.TabBean tabOriginality = new TabController.TabBean(R.id.tab_originality, R.raw.ic_originality,
                    R.string.tab_title_originality, 3);
            mTabs.add(tabOriginality);
            // Loaded before the removeCache calls, because they read it and may prune it.
            tabOrders = TabListUtil.getInstance().getTabOrders(mContext);
            // Installed optional tabs are added whether or not a saved order exists. With no saved
            // order, the tabs are put in their default order.
            removeCache("com.mivarex.discovery", mTabs);
            removeCache("com.mivarex.bsamagent", mTabs);
            removeCache("com.mivarex.bsperipheral", mTabs);
            // Without a saved order, sorting by ascending tabName puts optional tabs around the
            // fixed ones; for example, keys 0, 1, 2, 3 and 4 come out in that order.
            if (tabOrders == null) {
                Collections.sort(mTabs, new Comparator<TabController.TabBean>() {
                    @Override
                    public int compare(TabController.TabBean tab1, TabController.TabBean tab2) {
                        return tab1.tabName - tab2.tabName;
                    }
                });
            }
            restoreLastOrder(mTabs);
        } else {
            // A list already held by TabListUtil is used as is, with no installation checks or
            // reordering.
            mDatas.addAll(TabListUtil.getInstance().getTabList());
        }
    }

    /**
     * For an installed package, appends its tab to mTabs. For a missing package, deletes that
     * tab's entry from the saved order and writes the pruned map back. Shark time uses key 1, game
     * recommend key 0 and peripheral key 4.
     */
    private void removeCache(String packageName, ArrayList<TabController.TabBean> mTabs) {
        Log.d(TAG, "removeCache-------before-----" + "tabOrders=" + tabOrders);
        int indexOfTabName = -1;
        switch (packageName) {
            case "com.mivarex.discovery":
                if (!ApkIsExitUtil.isMohuAppInstalled(mContext, packageName)) {
                    // indexOfKey is negative when the key is absent, so nothing is removed or
                    // saved in that case.
                    indexOfTabName = tabOrders == null ? -1 : tabOrders.indexOfKey(1);
                } else {
                    TabController.TabBean tabBean1 = new TabController.TabBean(R.id.tab_shark_time, R.raw.ic_shark_time,
                            R.string.tab_title_shark_time, 1);
                    mTabs.add(tabBean1);
                }
                break;
            case "com.mivarex.bsamagent":
                if (!ApkIsExitUtil.isMohuAppInstalled(mContext, packageName)) {
                    indexOfTabName = tabOrders == null ? -1 : tabOrders.indexOfKey(0);
                } else {
                    TabController.TabBean tabBean2 = new TabController.TabBean(R.id.tab_game_recommend, R.raw.ic_game_recommend,
                            R.string.tab_title_game_recommend, 0);
                    mTabs.add(tabBean2);
                }
                break;
            case "com.mivarex.bsperipheral":
                if (!ApkIsExitUtil.isMohuAppInstalled(mContext, packageName)) {
                    indexOfTabName = tabOrders == null ? -1 : tabOrders.indexOfKey(4);
                } else {
                    TabController.TabBean tabBean3 = new TabController.TabBean(R.id.tab_peripheral, R.raw.ic_peripheral,
                            R.string.tab_title_peripheral, 4);
                    mTabs.add(tabBean3);
                }
                break;
            default:
                break;
        }
        Log.d(TAG, "removeCache-------index=" + indexOfTabName);
        // Only reached when the app is missing and tabOrders holds its key, so tabOrders is
        // non-null here.
        if (indexOfTabName >= 0) {
            tabOrders.removeAt(indexOfTabName);
            PreferencesUtil.setTabList(mContext, tabOrders);
        }
        Log.d(TAG, "removeCache-------after-----" + "tabOrders=" + tabOrders);
    }

    /**
     * When fewer slots are saved than there are tabs, installed optional tabs without an entry get
     * their default slot (0, 1 or 4) before sorting. These additions stay in memory only. For
     * example, saved {home 2:0, originality 3:1} plus a newly installed peripheral tab gives slots
     * 0, 1 and 4, so peripheral goes last.
     */
    private void restoreLastOrder(ArrayList<TabController.TabBean> mTabs) {
        Log.d(TAG, "restoreLastOrder--------" + "tabOrders=" + tabOrders);
        if (tabOrders != null) {
            Log.d(TAG, "restoreLastOrder--------" + "tabOrders.size()=" + tabOrders.size() + "------" + "tabs.size()=" + mTabs.size());
            if (tabOrders.size() < mTabs.size()) {
                TabController.TabBean tabGameRecommend = new TabController.TabBean(R.id.tab_game_recommend,
                        R.raw.ic_game_recommend, R.string.tab_title_game_recommend, 0);
                TabController.TabBean tabSharkTime = new TabController.TabBean(R.id.tab_shark_time,
                        R.raw.ic_shark_time, R.string.tab_title_shark_time, 1);
                TabController.TabBean tabPeripheral = new TabController.TabBean(R.id.tab_peripheral, R.raw.ic_peripheral,
                        R.string.tab_title_peripheral, 4);

                if (mTabs.contains(tabGameRecommend) && tabOrders.get(tabGameRecommend.tabName, -1) == -1) {
                    tabOrders.put(tabGameRecommend.tabName, 0);
                }
                if (mTabs.contains(tabSharkTime) && tabOrders.get(tabSharkTime.tabName, -1) == -1) {
                    tabOrders.put(tabSharkTime.tabName, 1);
                }
                if (mTabs.contains(tabPeripheral) && tabOrders.get(tabPeripheral.tabName, -1) == -1) {
                    tabOrders.put(tabPeripheral.tabName, 4);
                }
                Log.d(TAG, "restoreLastOrder--------" + "after----" + "tabOrders=" + tabOrders);
            }
            //按记录的顺序排序
            Collections.sort(mTabs, new Comparator<TabController.TabBean>() {
                @Override
                public int compare(TabController.TabBean tab1, TabController.TabBean tab2) {
                    // A tab still missing from the map compares as -1 and sorts first.
                    // Collections.sort is stable, so tabs with equal slots keep the order in which
                    // they were appended.
                    return tabOrders.get(tab1.tabName, -1) - tabOrders.get(tab2.tabName, -1);
                }
            });

        }
        // Runs whether or not an order was restored, so with no saved map the caller's sorted
        // order is used.
        mDatas.addAll(mTabs);
    }

    /**
     * Rows and the reset label share this handler, which dispatches on view id. The recommend rows
     * only have listeners outside the oversea branch, so their item views are bound when those
     * cases run.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_game_recommend:
                itemGameRecommend.setChecked(!itemGameRecommend.isChecked());
                PreferencesUtil.setHomeGameRecommend(mContext, itemGameRecommend.isChecked());
                break;
            case R.id.layout_welfare_recommend:
                itemWelfareRecommend.setChecked(!itemWelfareRecommend.isChecked());
                PreferencesUtil.setWelfareRecommendState(mContext, itemWelfareRecommend.isChecked());
                break;
            case R.id.tv_reset:
                // The list is rebuilt in default order first, then the adapter and callback see
                // the new list, then the saved order is cleared so the next screen open falls back
                // to the default sort.
                initOriginalData();
                mAdapter.notifyDataSetChanged();
                if (mTabListCallBack != null) {
                    mTabListCallBack.onChange(mDatas);
                }
                PreferencesUtil.setTabList(mContext, null);
                //重置时，执行动画
                for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                    final View childAt = mRecyclerView.getChildAt(i);
                    resetAnimation(childAt);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Pulses a card by shrinking it to 0.9 and dimming it to 0.8 alpha over 100 ms, then restoring
     * both over another 100 ms started from the end callback.
     */
    private void resetAnimation(View view) {
        PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.9f);
        PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.9f);
        PropertyValuesHolder propertyValuesHolder3 = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.8f);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(view, propertyValuesHolder1, propertyValuesHolder2, propertyValuesHolder3);
        objectAnimator1.setDuration(100);
        objectAnimator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1.0f);
                PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1.0f);
                PropertyValuesHolder propertyValuesHolder3 = PropertyValuesHolder.ofFloat("alpha", 0.8f, 1.0f);
                ObjectAnimator objectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(view, propertyValuesHolder1, propertyValuesHolder2, propertyValuesHolder3);
                objectAnimator1.setDuration(100);
                objectAnimator1.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator1.start();
    }

    /**
     * Lists every tab in default order, keys 0 to 4, then keeps only those already in mDatas.
     * Missing apps stay hidden and present tabs return to default order.
     */
    private void initOriginalData() {
        //恢复初始顺序与显隐示
        ArrayList<TabController.TabBean> mTabs = new ArrayList<>();
        TabController.TabBean tabGameRecommend = new TabController.TabBean(R.id.tab_game_recommend,
                R.raw.ic_game_recommend, R.string.tab_title_game_recommend, 0);
        mTabs.add(tabGameRecommend);
        TabController.TabBean tabSharkTime = new TabController.TabBean(R.id.tab_shark_time,
                R.raw.ic_shark_time, R.string.tab_title_shark_time, 1);
        mTabs.add(tabSharkTime);
        TabController.TabBean tabHome = new TabController.TabBean(R.id.tab_home, R.raw.ic_home,
                R.string.tab_title_home, 2);
        mTabs.add(tabHome);
        TabController.TabBean tabOriginality = new TabController.TabBean(R.id.tab_originality,
                R.raw.ic_originality, R.string.tab_title_originality, 3);
        mTabs.add(tabOriginality);
        TabController.TabBean tabPeripheral = new TabController.TabBean(R.id.tab_peripheral,
                R.raw.ic_peripheral, R.string.tab_title_peripheral, 4);
        mTabs.add(tabPeripheral);
        // The order comes from the first argument, so the result follows default order rather than
        // the user's order.
        mTabs = getIntersection(mTabs, mDatas);
        mDatas.clear();
        mDatas.addAll(mTabs);
    }

    /**
     * Returns the elements of the first list that the second contains, in the first list's order;
     * this is a nested scan that relies on TabBean equality.
     */
    private ArrayList<TabController.TabBean> getIntersection(ArrayList<TabController.TabBean> mTabs1, ArrayList<TabController.TabBean> mTabs2) {
        final ArrayList<TabController.TabBean> tabBeans = new ArrayList<>();
        for (int i = 0; i < mTabs1.size(); i++) {
            TabController.TabBean tabBean = mTabs1.get(i);
            Log.d(TAG, "getIntersection-------" + tabBean.tabName + "----------" + mTabs2.contains(tabBean));
            if (mTabs2.contains(tabBean)) {
                tabBeans.add(tabBean);
            }
        }
        Log.d(TAG, "getIntersection-------" + "tabBeans.size()=" + tabBeans.size());
        return tabBeans;
    }

    /**
     * Each card is both the long-press source and a drag listener, so every card sees every drag
     * event. It tells the dragged card from the others by comparing the event's local state with
     * itself.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> implements View.OnLongClickListener, View.OnDragListener {
        /**
         * Where the drag began on the source card; later location events are compared against
         * these values to detect the first real movement.
         */
        private float mStartX = -1f;
        private float mStartY = -1f;

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, R.layout.item_home_page_layout, null);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }

        /**
         * Returning true consumes the long press; the drag itself begins only after the scale-up
         * animation finishes.
         */
        @Override
        public boolean onLongClick(final View v) {
            startLongClickAnimation(v);
            return true;
        }

        private void startLongClickAnimation(final View v) {
            PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.1f);
            PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.1f);
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(v, propertyValuesHolder1, propertyValuesHolder2);
            objectAnimator1.setDuration(100);
            objectAnimator1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The card's tag, its bound adapter position, travels in the clip data so that
                    // the drop target knows which mDatas entry to swap. The view is also passed as
                    // local state for identity checks.
                    Intent intent1 = new Intent();
                    intent1.putExtra("position", (int) v.getTag());
                    ClipData clipData = ClipData.newIntent("", intent1);
                    v.setBackgroundResource(R.drawable.shape_home_page_card_selected_bg);
                    mShadowBuilder = new MyDragShadowBuilder(v);
                    v.startDragAndDrop(clipData, mShadowBuilder, v, 0);
                    mDragView = v;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            objectAnimator1.start();
        }

        @Override
        public boolean onDrag(View view, DragEvent event) {
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    // Only the source card records the start point; the other cards receive this
                    // event too but ignore it.
                    if (event.getLocalState() == view) {
                        Log.d(TAG, "ACTION_DRAG_STARTED-----------------" + "event.getX()=" + event.getX() + "-------" + "event.getY()=" + event.getY() + "-------" + mShadowBuilder.getView().getVisibility());
                        mStartX = event.getX();
                        mStartY = event.getY();
                    }
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    Log.d(TAG, "ACTION_DRAG_ENTERED-------------" + "(event.getLocalState() != v)=" + (event.getLocalState() != view));
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    Log.d(TAG, "ACTION_DRAG_LOCATION-------------" + "(event.getLocalState() != v)=" + (event.getLocalState() != view));
                    // Over another card, that card is dimmed and recorded as the target. Back over
                    // the source, the last target regains full opacity.
                    if (event.getLocalState() != view) {
                        view.setAlpha(0.5f);
                        mTargetView = view;
                    } else {
                        if (mTargetView != null) {
                            mTargetView.setAlpha(1f);
                        }
                        Log.d(TAG, "ACTION_DRAG_LOCATION-------------" + "(mStartX != event.getX() || mStartY != event.getY())=" + (mStartX != event.getX() || mStartY != event.getY()));
                        // As soon as the pointer leaves the exact start point, the source card
                        // becomes an empty, half-transparent placeholder with its icon and title
                        // hidden.
                        if (mStartX != event.getX() || mStartY != event.getY()) {
                            view.setScaleX(1f);
                            view.setScaleY(1f);
                            view.setAlpha(0.5f);
                            view.setBackgroundResource(R.drawable.shape_home_page_card_empty);
                            view.findViewById(R.id.tab_title).setVisibility(View.GONE);
                            view.findViewById(R.id.tab_icon).setVisibility(View.GONE);
                        }
                    }
                    break;
                case DragEvent.ACTION_DROP:
                    Log.d(TAG, "ACTION_DROP------" + "(event.getLocalState() != v)=" + (event.getLocalState() != view));
                    // A drop on the source card itself changes nothing.
                    if (event.getLocalState() != view) {
                        ClipData.Item item = event.getClipData().getItemAt(0);
                        int position = item.getIntent().getIntExtra("position", -1);
                        TabController.TabBean tabBean = mDatas.get(position);
                        // Swaps the two entries, for example dragging position 0 onto position 2
                        // exchanges mDatas[0] and mDatas[2]. The views are rebound later on
                        // ACTION_DRAG_ENDED.
                        mDatas.set(position, mDatas.get((int) view.getTag()));
                        mDatas.set((int) view.getTag(), tabBean);
                        mHasChangePosition = true;
                        mTargetX = event.getX();
                        mTargetY = event.getY();
                    }
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    Log.d(TAG, "ACTION_DRAG_EXITED--------" + "(event.getLocalState() != v)=" + (event.getLocalState() != view));
                    if (event.getLocalState() != view) {
                        view.setAlpha(1f);
                    }
                    break;
                // Every card gets this event because this listener returns true for
                // ACTION_DRAG_STARTED. The refresh, callback and save therefore run once per
                // attached card, after which each card's background and opacity are reset.
                case DragEvent.ACTION_DRAG_ENDED:
                    Log.d(TAG, "ACTION_DRAG_ENDED----------v.getTag()=" + view.getTag());
                    mAdapter.notifyDataSetChanged();
                    //移动结束后保证view的透明度为不透明状态
                    view.setAlpha(1);
                    if (mTabListCallBack != null) {
                        mTabListCallBack.onChange(mDatas);
                    }
                    saveTabOrders();
                    view.setBackgroundResource(R.drawable.shape_home_page_card_bg);
                    // Only the source card needs its scale, icon and title restored after being
                    // turned into a placeholder.
                    if (event.getLocalState() == view) {
                        view.setScaleX(1f);
                        view.setScaleY(1f);
                        view.setVisibility(View.VISIBLE);
                        view.findViewById(R.id.tab_title).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.tab_icon).setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }

        /**
         * Saves each tab's current index under its tabName. For example, [home 2, game recommend
         * 0, originality 3] becomes {2:0, 0:1, 3:2}, the map that restoreLastOrder later sorts by.
         */
        private void saveTabOrders() {
            SparseIntArray tabOrders = new SparseIntArray();
            for (int i = 0; i < mDatas.size(); i++) {
                TabController.TabBean tabBean = mDatas.get(i);
                Log.d(TAG, "saveTabOrders-------" + "tabBean.tabName=" + tabBean.tabName + "-----" + "i=" + i);
                tabOrders.put(tabBean.tabName, i);
            }
            Log.d(TAG, "saveTabOrders-------" + "tabOrders=" + tabOrders);
            PreferencesUtil.setTabList(mContext, tabOrders);
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tabTitle;
            private ImageView tabIcon;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                tabTitle = itemView.findViewById(R.id.tab_title);
                tabIcon = itemView.findViewById(R.id.tab_icon);
            }
        }

        /**
         * The icon is picked by tab id, the tag stores the position used as the mDatas index
         * during drags, and listeners are attached on every bind.
         */
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            TabController.TabBean tabBean = mDatas.get(position);
            switch (tabBean.id) {
                case R.id.tab_game_recommend:
                    holder.tabIcon.setBackgroundResource(R.drawable.svg_tab_game_recommend);
                    break;
                case R.id.tab_shark_time:
                    holder.tabIcon.setBackgroundResource(R.drawable.svg_tab_shark_time);
                    break;
                case R.id.tab_home:
                    holder.tabIcon.setBackgroundResource(R.drawable.svg_tab_game_lobby);
                    break;
                case R.id.tab_originality:
                    holder.tabIcon.setBackgroundResource(R.drawable.svg_tab_originality);
                    break;
                case R.id.tab_peripheral:
                    holder.tabIcon.setBackgroundResource(R.drawable.svg_tab_peripheral);
                    break;
                default:
                    break;
            }
            // Whatever tab sits at mMidPosition shows the home icon in place of its own, so that
            // slot keeps the home look after reordering.
            if (position == mMidPosition) {
                holder.tabIcon.setBackgroundResource(R.drawable.svg_tab_home);
            }
            holder.tabTitle.setText(tabBean.titleId);
            holder.itemView.setOnLongClickListener(this);
            holder.itemView.setOnDragListener(this);
            holder.itemView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }
    }

    /**
     * Gives every card a 23.64 dp right gap and 26.91 dp top and bottom gaps. Only the first card
     * adds a 20.36 dp left inset.
     */
    private class MyItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int adapterPosition = parent.getChildAdapterPosition(view);
            // A view with no adapter position yields -1 here and gets the non-first spacing.
            if (adapterPosition == 0) {
                outRect.set(SizeUtils.dpToPx(mContext, 20.36f), SizeUtils.dpToPx(mContext, 26.91f), SizeUtils.dpToPx(mContext, 23.64f), SizeUtils.dpToPx(mContext, 26.91f));
            } else {
                outRect.set(0, SizeUtils.dpToPx(mContext, 26.91f), SizeUtils.dpToPx(mContext, 23.64f), SizeUtils.dpToPx(mContext, 26.91f));
            }
        }
    }
}
