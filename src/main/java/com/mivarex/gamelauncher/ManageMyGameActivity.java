/*
 * Lets the user pick which launchable, non-system apps of the current user count as games. A
 * background thread splits the apps into a game list and an other list, fills a matching list of
 * switch states, and posts a load message. The main-thread handler then shows either the empty
 * view or a sectioned list. Taps on a row's switch collect packages in two pending lists and post
 * a delayed update. Once 200 ms pass without another tap, that update writes the new modes,
 * adjusts stored preferences and icon hiding, saves the app list and clears the pending lists, all
 * of which are shared by reference with the adapter.
 */
package com.mivarex.gamelauncher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.bean.AppInfoBean;
import com.mivarex.gamelauncher.databinding.LayoutManageGameItemContentBinding;
import com.mivarex.gamelauncher.databinding.LayoutManageGameItemTitleBinding;
import com.mivarex.gamelauncher.databinding.ManageGameBinding;
import com.mivarex.gamelauncher.launcher.LauncherAppsCompatVL;
import com.mivarex.gamelauncher.util.HideIconUtil;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.util.Utils;

import gxd.app.AlertDialog;
import gxd.widget.Switch;
import gxd.widget.Toolbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ManageMyGameActivity extends GxdBaseActivity implements View.OnClickListener {

    /**
     * Launcher entries whose activity class has this name are skipped when collecting launchable
     * packages.
     */
    public static final String APP_DETAILS_ACTIVITY_CLASS_NAME = "android.app.AppDetailsActivity";
    private static final String TAG = "ManageMyGameActivity";

    // 所有的相关数据集合
    private final List<AppInfoBean> appInfoBeanList = new ArrayList<>();
    /**
     * Filled once by the loader thread, newest install first. Later switch taps change only the
     * check list and the pending lists, so rows never move between the two sections.
     */
    private final ArrayList<PackageInfo> mGameApp = new ArrayList<>();
    /**
     * Non-game apps not dropped by their mode: newest install first, followed by video apps with
     * the oldest install first.
     */
    private final ArrayList<PackageInfo> mOtherApp = new ArrayList<>();

    // 存储已移动的apk packagename
    private final List<String> willMoveToGame = new ArrayList<>();
    /**
     * Packages to move out of games, held as PackageInfo where willMoveToGame holds names; both
     * collect switch changes until the delayed update applies and empties them.
     */
    private final List<PackageInfo> willMoveToApp = new ArrayList<>();

    // 存储  item状态
    private final List<Boolean> mCheckList = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private ManageGameBinding mManageGameBinding;
    private MyRecyclerViewAdapter mAdapter;
    private TextView mHeaderView;
    /**
     * Source list for saveLocalAppInfo, fetched at the end of onCreate and dropped in onDestroy.
     */
    private List<PackageInfo> mApplicationInfoList;

    /**
     * Handler message codes: the loader thread sends the first when its lists are ready, and the
     * adapter sends the second after each switch change.
     */
    private final static int WHAT_LOAD_COMPLETE = 1;
    private final static int WHAT_APP_MODE_UPDATE = 2;
    /**
     * Debounce delay in milliseconds; each new switch change removes the pending update and posts
     * it again, so a burst of taps less than 200 ms apart is applied as one batch.
     */
    private final static long APP_MODE_UPDATE_DELAY = 200;


    /**
     * Runs on the main looper, so work requested by both the loader thread and the adapter happens
     * on the UI thread in message order.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case WHAT_LOAD_COMPLETE:
                    // The activity may finish, or be destroyed with its binding set to null,
                    // before the loader thread ends; the result is then ignored.
                    if (!isFinishing() && mManageGameBinding != null) {
                        //由于这里存在很多状态 所以我们先判断有没有数据
                        if (!mGameApp.isEmpty() || !mOtherApp.isEmpty()) {
                            //有数据隐藏空数据View
                            mManageGameBinding.emptyView.setVisibility(View.GONE);
                            mHeaderView.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            // Built only once; it is handed the activity's own list objects, so it
                            // always indexes the same game, other and check data.
                            if (mAdapter == null) {
                                mAdapter = new MyRecyclerViewAdapter(getBaseContext());
                                mAdapter.mCheckList = mCheckList;
                                mAdapter.mGameApp = mGameApp;
                                mAdapter.mHandler = mHandler;
                                mAdapter.mOtherApp = mOtherApp;
                                mAdapter.willMoveToApp = willMoveToApp;
                                mAdapter.willMoveToGame = willMoveToGame;
                                mRecyclerView.setLayoutManager(new LinearLayoutManager(ManageMyGameActivity.this));
                                mRecyclerView.setAdapter(mAdapter);
                            }
                        } else {
                            //没有数据显示空数据View
                            mManageGameBinding.emptyView.setVisibility(View.VISIBLE);
                            mHeaderView.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    }
                    break;

                case WHAT_APP_MODE_UPDATE:
                    //更新应用模式
                    final DataAnalysisInstance dataAnalysisInstance = DataAnalysisInstance.getInstance();
                    // Passes the names that become games and the packages that leave games to the
                    // shared data instance.
                    dataAnalysisInstance.moveOtherToGames(willMoveToGame);
                    dataAnalysisInstance.moveGameToOther(willMoveToApp);
                    // 从ControlGameManageList中移除被移出游戏的应用
                    HashMap<String, Boolean> controlGameManageList =
                            PreferencesUtil.getControlGameManageList(ManageMyGameActivity.this);
                    // With no stored list there is nothing to prune, so the preference is only
                    // rewritten when one exists.
                    if (controlGameManageList != null) {
                        for (PackageInfo info : willMoveToApp) {
                            controlGameManageList.remove(info.packageName);
                        }
                        PreferencesUtil.setControlGameManageList(ManageMyGameActivity.this, controlGameManageList);
                    }
                    //如果应用图标已经隐藏，更改应用图标隐藏状态
                    int hideGameStisus = -1;
                    try {
                        // The setting reads as 0 when absent; if the read throws, the value stays
                        // -1, and in both cases icons are left alone below.
                        hideGameStisus = Settings.System.getInt(ManageMyGameActivity.this.getContentResolver(),
                                "hideGameStatus", 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Queried on every update, though only the hiding branch uses it.
                    boolean hasXspaceUser = DataAnalysisInstance.getInstance().initUserManager(ManageMyGameActivity.this).hasXspaceUser();
                    // With icon hiding on, new games get their icons hidden and, when
                    // hasXspaceUser is true, are passed to setXspaceApp; apps leaving games get
                    // their icons shown again.
                    if (hideGameStisus == 1) {
                        // 隐藏达标应用
                        for (int i = 0; i < willMoveToGame.size(); i++) {
                            String pkg = willMoveToGame.get(i);
                            // 添加到隐私空间白名单
                            if (hasXspaceUser)
                                DataAnalysisInstance.getInstance().setXspaceApp(ManageMyGameActivity.this, pkg);
                            HideIconUtil.appIconOp(ManageMyGameActivity.this, pkg, true);
                        }
                        // 显示非达标应用
                        for (int i = 0; i < willMoveToApp.size(); i++) {
                            HideIconUtil.appIconOp(ManageMyGameActivity.this, willMoveToApp.get(i).packageName, false);
                        }
                    }
                    // 主进程设置完成本地保存
                    saveLocalAppInfo();
                    //xml保存完成后清空处理
                    willMoveToGame.clear();
                    willMoveToApp.clear();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Static so the static adapter class can build its dialog from it; each onCreate replaces it
     * with a wrapper around the newest activity.
     */
    private static ContextThemeWrapper contextThemeWrapper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mManageGameBinding = DataBindingUtil.setContentView(this, R.layout.activity_manage_my_game);
        contextThemeWrapper = new ContextThemeWrapper(ManageMyGameActivity.this, R.style.gxd_theme);
        // The loader thread starts before initView sets the view fields. This works because its
        // load message is handled on the main thread only after onCreate returns.
        initData();
        initView();
        // saveLocalAppInfo reads this list when a mode update runs.
        mApplicationInfoList = DataAnalysisInstance.getInstance().getAllApplicationInfo();
    }

    private void initView() {
        mRecyclerView = mManageGameBinding.recyclerView;
        Toolbar toolbar = (Toolbar) findViewById(R.id.custom_toolbar);
        toolbar.setTitle(getResources().getString(R.string.manage_game));
        // Back on the toolbar closes through finish, so the overridden exit animation applies.
        toolbar.setSimpleListener(new Toolbar.SimpleListener() {
            @Override
            public void onBackClick() {
                ManageMyGameActivity.this.finish();
            }
        });
        mHeaderView = mManageGameBinding.headerView;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The height is zero before layout; the check keeps the alpha formula from
                // dividing by zero.
                if (mHeaderView.getHeight() > 0) {
                    int scrollY = recyclerView.computeVerticalScrollOffset();
                    int height = mHeaderView.getHeight();
                    // Once the list has scrolled past the header's height, the header is fully
                    // transparent and its translation keeps the last value set.
                    if (scrollY >= height) {
                        mHeaderView.setAlpha(0);
                    } else {
                        // Fades and lifts the header with the list: for a 200 px header scrolled
                        // 50 px, alpha is 1 - 50/200 = 0.75 and translationY is -50.
                        float alpha = 1f - scrollY * 1f / height;
                        mHeaderView.setAlpha(alpha);
                        mHeaderView.setTranslationY(-scrollY);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the saved app list from mApplicationInfoList, pairing each package name with the
     * wallpaper path the shared data instance returns for it. With no source list it saves nothing
     * and leaves the stored list as it was.
     */
    public void saveLocalAppInfo() {
        if (mApplicationInfoList == null || mApplicationInfoList.size() == 0) {
            return;
        }
        appInfoBeanList.clear();
        for (int i = 0; i < mApplicationInfoList.size(); i++) {
            PackageInfo applicationInfo = mApplicationInfoList.get(i);
            AppInfoBean appInfoBean = new AppInfoBean();
            appInfoBean.pkgName = applicationInfo.packageName;
            appInfoBean.path = DataAnalysisInstance.getInstance().getAppWallpaper(applicationInfo.packageName);
            // The list was just cleared, so inserting at i appends in source order.
            appInfoBeanList.add(i, appInfoBean);
        }
        PreferencesUtil.setAppInfoList(this, appInfoBeanList);
    }

    private void initData() {
        //获取所有已安装应用信息
        getAppData(this);
    }

    /**
     * Runs on a new thread whose only link to the UI is the load message sent at the end; the
     * lists it fills are read by the handler only after that message.
     */
    private void getAppData(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取系统所有应用的列表，这里获取的是系统安装了的所有app
                List<LauncherActivityInfo> resolveInfos = LauncherAppsCompatVL.
                        getInstance(context).getActivityList(null, android.os.Process.myUserHandle());

                //获取app的信息
                Set<String> appsResolved = new HashSet<>();
                Iterator<LauncherActivityInfo> iterator = resolveInfos.iterator();
                while (iterator.hasNext()) {
                    LauncherActivityInfo launcherActivityInfo = iterator.next();
                    // Keeps a launcher entry only when it has a component, is not the app-details
                    // activity, and its application is not a system app.
                    if (launcherActivityInfo.getComponentName() != null
                            && !APP_DETAILS_ACTIVITY_CLASS_NAME.equals(launcherActivityInfo.getComponentName().getClassName())
                            && !Utils.isSystemApp(launcherActivityInfo.getApplicationInfo())) {

                        String pkgName = launcherActivityInfo.getComponentName().getPackageName();
                        // An empty name and this one package are also left out.
                        if (!TextUtils.isEmpty(pkgName)
                                && !pkgName.equals("com.mivarex.fingertrain")) {
                            appsResolved.add(pkgName);
                        }
                    }
                }

                // Packages are listed with MATCH_UNINSTALLED_PACKAGES, but any name not collected
                // from the launcher above is skipped, so only launchable user apps are sorted.
                List<PackageInfo> infos = context.getPackageManager().getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES);
                List<PackageInfo> videoApps = new ArrayList<>();
                for (PackageInfo info : infos) {
                    String pkgName = info.packageName;
                    // filter systemapp
                    if (!appsResolved.contains(pkgName)) {
                        continue;
                    }

                    // Games go to the game list, modes for which needFilterMode is true are
                    // dropped, videos are held back, and the rest go to the other list.
                    int appMode = Utils.getAppMode(pkgName);

                    if (Utils.isGame(appMode)) {
                        mGameApp.add(info);
                    } else if (!Utils.needFilterMode(appMode)) {
                        if (Utils.isVideo(appMode)) {
                            videoApps.add(info);
                        } else {
                            mOtherApp.add(info);
                        }
                    }
                }

                //游戏应用根据最近安装排序
                Collections.sort(mGameApp, new Comparator<PackageInfo>() {
                    @Override
                    public int compare(PackageInfo o1, PackageInfo o2) {
                        // Comparing o2 before o1 sorts a larger firstInstallTime earlier, so the
                        // newest install comes first.
                        return Long.compare(o2.firstInstallTime, o1.firstInstallTime);
                    }
                });
                //其他的应用根据最近安装排序
                Collections.sort(mOtherApp, new Comparator<PackageInfo>() {
                    @Override
                    public int compare(PackageInfo o1, PackageInfo o2) {
                        return Long.compare(o2.firstInstallTime, o1.firstInstallTime);
                    }
                });
                Collections.sort(videoApps, new Comparator<PackageInfo>() {
                    @Override
                    public int compare(PackageInfo o1, PackageInfo o2) {
                        // Arguments in natural order put the oldest video first; these are
                        // appended after all other apps.
                        return Long.compare(o1.firstInstallTime, o2.firstInstallTime);
                    }
                });
                //视频安装时间长的在前
                mOtherApp.addAll(videoApps);

                // Check states follow the section order: one true per game, then one false per
                // other app. Game i sits at index i, and other app j sits at index gameCount + j.
                for (int i = 0; i < mGameApp.size(); i++) {
                    mCheckList.add(true);
                }

                for (int i = 0; i < mOtherApp.size(); i++) {
                    mCheckList.add(false);
                }
                //通知更新界面
                mHandler.sendEmptyMessage(WHAT_LOAD_COMPLETE);
            }
        }).start();
    }


    @Override
    public void onClick(View v) {
        // Finishes when the back view is tapped, using the same exit animation as the toolbar.
        if (v.getId() == R.id.back_view) {
            finish();
        }
    }

    /**
     * Data binding calls this for a view whose "text" attribute is bound to an ApplicationInfo,
     * showing the label the package manager loads for it.
     */
    @BindingAdapter(value = {"text"})
    public static void setAppName(TextView textView, ApplicationInfo info) {
        textView.setText(info.loadLabel(textView.getContext().getPackageManager()).toString());
    }

    /**
     * The same for "src": the icon is loaded through the view's package manager when the binding
     * sets it.
     */
    @BindingAdapter(value = {"src"})
    public static void setImg(ImageView view, ApplicationInfo info) {
        view.setImageDrawable(info.loadIcon(view.getContext().getPackageManager()));
    }


    /**
     * Holds an app row: the binding is attached to the already inflated view, and the switch and
     * divider line are cached for the adapter.
     */
    private static class ContentViewHolder extends RecyclerView.ViewHolder {

        LayoutManageGameItemContentBinding contentBinding;
        Switch mSwitch;
        View mLine;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            contentBinding = DataBindingUtil.bind(itemView);
            mSwitch = contentBinding.itemSwitch;
            mLine = contentBinding.line;
        }

        /**
         * Only the package variable is set here; the switch state, background and divider are set
         * by the adapter.
         */
        public void bind(PackageInfo packageInfo) {
            contentBinding.setPackageInfo(packageInfo);
        }
    }


    /**
     * Holds a section title row and caches its text view.
     */
    private static class TitleViewHolder extends RecyclerView.ViewHolder {
        LayoutManageGameItemTitleBinding titleBinding;
        TextView tvTitle;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleBinding = DataBindingUtil.bind(itemView);
            tvTitle = titleBinding.tvTitle;
        }
    }


    /**
     * Lays out up to two sections for G games and O other apps. With both present, position 0 is
     * the games title, 1..G are games, G+1 is the other title and G+2..G+O+1 are other apps. With
     * one list empty, only its title at 0 and rows 1..count appear.
     */
    private static class MyRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        private static final int TYPE_TITLE = 0;
        private static final int TYPE_CONTENT = 1;

        /**
         * The activity's base context, used to inflate rows and load strings; dialogs use the
         * themed wrapper instead.
         */
        private Context mContext;
        private ArrayList<PackageInfo> mGameApp, mOtherApp;
        private List<String> willMoveToGame;
        private List<PackageInfo> willMoveToApp;

        private List<Boolean> mCheckList;
        private Handler mHandler;
        // The mCheckList index of the row whose confirmation dialog is open.
        private int mDialogCheckPosition;

        public MyRecyclerViewAdapter(Context context) {
            this.mContext = context;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so layout parameters on the row's XML root are not
            // applied by inflation.
            if (viewType == TYPE_TITLE) {
                View titleView = View.inflate(mContext, R.layout.layout_manage_game_item_title, null);
                return new TitleViewHolder(titleView);
            } else {
                View contentView = View.inflate(mContext, R.layout.layout_manage_game_item_content, null);
                return new ContentViewHolder(contentView);
            }
        }

        @SuppressLint("StringFormatInvalid")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            if (getItemViewType(position) == TYPE_TITLE) {
                TitleViewHolder titleViewHolder = (TitleViewHolder) viewHolder;
                // With only one section, the single title shows that section's count; with both,
                // position 0 gets the games title and the other title row gets the other count.
                if (mGameApp.size() == 0) { //没有游戏时只显示未加入标题
                    titleViewHolder.tvTitle.setText(mContext.getResources().getString(R.string.manage_my_game_notadd_title, mOtherApp.size()));
                } else if (mOtherApp.size() == 0) {
                    titleViewHolder.tvTitle.setText(mContext.getResources().getString(R.string.manage_my_game_add_title, mGameApp.size()));
                } else if (position == 0) {
                    titleViewHolder.tvTitle.setText(mContext.getResources().getString(R.string.manage_my_game_add_title, mGameApp.size()));
                } else {
                    titleViewHolder.tvTitle.setText(mContext.getResources().getString(R.string.manage_my_game_notadd_title, mOtherApp.size()));
                }
            } else {
                ContentViewHolder contentViewHolder = (ContentViewHolder) viewHolder;
                // The position is stored on the row so onClick can map a tapped view back to its
                // list and check index.
                contentViewHolder.itemView.setTag(position);
                if (mGameApp.size() == 0) {
                    initAppData(contentViewHolder, position, mOtherApp, mCheckList.get(position - 1));
                } else if (mOtherApp.size() == 0) {
                    initAppData(contentViewHolder, position, mGameApp, mCheckList.get(position - 1));
                } else {
                    // In the two-section layout, positions 1..G are games and any later content
                    // row is an other app.
                    if (position > 0 && position <= mGameApp.size()) {
                        initAppData(contentViewHolder, position, mGameApp, mCheckList.get(position - 1));
                    } else {
                        initOtherAppData(contentViewHolder, position);
                    }
                }
                contentViewHolder.itemView.setOnClickListener(this);
            }
        }

        /**
         * Maps position to list index position - 1, which fits the games section and a lone other
         * section, since both start at position 1. Position 1 gets the top background and position
         * list.size() the bottom one, while a one-item list gets the combined top-and-bottom
         * background.
         */
        private void initAppData(ContentViewHolder contentViewHolder, int position, ArrayList<PackageInfo> list, boolean isChecked) {
            ContentViewHolder viewHolder = contentViewHolder;

            viewHolder.bind(list.get(position - 1));

            if (list.size() == 1) { //只有一个时
                viewHolder.itemView.setBackgroundResource(R.drawable.selector_manage_mygame_item_top_bottom);
            } else {
                if (position == 1) { // 第一个
                    viewHolder.itemView.setBackgroundResource(R.drawable.selector_manage_mygame_item_top);
                } else if (position == list.size()) { //最后一个
                    viewHolder.itemView.setBackgroundResource(R.drawable.selector_manage_mygame_item_bottom);
                } else { //中间的
                    viewHolder.itemView.setBackgroundResource(R.drawable.selector_manage_mygame_item_normal);
                }
            }

            viewHolder.mSwitch.setChecked(isChecked);
            // The divider line is hidden under the last row of the section.
            if (position == list.size()) { //最后一个
                viewHolder.mLine.setVisibility(View.GONE);
            } else {
                viewHolder.mLine.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Handles other apps after G games: with G = 2 and three other apps, positions 4, 5 and 6
         * read mOtherApp indexes 0, 1 and 2. They get top, middle and bottom backgrounds and use
         * check indexes 2, 3 and 4.
         */
        private void initOtherAppData(ContentViewHolder contentViewHolder, int position) {
            ContentViewHolder viewHolder = contentViewHolder;

            viewHolder.bind(mOtherApp.get(position - mGameApp.size() - 2));

            if (mOtherApp.size() == 1) { //只有一个时
                viewHolder.itemView.setBackgroundResource(R.drawable.selector_manage_mygame_item_top_bottom);
            } else {
                if (position == mGameApp.size() + 2) { // 第一个
                    viewHolder.itemView.setBackgroundResource(R.drawable.selector_manage_mygame_item_top);
                } else if (position == (mGameApp.size() + mOtherApp.size() + 1)) { //最后一个
                    viewHolder.itemView.setBackgroundResource(R.drawable.selector_manage_mygame_item_bottom);
                } else { //中间的
                    viewHolder.itemView.setBackgroundResource(R.drawable.selector_manage_mygame_item_normal);
                }
            }

            viewHolder.mSwitch.setChecked(mCheckList.get(position - 2));
            if (position == (mGameApp.size() + mOtherApp.size() + 1)) { //最后一个
                viewHolder.mLine.setVisibility(View.GONE);
            } else {
                viewHolder.mLine.setVisibility(View.VISIBLE);
            }
        }


        @Override
        public int getItemViewType(int position) {
            // Position 0 is a title in every layout; G + 1 is a second title only when games
            // exist, since with no games all later rows are other apps.
            if (position == 0 || (!mGameApp.isEmpty() && position == mGameApp.size() + 1)) {
                return TYPE_TITLE;
            } else {
                return TYPE_CONTENT;
            }
        }

        @Override
        public int getItemCount() {
            // Each non-empty list adds its rows plus one title: 2 games and 3 others give 3 + 4 =
            // 7 rows, and two empty lists give 0.
            int gameCount, otherCount;
            gameCount = mGameApp.isEmpty() ? 0 : mGameApp.size() + 1;
            otherCount = mOtherApp.isEmpty() ? 0 : mOtherApp.size() + 1;
            return gameCount + otherCount;
        }

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            // Uses the same mapping as binding: with G = 2 and others present, a tap at position 5
            // gives check index 3, and a tap at position 2 gives 1.
            int checkPosition = (mGameApp.size() == 0 || mOtherApp.size() == 0) ? position - 1 : ((position > 0 && position <= mGameApp.size()) ? position - 1 : position - 2);
            Switch aSwitch = v.findViewById(R.id.item_switch);
            if (aSwitch == null) return;
            boolean isChecked = aSwitch.isChecked();
            // The switch flips in place without rebinding the row, and its new state is what
            // dealCheckedChanged receives.
            aSwitch.setChecked(!isChecked);
            // The check list takes the new state before any confirmation dialog is answered; its
            // Cancel sets it back.
            mCheckList.set(checkPosition, !isChecked);
            mDialogCheckPosition = checkPosition;
            dealCheckedChanged(position, !isChecked, aSwitch);
        }

        /**
         * Finds the tapped package with the same position arithmetic as binding. It asks for
         * confirmation only when a video app is being switched on; every other change goes
         * straight to updateData.
         */
        private void dealCheckedChanged(int position, boolean isChecked, Switch aSwitch) {

            String en;
            PackageInfo enPackageinfo;
            if (mGameApp.size() == 0) {
                en = mOtherApp.get(position - 1).packageName;
                enPackageinfo = mOtherApp.get(position - 1);
                if (Utils.isVideo(Utils.getAppMode(en)) && isChecked) {
                    showDialog(aSwitch, isChecked, en, enPackageinfo);
                } else {
                    updateData(isChecked, en, enPackageinfo);
                }
            } else if (mOtherApp.size() == 0) {
                en = mGameApp.get(position - 1).packageName;
                enPackageinfo = mGameApp.get(position - 1);
                if (Utils.isVideo(Utils.getAppMode(en)) && isChecked) {
                    showDialog(aSwitch, isChecked, en, enPackageinfo);
                } else {
                    updateData(isChecked, en, enPackageinfo);
                }
            } else if (position > 0 && position <= mGameApp.size()) {
                en = mGameApp.get(position - 1).packageName;
                enPackageinfo = mGameApp.get(position - 1);
                if (Utils.isVideo(Utils.getAppMode(en)) && isChecked) {
                    showDialog(aSwitch, isChecked, en, enPackageinfo);
                } else {
                    updateData(isChecked, en, enPackageinfo);
                }
            } else {
                en = mOtherApp.get(position - mGameApp.size() - 2).packageName;
                enPackageinfo = mOtherApp.get(position - mGameApp.size() - 2);
                if (Utils.isVideo(Utils.getAppMode(en)) && isChecked) {
                    showDialog(aSwitch, isChecked, en, enPackageinfo);
                } else {
                    updateData(isChecked, en, enPackageinfo);
                }
            }
        }

        /**
         * Switching on queues the name for the games and drops the package from the leaving list;
         * switching off does the reverse. Either way, any pending update is replaced by one
         * delayed by APP_MODE_UPDATE_DELAY, restarting the wait.
         */
        private void updateData(boolean isChecked, String en, PackageInfo enPackageinfo) {
            if (isChecked) {
                willMoveToGame.add(en);
                willMoveToApp.remove(enPackageinfo);
            } else {
                willMoveToGame.remove(en);
                willMoveToApp.add(enPackageinfo);
            }
            if (mHandler.hasMessages(WHAT_APP_MODE_UPDATE)) {
                mHandler.removeMessages(WHAT_APP_MODE_UPDATE);
            }
            mHandler.sendEmptyMessageDelayed(WHAT_APP_MODE_UPDATE,
                    APP_MODE_UPDATE_DELAY);
        }

        /**
         * The dialog is not cancelable, so one of the two buttons must be chosen. Cancel turns the
         * switch and its recorded state back off and queues nothing.
         */
        private void showDialog(Switch aSwitch, final boolean isChecked, final String en, final PackageInfo enPackageinfo) {
            // Built on the activity's themed wrapper rather than the adapter's base context.
            new AlertDialog.Builder(contextThemeWrapper)
                    .setTitle(R.string.mark_as_game_title)
                    .setMessage(R.string.mark_as_game_content)
                    .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming queues the change like a direct toggle; the switch and
                            // check list already hold the new state.
                            updateData(isChecked, en, enPackageinfo);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //取消状态
                            aSwitch.setChecked(!aSwitch.isChecked());
                            // Writes false at the index saved when the dialog opened; the dialog
                            // only opens when a switch is turned on, so the earlier state was off.
                            mCheckList.set(mDialogCheckPosition, false);
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Unbinding and nulling the binding makes a late load message do nothing. Removing the pending
     * update discards changes still waiting out the delay instead of applying them after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mManageGameBinding.unbind();
        mManageGameBinding = null;
        if (mHandler.hasMessages(WHAT_APP_MODE_UPDATE)) {
            mHandler.removeMessages(WHAT_APP_MODE_UPDATE);
        }
        mApplicationInfoList = null;
    }

    @Override
    public void finish() {
        // Runs after super.finish so the activity leaves with the activity_down_out exit animation
        // and no enter animation.
        super.finish();
        overridePendingTransition(0, R.anim.activity_down_out);
    }

}
