/*
 * Shows the user's games that are enabled for control mode as a horizontal list, and on first open
 * shows a two-page guide overlay. A background thread builds mGameApp from launchable, non-system
 * packages that are classified as games. It puts the two featured packages at the front, merges
 * the enabled-state map into preferences and then posts WHAT_LOAD_COMPLETE to the main-thread
 * handler. The loader and the AppTimeComputer callback finish independently, and the
 * hasGetDataComplete and hasTimeComplete flags let whichever finishes second re-sort mGameApp by
 * last launch through dealLatelyTime. dealData then turns mGameApp into mAppsList for the adapter,
 * keeping only enabled packages.
 */
package com.mivarex.gamelauncher.ui.home.originality;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.mivarex.gamelauncher.ControlModeManager;
import com.mivarex.gamelauncher.DataAnalysisInstance;
import com.mivarex.gamelauncher.GxdBaseActivity;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.bean.ControlModeAppBean;
import com.mivarex.gamelauncher.databinding.ActivityControlModeBinding;
import com.mivarex.gamelauncher.launcher.LauncherAppsCompatVL;
import com.mivarex.gamelauncher.settings.reflectUtils.ApkIsExitUtil;
import com.mivarex.gamelauncher.usercenter.AppTimeComputer;
import com.mivarex.gamelauncher.usercenter.OnAppTimeListener;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.util.Utils;
import com.mivarex.gamelauncher.view.MyTextureView;
import com.mivarex.gamelauncher.view.RoundGroupView;
import com.mivarex.gamelauncher.view.widget.FlingRecyclerView;
import com.mivarex.gamelauncher.view.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ControlModeActivity extends GxdBaseActivity implements View.OnClickListener, OnAppTimeListener {
    /**
     * Enabled flag per package name, read from preferences. dealData keeps a package only when its
     * value is Boolean.TRUE, so a missing key or false hides it. The map is re-read on resume and
     * when loading completes.
     */
    private HashMap<String, Boolean> stateList;
    /**
     * The beans shown in the list. The first dealData hands this list object to MyControlAdapter,
     * and later rebuilds clear and refill the same object before calling notifyDataSetChanged.
     */
    private ArrayList<ControlModeAppBean> mAppsList;

    private static final String TAG = "ControlModeActivity";
    private ActivityControlModeBinding mBinding;
    private Context mContext;
    private FlingRecyclerView mRecyclerView;
    //游戏的集合
    private ArrayList<PackageInfo> mGameApp = new ArrayList<>();
    /**
     * Package name mapped to element 1 of getLastLaunch. Entries are only added or overwritten,
     * never removed, so a value stays until a newer one replaces it.
     */
    private HashMap<String, Long> latelyTimeMap = new HashMap<>();
    private AppTimeComputer mAppTimeComputer;
    private boolean hasTimeComplete = false;//true代表最近使用时间的数据获取完毕
    private boolean hasGetDataComplete = false;//true代表所有数据获取完毕

    //控制页新手引导
    private ConstraintLayout mLayoutGuide;
    private ViewPager2 mViewPager2;
    private MyTextureView myTextureView;
    private MyControlAdapter myControlAdapter;

    private static final int WHAT_LOAD_COMPLETE = 1;
    private MyOnPageChangeCallback myOnPageChangeCallback;

    /**
     * Bound to the main looper so the completion message posted from the loader thread is handled
     * where views may be touched.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_LOAD_COMPLETE:
                    //数据获取完毕
                    hasGetDataComplete = true;
                    // The loader stored the merged map; onResume may have read the old one meanwhile
                    stateList = PreferencesUtil.getControlGameManageList(mContext);
                    // When no games were found at all, only the empty-state layout is shown and
                    // dealData is not called, so no adapter is created on this path.
                    if (!mGameApp.isEmpty()) {
                        // If launch times arrived before the loader finished, onAppTimeComplete
                        // skipped the re-sort, so it is done here; otherwise onAppTimeComplete
                        // will do it later.
                        if (hasTimeComplete) {
                            dealLatelyTime();
                        }
                        dealData();
                    } else {
                        //无数据的情况
                        mBinding.layoutNotData.setVisibility(View.VISIBLE);
                        setHighLightText(mBinding.tvJump, getString(R.string.go_to_the),
                                getString(R.string.tab_title_game_recommend), getString(R.string.have_a_look));
                    }
                    break;
            }
        }
    };

    /**
     * peace elite
     */
    public static final String PEACE_ELITE_PKG = "com.tencent.tmgp.pubgmhd";
    /**
     * sausage party
     */
    public static final String SAUSAGE_PARTY_PKG = "com.sofunny.Sausage";

    public static final String CONTROL_VIDEO_DEMO_FRAGMENT = "com.mivarex.gamelauncher.ui.home.originality.fragment.TutorialFragment";
    public static final String CONTROL_FUNCTION_TEACHING_FRAGMENT = "com.mivarex.gamelauncher.ui.home.originality.fragment.ControlFunctionsOverviewFragment";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_control_mode);
        mBinding.setListener(new Listener());
        // The loader starts before init() assigns mRecyclerView. This is fine because the
        // completion message is queued on the main looper and cannot be handled until onCreate has
        // returned.
        getAppData(mContext);
        init();
        mAppTimeComputer = DataAnalysisInstance.getInstance().getAppTimeComputer();
        // The listener is registered before the request is made, so the completion callback
        // reaches this activity.
        mAppTimeComputer.addOnAppTimeListener(this);
        DataAnalysisInstance.getInstance().getAppTimeComputer().getAppTime(this);
        hasTimeComplete = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        stateList = PreferencesUtil.getControlGameManageList(mContext);
        // The game list is only read once the loader has finished; until then the load-complete
        // message builds the list and creates myControlAdapter.
        if (hasGetDataComplete) {
            dealData();
        }
        // When the adapter has set hasStartGame, the flag is cleared and fresh launch times are
        // requested, so the list can be re-sorted by most recent launch on return.
        if (myControlAdapter != null && myControlAdapter.hasStartGame) {
            myControlAdapter.hasStartGame = false;
            DataAnalysisInstance.getInstance().getAppTimeComputer().getAppTime(this);
            hasTimeComplete = false;
        }
    }

    /**
     * Rebuilds mAppsList from mGameApp in mGameApp's current order: enabled packages are turned
     * into beans, stored removals are applied, and the empty state is toggled.
     */
    private void dealData() {
        if (mAppsList == null) {
            mAppsList = new ArrayList<>();
        } else {
            mAppsList.clear();
        }
        for (int i = 0; i < mGameApp.size(); i++) {
            PackageInfo info = mGameApp.get(i);
            ApplicationInfo applicationInfo = info.applicationInfo;
            // With no state map, every package is skipped, the list ends empty and the no-data
            // layout is shown.
            if (stateList == null) continue;
            if (Boolean.TRUE.equals(stateList.get(info.packageName))) {
                String packageName = info.packageName;
                String label = null;
                // When loadLabel throws, the label falls back to applicationInfo.name. For the
                // featured packages the loader sets that name to a localized string.
                try {
                    label = applicationInfo.loadLabel(getPackageManager()).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    label = applicationInfo.name;
                }
                // Ordinary games keep icon -1 and hasApk true. Only the two featured packages get
                // a drawable and a hasApk value from the install check.
                int icon = -1;
                boolean hasApk = true;
                boolean isPeaceElite = applicationInfo.packageName.equals(PEACE_ELITE_PKG);
                boolean isSausageParty = applicationInfo.packageName.equals(SAUSAGE_PARTY_PKG);
                if (isPeaceElite) {
                    hasApk = ApkIsExitUtil.isMohuAppInstalled(mContext, PEACE_ELITE_PKG);
                    icon = R.drawable.peace_elite_icon;
                }
                if (isSausageParty) {
                    icon = R.drawable.sausage_party_icon;
                    hasApk = ApkIsExitUtil.isMohuAppInstalled(mContext, SAUSAGE_PARTY_PKG);
                }
                // This package is never listed, even when its state is TRUE.
                if ("com.mivarex.sharkman".equals(packageName)) {
                    continue;
                }
                ControlModeAppBean appBean = new ControlModeAppBean(packageName, label, icon, hasApk, info.applicationInfo);
                mAppsList.add(appBean);
            }
        }
        // For each stored package name, only the first matching bean is removed, and the break
        // stops the scan after the list shrinks. For example, beans [A, B, C] with stored [B]
        // become [A, C].
        List<String> removeVerticalScreenGame = PreferencesUtil.getRemoveVerticalScreenGame(mContext);
        if (removeVerticalScreenGame != null) {
            for (int i = 0; i < removeVerticalScreenGame.size(); i++) {
                String pkgName = removeVerticalScreenGame.get(i);
                for (int j = 0; j < mAppsList.size(); j++) {
                    if (TextUtils.equals(mAppsList.get(j).pkgName, pkgName)) {
                        mAppsList.remove(j);
                        break;
                    }
                }
            }
        }
        // Later rebuilds only notify, because the adapter was given this same list object, which
        // has just been refilled.
        if (myControlAdapter == null) {
            myControlAdapter = new MyControlAdapter(mContext, mAppsList);
            mRecyclerView.setAdapter(myControlAdapter);
        } else {
            myControlAdapter.notifyDataSetChanged();
        }
        // Scrolls to the start so that the first item, now the most recently launched or pinned
        // game, is visible after a reorder.
        mRecyclerView.smoothScrollToPosition(0);
        if (mAppsList.isEmpty()) {
            //无数据的情况
            mBinding.layoutNotData.setVisibility(View.VISIBLE);
            setHighLightText(mBinding.tvJump, getString(R.string.go_to_the),
                    getString(R.string.tab_title_game_recommend), getString(R.string.have_a_look));
        } else {
            mBinding.layoutNotData.setVisibility(View.GONE);

        }

    }

    /**
     * Joins the three strings with single spaces and colours only s2, making it clickable. For
     * example, s1 "Go to" (length 5) and s2 "Games" (length 5) give start 6 and end 11, which
     * covers exactly "Games".
     */
    private void setHighLightText(TextView textView, String s1, String s2, String s3) {
        int start = s1.length() + 1;
        int end = s1.length() + s2.length() + 1;
        SpannableString sp = new SpannableString(s1 + " " + s2 + " " + s3);
        sp.setSpan(new ForegroundColorSpan(0xFF00D766), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                startBSAMAgent();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Turns off the default link underline, so the span stands out by colour only.
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(sp);
        // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void startBSAMAgent() {
        try {
            // Opens a custom-scheme deep link. If no activity handles it, startActivity throws
            // ActivityNotFoundException, which the catch turns into a toast.
            Uri uri2 = Uri.parse("bsam://com.mivarex.bsamagent?from=gamespace" + "&isHideAd=true");
            Intent intent2 = new Intent("android.intent.action.VIEW", uri2);
            mContext.startActivity(intent2);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), R.string.no_activity_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @Description:获取启动页到APP列表
     */
    private void getAppData(Context context) {
        // Both resets happen on the calling thread before the worker starts, so the handler and
        // onResume see the loading state immediately.
        mGameApp.clear();
        hasGetDataComplete = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // First pass: collects package names that have launcher activities, excluding
                // AppDetailsActivity entries and system apps.
                List<LauncherActivityInfo> activities = LauncherAppsCompatVL.getInstance(context)
                        .getActivityList(null, android.os.Process.myUserHandle());
                HashSet<String> workspacePackage = new HashSet<>();
                for (LauncherActivityInfo info : activities) {
                    if (info.getComponentName() != null) {
                        if ("android.app.AppDetailsActivity".equals(info.getComponentName().getClassName())) {
                            continue;
                        }
                        if (Utils.isSystemApp(info.getApplicationInfo())) {
                            continue;
                        }
                        String packageName = info.getComponentName().getPackageName();
                        if (!TextUtils.isEmpty(packageName)) {
                            workspacePackage.add(packageName);
                        }
                    }
                }
                // Second pass: MATCH_UNINSTALLED_PACKAGES also returns packages uninstalled with
                // their data kept. A package is kept only if it is also in the launcher set and
                // its mode is a game.
                List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES);
                for (PackageInfo packageInfo : packages) {
                    String packageName = packageInfo.packageName;
                    if (workspacePackage.contains(packageName) && Utils.isGame(Utils.getAppMode(packageName))) {
                        mGameApp.add(packageInfo);
                    }
                }
                // Sorts newest install first. The featured packages are moved or inserted at the
                // front afterwards, so they stay ahead of this order.
                Collections.sort(mGameApp, new Comparator<PackageInfo>() {
                    @Override
                    public int compare(PackageInfo lhs, PackageInfo rhs) {
                        return Long.compare(rhs.firstInstallTime, lhs.firstInstallTime);
                    }
                });

                //判断之前游戏的集合是否为空
                if (mGameApp.isEmpty()) {
                    addDefaultSausage();
                    addDefaultPeaceElite();
                } else {
                    //香肠派对
                    boolean hasSausage = false;
                    PackageInfo sausagePackage = null;
                    int temSausageIndex = -1;
                    // The scan keeps the last matching index. The package is relabelled and moved
                    // to the front, and the peace-elite step then moves its own package ahead of
                    // it, giving the order peace elite, sausage, then the rest.
                    for (int i = 0; i < mGameApp.size(); i++) {
                        PackageInfo packageInfo = mGameApp.get(i);
                        if (TextUtils.equals(packageInfo.packageName, SAUSAGE_PARTY_PKG)) {
                            hasSausage = true;
                            sausagePackage = packageInfo;
                            temSausageIndex = i;
                        }
                    }
                    if (hasSausage) {
                        // Mutates the real ApplicationInfo. dealData still prefers loadLabel, so
                        // this name is used only when that call throws.
                        sausagePackage.applicationInfo.name = getString(R.string.game_sausage_party);
                        sausagePackage.applicationInfo.icon = R.drawable.game_sausage_party_default_icon;
                        mGameApp.add(0, mGameApp.remove(temSausageIndex));
                    } else {
                        // When sausage is installed but was not classified as a game, the install
                        // check returns true and no placeholder is added.
                        addDefaultSausage();
                    }

                    //和平精英
                    boolean hasPeaceElite = false;
                    PackageInfo peaceElitePackage = null;
                    int temPeaceIndex = -1;
                    for (int i = 0; i < mGameApp.size(); i++) {
                        PackageInfo packageInfo = mGameApp.get(i);
                        if (TextUtils.equals(packageInfo.packageName, PEACE_ELITE_PKG)) {
                            hasPeaceElite = true;
                            peaceElitePackage = packageInfo;
                            temPeaceIndex = i;
                        }
                    }
                    if (hasPeaceElite) {
                        peaceElitePackage.applicationInfo.name = getString(R.string.game_peace_elite);
                        peaceElitePackage.applicationInfo.icon = R.drawable.game_peace_elite_default_icon;
                        mGameApp.add(0, mGameApp.remove(temPeaceIndex));
                    } else {
                        addDefaultPeaceElite();
                    }
                }
                // This local map shadows the field. Packages new to the map default to true, and
                // existing choices are kept.
                HashMap<String, Boolean> stateList = PreferencesUtil.getControlGameManageList(mContext);
                if (stateList == null) {
                    stateList = new HashMap<>();
                    for (int i = 0; i < mGameApp.size(); i++) {
                        stateList.put(mGameApp.get(i).packageName, true);
                    }
                } else {
                    for (int i = 0; i < mGameApp.size(); i++) {
                        if (!stateList.containsKey(mGameApp.get(i).packageName)) {
                            stateList.put(mGameApp.get(i).packageName, true);
                        }
                    }
                }
                // The merged map is saved before the message is sent, so the handler's re-read of
                // preferences sees it.
                PreferencesUtil.setControlGameManageList(mContext, stateList);
                mHandler.sendEmptyMessage(WHAT_LOAD_COMPLETE);
            }
        }).start();
    }

    @Override
    public void onAppTimeComplete() {
        hasTimeComplete = true;
        if (hasGetDataComplete) {
            if (!mGameApp.isEmpty()) {
                dealLatelyTime();
                dealData();
            }
        }
    }

    /**
     * Records last-launch times, then sorts packages that have a time newest first, ahead of those
     * without. Collections.sort is stable, so untimed packages keep their prior relative order.
     * For example, A at 100, B with no time and C at 300 become C, A, B. Pinned featured packages
     * lose the front position if other games have times.
     */
    private void dealLatelyTime() {
        for (PackageInfo info : mGameApp) {
            Long[] appTime = DataAnalysisInstance.getInstance().getLastLaunch(info.packageName);
            if (appTime != null) {
                latelyTimeMap.put(info.packageName, appTime[1]);
            }
        }
        if (!latelyTimeMap.isEmpty()) {
            Collections.sort(mGameApp, new Comparator<PackageInfo>() {
                @Override
                public int compare(PackageInfo o1, PackageInfo o2) {
                    if (latelyTimeMap.containsKey(o1.packageName)) {
                        if (latelyTimeMap.containsKey(o2.packageName)) {
                            return Long.compare(latelyTimeMap.get(o2.packageName), latelyTimeMap.get(o1.packageName));
                        }
                        return -1;
                    } else {
                        if (latelyTimeMap.containsKey(o2.packageName)) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds a placeholder PackageInfo with a localized name, a default icon and a label resource,
     * and inserts it at index 0 only when the install check returns false.
     */
    private void addDefaultPeaceElite() {
        boolean hasPeaceElite = ApkIsExitUtil.isMohuAppInstalled(mContext, PEACE_ELITE_PKG);
        if (!hasPeaceElite) {
            PackageInfo packageInfo = new PackageInfo();
            packageInfo.packageName = PEACE_ELITE_PKG;
            ApplicationInfo applicationInfo = new ApplicationInfo();
            applicationInfo.packageName = PEACE_ELITE_PKG;
            applicationInfo.name = getString(R.string.game_peace_elite);
            applicationInfo.icon = R.drawable.game_peace_elite_default_icon;
            applicationInfo.labelRes = R.string.game_peace_elite;
            packageInfo.applicationInfo = applicationInfo;
            mGameApp.add(0, packageInfo);
        }
    }

    private void addDefaultSausage() {
        boolean hasSausageParty = ApkIsExitUtil.isMohuAppInstalled(mContext, SAUSAGE_PARTY_PKG);
        if (!hasSausageParty) {
            PackageInfo packageInfo = new PackageInfo();
            packageInfo.packageName = SAUSAGE_PARTY_PKG;
            ApplicationInfo applicationInfo = new ApplicationInfo();
            applicationInfo.packageName = SAUSAGE_PARTY_PKG;
            applicationInfo.name = getString(R.string.game_sausage_party);
            applicationInfo.icon = R.drawable.game_sausage_party_default_icon;
            applicationInfo.labelRes = R.string.game_sausage_party;
            packageInfo.applicationInfo = applicationInfo;
            mGameApp.add(0, packageInfo);
        }
    }

    /**
     * Adds a right gap of 70 pixels after the first item and 36 after every other item.
     */
    private FlingRecyclerView.ItemDecoration itemDecoration = new FlingRecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull FlingRecyclerView parent, @NonNull FlingRecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int childLayoutPosition = parent.getChildAdapterPosition(view);
            if (childLayoutPosition == 0) {
                outRect.set(0, 0, 70, 0);
            } else {
                outRect.set(0, 0, 36, 0);
            }
        }
    };

    private void init() {
        mRecyclerView = mBinding.recyclerListView;
        // horizontal orientation
        LinearLayoutManager manager = new LinearLayoutManager(mContext, 0, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(itemDecoration);

        //教程视频层
        mLayoutGuide = mBinding.layoutGuide;
        // The guide shows only while the first-open preference is true, and tapping tv_know clears
        // it. mViewPager2 and the arrow listeners are set up only on this path.
        if (PreferencesUtil.getControlPageFirstOpen(mContext)) {
            mLayoutGuide.setVisibility(View.VISIBLE);
            mViewPager2 = mBinding.viewPager2;
            mViewPager2.setOffscreenPageLimit(1);
            myOnPageChangeCallback = new MyOnPageChangeCallback();
            mViewPager2.registerOnPageChangeCallback(myOnPageChangeCallback);
            mViewPager2.setAdapter(new MyViewPager2Adapter());
            mBinding.dotIndicator.onPageSelected(0);
            mBinding.arrowLeft.setOnClickListener(this);
            mBinding.arrowRight.setOnClickListener(this);
        } else {
            mLayoutGuide.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only reachable from the arrows registered in init, so mViewPager2 is set. With exactly
        // two pages, left selects page 0 and right selects page 1.
        switch (v.getId()) {
            case R.id.arrow_left:
                mViewPager2.setCurrentItem(0, true);
                break;
            case R.id.arrow_right:
                mViewPager2.setCurrentItem(1, true);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ControlModeManager.getInstance().setOnLaunchControlModeAppListener(null);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the exit transition with a slide-down and sets no enter animation.
        overridePendingTransition(0, R.anim.activity_down_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the page callback, releases the video surface and removes the app-time
        // listener, so no callback reaches this destroyed activity.
        if (null != mViewPager2 && null != myOnPageChangeCallback) {
            mViewPager2.unregisterOnPageChangeCallback(myOnPageChangeCallback);
            myOnPageChangeCallback = null;
            mViewPager2 = null;
        }
        if (null != myTextureView) {
            myTextureView.release();
        }
        if (null != mAppTimeComputer) {
            mAppTimeComputer.removeOnAppTimeListener(this);
        }
    }

    /**
     * Two fixed pages: position 0 is view type 1, an image layout, and position 1 is view type 2,
     * a video layout with the dismiss button.
     */
    class MyViewPager2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case 1:
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_control_page_guide_one, parent, false);
                    return new MyImageHolder(view);
                case 2:
                    View view1 = LayoutInflater.from(mContext).inflate(R.layout.item_control_page_guide_two, parent, false);
                    return new MyVideoHolder(view1);
                default:
                    View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_control_page_guide_one, parent, false);
                    return new MyImageHolder(view2);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int itemViewType = holder.getItemViewType();
            switch (itemViewType) {
                case 1:
                    MyImageHolder imageVh = (MyImageHolder) holder;
                    break;
                case 2:
                    dealTypeTwo((MyVideoHolder) holder);
                    break;
                default:
                    break;
            }
        }

        /**
         * Reuses a single MyTextureView across binds, adds it into the holder's container and
         * starts the named video with a fresh ImageView.
         */
        private void dealTypeTwo(MyVideoHolder holder) {
            if (myTextureView == null) {
                myTextureView = new MyTextureView(mContext);
            }
            holder.layoutVideo.addView(myTextureView);
            ImageView imageView = new ImageView(mContext);
            myTextureView.play("flat_pattern_guide_two.mp4", imageView);
            holder.tvKnow.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_know:
                    // Saves the first-open flag as false so later opens skip the guide, then hides
                    // the overlay and releases the video.
                    PreferencesUtil.setControlPageFirstOpen(mContext, false);
                    mLayoutGuide.setVisibility(View.GONE);
                    if (null != myTextureView) {
                        myTextureView.release();
                    }
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 1;
            } else {
                return 2;
            }
        }

        class MyImageHolder extends RecyclerView.ViewHolder {

            public MyImageHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        class MyVideoHolder extends RecyclerView.ViewHolder {
            private RoundGroupView layoutVideo;
            private TextView tvKnow;

            public MyVideoHolder(@NonNull View itemView) {
                super(itemView);
                layoutVideo = itemView.findViewById(R.id.layout_video);
                tvKnow = itemView.findViewById(R.id.tv_know);
            }
        }
    }

    /**
     * Passed to the layout through data binding in onCreate; its click closes the activity.
     */
    public class Listener {
        public void onClick() {
            finish();
        }
    }

    class MyOnPageChangeCallback extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // On page 0 the left arrow is disabled and the right arrow enabled, and on page 1 the
            // reverse. The selected state always matches the enabled state.
            mBinding.dotIndicator.onPageSelected(position);
            if (position == 0) {
                mBinding.arrowLeft.setEnabled(false);
                mBinding.arrowLeft.setSelected(false);

                mBinding.arrowRight.setEnabled(true);
                mBinding.arrowRight.setSelected(true);
            } else {
                mBinding.arrowLeft.setEnabled(true);
                mBinding.arrowLeft.setSelected(true);

                mBinding.arrowRight.setEnabled(false);
                mBinding.arrowRight.setSelected(false);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }
    }
}
