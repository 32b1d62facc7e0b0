/*
 * Builds a settings page with one switch per game, a manual-record switch, a drop-down of record
 * durations and a tip banner, and shows a find-back view in place of the content when the feature
 * is not allowed. Data is read on ThreadPoolUtil workers, which post INIT_LIST_DATA_MSG or
 * REFRESH_PAGE_MSG to a main-looper Handler that then builds the rows or refreshes the page.
 * onResume starts refresh, onPause writes the chosen duration and the tip's visibility back, and
 * each row click saves that game's switch on a worker. When the find-back view is shown, the page
 * registers for app changes, and onPackageAdded reloads everything once the watched package is
 * installed.
 */
package com.mivarex.gamelauncher.settings.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.UserHandle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.mivarex.game_helper.GameFloatHelper;
import com.mivarex.game_helper.GameSwitchBean;
import com.mivarex.game_helper.GameSwitchCRHelper;
import com.mivarex.game_helper.SpCRHelper;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.launcher.LauncherAppState;
import com.mivarex.gamelauncher.settings.SettingsActivity;
import com.mivarex.gamelauncher.settings.reflectUtils.ApkIsExitUtil;
import com.mivarex.gamelauncher.ui.home.FindBackView;
import com.mivarex.gamelauncher.util.ThreadPoolUtil;
import com.mivarex.gamelauncher.view.widget.MySingleChoiceMenu;

import gxd.widget.ItemView;
import gxd.widget.Toast;
import gxd.widget.scrollview.SpringBackLayout;

import java.util.ArrayList;
import java.util.List;

import miuix.popupwidget.widget.DropDownSingleChoiceMenu;

public class NewSharkTimeFragment extends Fragment implements View.OnClickListener, LauncherAppState.OnAppsChangedCallback {

    /**
     * Package whose install state decides the find-back view and toast in refreshPage, and whose
     * arrival triggers the reload in onPackageAdded.
     */
    private static final String sharkTimePkg = "com.mivarex.discovery";

    private static final int INIT_LIST_DATA_MSG = 1;
    private static final int REFRESH_PAGE_MSG = 2;

    private SpringBackLayout layoutContainer;
    private NestedScrollView layoutSharktimeContent;
    private RelativeLayout layoutTip;
    private ImageView tipDelete;

    private LinearLayout layoutList;
    private RelativeLayout recordBackTitle;
    private RelativeLayout recordBackIntroduce;

    private RelativeLayout layoutRecordBack;
    private RelativeLayout layoutManualRecordback;
    private ItemView itemManualRecordback;

    private MySingleChoiceMenu mDropDownSingleChoiceMenu;

    private RelativeLayout layoutSelectTime;
    private TextView tvSelectedTime;

    private Context mContext;
    private View view;

    private List<GameSwitchBean> gameSwitchBeanList;
    /**
     * Duration labels that pair index by index with timeList. refreshPage clears and refills this
     * same list instead of replacing it, and the menu was given this instance in initView.
     */
    private List<String> newList = new ArrayList<>();
    private List<Integer> timeList;

    /**
     * Set once the user dismisses the tip, so that turning a game on no longer brings the tip back
     * for this fragment instance.
     */
    private boolean tipClosed = false;
    /**
     * isShow, isAllow and initTime are written by the refresh worker and read by refreshPage after
     * the message arrives.
     */
    private boolean isShow = false;
    private boolean isAllow = false;
    private int initTime;
    /**
     * -1 means no duration has been chosen or defaulted yet, and onPause then skips saving it.
     */
    private int mTargetTime = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Gives LauncherAppState the activity as its context when none has been set yet.
        if (LauncherAppState.getContext() == null)
            LauncherAppState.setApplicationContext(getActivity());
        mContext = new ContextThemeWrapper(getActivity(), R.style.gxd_theme);
        view = View.inflate(mContext, R.layout.fragment_sharktime, null);
        initView();

        return view;
    }

    private void initView() {
        layoutContainer = view.findViewById(R.id.layout_container);

        layoutSharktimeContent = view.findViewById(R.id.layout_sharktime_content);
        //tip提示
        layoutTip = view.findViewById(R.id.layout_tip);
        tipDelete = view.findViewById(R.id.tip_delete);
        tipDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the tip here also stops mItemClick from showing it again, because
                // tipClosed becomes true.
                showOrHideView(layoutTip, View.GONE);
                tipClosed = true;
            }
        });
        //布局
        layoutList = view.findViewById(R.id.layout_list);
        recordBackTitle = view.findViewById(R.id.record_back_title);
        recordBackIntroduce = view.findViewById(R.id.record_back_introduce);
        layoutRecordBack = view.findViewById(R.id.layout_record_back);
        //添加列表数据
        loadGameList();
        //人为采集开关
        layoutManualRecordback = view.findViewById(R.id.layout_manual_recordback);
        itemManualRecordback = view.findViewById(R.id.item_manual_recordback);
        // The switch ignores taps, so they reach layoutManualRecordback, whose click in onClick
        // flips and saves it.
        itemManualRecordback.setClickable(false);
        layoutManualRecordback.setOnClickListener(this);

        layoutSelectTime = view.findViewById(R.id.layout_select_time);
        layoutSelectTime.setOnClickListener(this);
        tvSelectedTime = view.findViewById(R.id.tv_selected_time);
        ContextThemeWrapper mContextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme);
        mDropDownSingleChoiceMenu = new MySingleChoiceMenu(mContextThemeWrapper);

        // The list is empty at this point; the labels appear only after refreshPage fills newList.
        mDropDownSingleChoiceMenu.setItems(newList);
        mDropDownSingleChoiceMenu.setAnchorView(layoutSelectTime);

        mDropDownSingleChoiceMenu.setOnMenuListener(new DropDownSingleChoiceMenu.OnMenuListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onItemSelected(DropDownSingleChoiceMenu dropDownSingleChoiceMenu, int position) {
                // The position indexes both lists, which are built in the same order; with
                // timeList [10, 30], position 1 gives mTargetTime 30 and the label "30s". The
                // value is persisted only in onPause.
                mTargetTime = timeList.get(position);
                tvSelectedTime.setText(newList.get(position));
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    private void showOrHideView(View view, int visibility) {
        if (view != null)
            view.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_manual_recordback:
                // Flips the switch and writes the new state straight away on the main thread,
                // unlike the game switches, which save on a worker.
                itemManualRecordback.setChecked(!itemManualRecordback.isChecked());
                GameFloatHelper.setFloatSwitchStatus(mContext, itemManualRecordback.isChecked());
                break;
            case R.id.layout_select_time:
                mDropDownSingleChoiceMenu.show();
                break;
        }
    }

    private void initListData() {
        if (gameSwitchBeanList != null) {
            // Rows are appended after the child layoutList already holds, so the row for position
            // p ends up as child p + 1. mItemClick and onPackageAdded rely on that offset.
            for (int i = 0; i < gameSwitchBeanList.size(); i++) {
                View view = generateItemView(i);
                layoutList.addView(view);
            }
        }
    }

    private View generateItemView(final int position) {
        GameSwitchBean bean = gameSwitchBeanList.get(position);
        LinearLayout mLinearFrame = (LinearLayout) View.inflate(getActivity(), R.layout.sharktime_item_layout, null);
        final ItemView mItemView = mLinearFrame.findViewById(R.id.item_switch);
        mItemView.setClickable(false);
        mItemView.getTitleView().setText(bean.getAppName());
        mItemView.setChecked(bean.isShark_time());
        // The last row loses its divider line.
        if (position == gameSwitchBeanList.size() - 1) {
            RelativeLayout mRelativeLayout = mLinearFrame.findViewById(R.id.relative_view);
            View view = mRelativeLayout.findViewById(R.id.item_line);
            mRelativeLayout.removeView(view);
        }

        // The position in the tag is how mItemClick finds the matching GameSwitchBean.
        mLinearFrame.setTag(position);
        mLinearFrame.setOnClickListener(mItemClick);
        return mLinearFrame;
    }

    /**
     * For an installed game, a click toggles the switch and saves it, then shows or hides the tip.
     * For a game that is not installed, the click can only turn a stored "on" off; otherwise it
     * shows a toast.
     */
    private View.OnClickListener mItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int mPosition = (Integer) v.getTag();
            final GameSwitchBean mSwitchBean = gameSwitchBeanList.get(mPosition);
            final String packageName = mSwitchBean.getPackageName();
            final ItemView mItemView = v.findViewById(R.id.item_switch);
            if (ApkIsExitUtil.isMohuAppInstalled(getActivity(), packageName)) {
                mItemView.setChecked(!mItemView.isChecked());
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        GameSwitchCRHelper.saveGameSwitch(mContext, packageName, mItemView.isChecked(), SpCRHelper.SwitchReason.SHARK_SPACE_SETTING);
                    }
                });

                if (!mItemView.isChecked()) {
                    boolean open = false;
                    // Looks for any other checked game, skipping the clicked row at child
                    // mPosition + 1. For example, with three games and position 1 cleared,
                    // children 1 and 3 are checked, and the tip is hidden only if both are off.
                    for (int i = 1; i < layoutList.getChildCount(); i++) {
                        if (i == mPosition + 1)
                            continue;
                        ItemView itemView = layoutList.getChildAt(i).findViewById(R.id.item_switch);
                        if (itemView.isChecked()) {
                            open = true;
                            break;
                        }
                    }
                    if (!open)
                        showOrHideView(layoutTip, View.GONE);
                } else {
                    // The tip reappears when a game is turned on, unless the user dismissed it.
                    if (layoutTip.getVisibility() == View.GONE && !tipClosed)
                        showOrHideView(layoutTip, View.VISIBLE);
                }
            } else {
                // The stored state is read from the bean loaded at list creation, not from the
                // switch.
                if (mSwitchBean.isShark_time()) {
                    mItemView.setChecked(false);
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            GameSwitchCRHelper.saveGameSwitch(mContext, packageName, false, SpCRHelper.SwitchReason.SHARK_SPACE_SETTING);
                        }
                    });
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.shark_time_tip), Toast.LENGTH_SHORT).show();

                }
            }
        }
    };

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Worker results that arrive after the fragment left its activity are dropped.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case INIT_LIST_DATA_MSG:
                    initListData();
                    break;
                case REFRESH_PAGE_MSG:
                    refreshPage();
                    break;
            }
        }
    };

    private void refreshPage() {
        // Rebuilds the labels by appending "s" to each time; for example, [10, 15, 30] becomes
        // "10s", "15s", "30s".
        newList.clear();
        if (timeList != null) {
            for (int i = 0; i < timeList.size(); i++) {
                newList.add(String.valueOf(timeList.get(i)) + "s");
            }
        }
        int index = timeList != null ? timeList.indexOf(initTime) : -1;
        if (isAllow) {
            //功能开启
            showOrHideView(layoutSharktimeContent, View.VISIBLE);
            setItemEnable(isAllow);

            // When the stored time is not among the offered ones, the page falls back to the first
            // entry and sets mTargetTime so that onPause saves it. For example, initTime 15 with
            // timeList [10, 30] yields 10 at index 0. refresh sets isAllow to false for a null or
            // empty timeList, so get(0) has an entry here.
            if (index < 0) {
                initTime = timeList.get(0);
                mTargetTime = initTime;
                index = timeList.indexOf(mTargetTime);
            }

            if (isShow) {
                showOrHideView(layoutTip, View.VISIBLE);
            } else {
                showOrHideView(layoutTip, View.GONE);
            }
        } else {
            // The activity flag lets this branch run only once until the flag is set again, so a
            // later onResume does not add a second find-back view.
            if (((SettingsActivity) getActivity()).getShowSharkTimeDialog()) {
                //提示开启功能
                showOrHideView(layoutSharktimeContent, View.GONE);
                FindBackView findBackView = generateFindBackView(mContext, sharkTimePkg, getString(R.string.title_shark_time), R.drawable.svg_guide_two);
                // Placed at index 0, which is the position onPackageAdded removes.
                layoutContainer.addView(findBackView, 0);
                if (ApkIsExitUtil.isMohuAppInstalled(mContext, sharkTimePkg)) {
                    Toast.makeText(mContext, getString(R.string.dialog_sharktime_message), Toast.LENGTH_SHORT).show();
                }
                // Registers for app changes only in this branch; onPackageAdded then waits for
                // sharkTimePkg.
                LauncherAppState.getInstance().addOnAppsChangedCallbacks(this);
                ((SettingsActivity) getActivity()).setShowSharkTimeDialog(false);
            }
        }

        if (!newList.isEmpty()) {
            // An index of -1, which happens when isAllow is false and initTime is not listed,
            // falls back to the first label.
            tvSelectedTime.setText(newList.get(index >= 0 ? index : 0));
            mDropDownSingleChoiceMenu.setSelectedItem(index >= 0 ? index : 0);
        }
    }

    private FindBackView generateFindBackView(Context context, String pkg, String appName, int icon) {
        FindBackView findBackView = (FindBackView) View.inflate(context, R.layout.layout_app_find_back, null);
        findBackView.setPkgParams(pkg, appName, icon);
        // Constrained to all four parent edges at full size, so the view covers the container.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        findBackView.setLayoutParams(layoutParams);
        return findBackView;
    }

    private void setItemEnable(boolean enable) {
        // Dims to 0.2 when disabled. In this file it is called only when isAllow is true, so the
        // effect is full opacity with everything enabled.
        float alpha = 1.0f;
        if (enable)
            alpha = 1.0f;
        else
            alpha = 0.2f;
        // The loop also includes the first child that layoutList held before the game rows were
        // added.
        int count = layoutList.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = layoutList.getChildAt(i);
            view.setEnabled(enable);
            view.setAlpha(alpha);
        }
        layoutManualRecordback.setEnabled(enable);
        layoutManualRecordback.setAlpha(alpha);

        recordBackTitle.setAlpha(alpha);
        recordBackIntroduce.setAlpha(alpha);
        layoutRecordBack.setAlpha(alpha);

        // The duration row uses setClickable rather than setEnabled, so disabling it blocks the
        // menu from opening.
        layoutSelectTime.setClickable(enable);
        layoutSelectTime.setAlpha(alpha);
    }

    @Override
    public void onResume() {
        super.onResume();
        // refresh only schedules a worker; the switch state below is read synchronously. If that
        // read throws, the switch keeps its previous state.
        refresh();
        try {
            boolean status = GameFloatHelper.getFloatSwitchStatus(mContext);
            itemManualRecordback.setChecked(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Reads the game list off the main looper, then adds its rows there. */
    private void loadGameList() {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                gameSwitchBeanList = GameSwitchCRHelper.getGameList(mContext);
                // The message is sent after the field is assigned, so initListData on the main
                // looper sees the loaded list.
                mHandler.sendEmptyMessage(INIT_LIST_DATA_MSG);
            }
        });
    }

    private void refresh() {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                timeList = GameSwitchCRHelper.getGameManualTimes(mContext);
                isAllow = GameSwitchCRHelper.isAllowConfigManualRecord(mContext);
                // An empty or missing list of times turns the feature off, which sends refreshPage
                // down the find-back path.
                if (timeList == null || timeList.size() == 0)
                    isAllow = false;
                // An initTime outside timeList is corrected in refreshPage.
                initTime = GameSwitchCRHelper.getManualRecordConfigTimes(mContext, 15);
                isShow = GameSwitchCRHelper.readGameSwitchHint(mContext, false);
                mHandler.sendEmptyMessage(REFRESH_PAGE_MSG);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // The tip's visibility is stored as the hint that the next refresh reads back into
                // isShow.
                if (mTargetTime != -1)
                    GameSwitchCRHelper.saveManualRecordConfigTimes(mContext, mTargetTime);
                GameSwitchCRHelper.writeGameSwitchHint(mContext, layoutTip.getVisibility() == View.VISIBLE);
            }
        });
    }

    @Override
    public void onPackageAdded(String packageName, UserHandle user) {
        // Undoes the find-back view that refreshPage put at index 0, then reloads the settings and
        // the games, which now come from the app just added (the header row stays).
        if (packageName != null && packageName.equals(sharkTimePkg)) {
            layoutContainer.removeViewAt(0);
            showOrHideView(layoutSharktimeContent, View.VISIBLE);
            // Keeps child 0 and drops every game row, so the reload does not duplicate them; with
            // only one child, this removes nothing.
            layoutList.removeViews(1, layoutList.getChildCount() - 1);
            loadGameList();
            refresh();
        }
    }

    @Override
    public void onPackageChanged(String packageName, UserHandle user) {

    }

    @Override
    public void onPackageRemoved(String packageName, UserHandle user) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters even when refreshPage never registered this fragment.
        LauncherAppState.getInstance().removeOnAppsChangedCallbacks(this);
    }
}
