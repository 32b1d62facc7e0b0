/*
 * Keeps a process-wide, in-memory picture of which installed apps count as games, which apps are
 * candidates that could be moved into the game list, and related data: cached wallpaper URLs,
 * welfare deep links, the update-needed set and a daily recommendation. getAppData starts
 * GetAppTask, which scans installed packages on a worker thread, classifies each one through
 * Utils.getAppMode, and sorts the games by a saved order and then by install time. On the main
 * thread it then swaps the results into mApplicationInfoList, mApplicationMap and
 * mApplicationUidMap and notifies OnQueryAppListener instances. After initAppConfig registers this
 * object, package add, remove and change events patch those three views incrementally and notify
 * OnAppChangedListener instances. clear() tears everything down and nulls the singleton, so the
 * next getInstance builds a fresh one.
 */
package com.mivarex.gamelauncher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.SparseArray;

import com.mivarex.gamelauncher.bean.AppInfoBean;
import com.mivarex.gamelauncher.bean.BackgroundImageBean;
import com.mivarex.gamelauncher.bean.CooperationApp;
import com.mivarex.gamelauncher.bean.DailyRecommend;
import com.mivarex.gamelauncher.bean.GameWelfareBean;
import com.mivarex.gamelauncher.data.CooperationAppRepository;
import com.mivarex.gamelauncher.data.GameLauncherConfigManager;
import com.mivarex.gamelauncher.launcher.LauncherAppState;
import com.mivarex.gamelauncher.launcher.LauncherAppsCompatVL;
import com.mivarex.gamelauncher.net.Download;
import com.mivarex.gamelauncher.settings.reflectUtils.ApkIsExitUtil;
import com.mivarex.gamelauncher.usercenter.AppTimeComputer;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.util.ThreadPoolUtil;
import com.mivarex.gamelauncher.util.Utils;
import com.mivarex.gamelauncher.view.clipview.ClipImageBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package events reach the three callback methods below only between initAppConfig, which
 * registers this object with LauncherAppState, and clear, which removes it.
 */
public class DataAnalysisInstance implements LauncherAppState.OnAppsChangedCallback {

    private static final String TAG = "DataAnalysis";
    /**
     * Created lazily by getInstance and set back to null by clear, so a cleared instance is never
     * handed out again.
     */
    private static DataAnalysisInstance INSTANCE;
    public static final String PREFERENCE_TABLE_GAME_LAUNCHER = "game_launcher";

    public static final String APP_DETAILS_ACTIVITY_CLASS_NAME =
            "android.app.AppDetailsActivity";

    private UserManagerCompat mUserManager;

    public static final String FINGER_TRAIN = "com.mivarex.fingertrain";
    public static final String PREFERENCE_LAST_START_GAME = "last_start_game";
    public static String LAST_PACKAGE_NAME;

    public static final boolean DEBUG = true;
    public static boolean IN_DIVING = false;

    /**
     * Packages in this set pass the scan's launcher-activity filter even when they are system apps
     * or have no launcher activity. They are still kept as games only if Utils.isGame accepts
     * their mode.
     */
    private static final HashSet<String> SYSTEM_GAME_LIST = new HashSet<>();
    static {
        SYSTEM_GAME_LIST.add(FINGER_TRAIN);
    }

    public static final String PREFERENCE_TABLE_VIRTUAL_GAME = "virtual_game_app";
    public static final String PREFERENCE_VIRTUAL_GAME = "virtual_game";
    public static final String PREFERENCE_TABLE_WALLPAPERS = "game_wallpapers";
    public static final String PREFERENCE_TABLE_SMALL_WALLPAPERS = "game_small_wallpapers";
    public static final String PREFERENCE_BACKGROUND_IMAGEBEAN = "game_background_imagebean";

    public static final String PREFERENCE_TABLE_RECOMMEND_KEYS = "recommend_keys";

    private long mWifiTotalBytes;
    private long mMobileTotalBytes;
    //这里保存每一天每一款游戏类型对应的时长
    private LongSparseArray<HashMap<String, Long>> gameTimeMap = new LongSparseArray<>();
    //保存每一天总时长
    private LongSparseArray<Long> oneDayTimeMap = new LongSparseArray<>();

    private HashMap<String, Long> oneGameTotalTimeMap = new HashMap<>();

    //日期的key排序
    private  ArrayList<Long> dayList = new ArrayList<>();
    //当天游戏对应的时长
    private HashMap<String,Long> todayGameTimeMap = new HashMap<>();
    //保存前三的数据
    private HashMap<String, Integer> mTop3Game = new HashMap<>();
    private ArrayList<String> mTodayTop3Game = new ArrayList<>();

    /**
     * Ordered game list shown to callers. The scan puts FINGER_TRAIN at index 0 when it is a game,
     * and updateApplicationData inserts later arrivals just behind it.
     */
    private ArrayList<PackageInfo> mApplicationInfoList = new ArrayList<>();
    /**
     * Package name to game info. It is the membership test behind inSharkSpace, addApplication and
     * updateApplication, and it has to hold the same packages as the list and the uid map.
     */
    private HashMap<String, PackageInfo> mApplicationMap = new HashMap<>();
    /**
     * Same games keyed by application uid, so a uid can be resolved to its game without scanning
     * the list.
     */
    private SparseArray<PackageInfo> mApplicationUidMap = new SparseArray<>();
    private HashMap<String, GameTimeDetail> mGameDetails = new HashMap<>();
    private long mAllGameTime;
    private long mTodayGameTimes;

    private ArrayList<NetBytes> mNetBytesList = new ArrayList<>();
    /**
     * Non-game apps found by the scan, keyed by package name. Together with mTempToGameApp it
     * forms the candidate pool that moveOtherToGames draws from and moveGameToOther feeds.
     */
    private HashMap<String, PackageInfo> mOtherApp = new HashMap<>();
    /**
     * The same candidates as mOtherApp in display order, newest install first after a scan.
     * moveGameToOther appends to the end.
     */
    private ArrayList<PackageInfo> mTempToGameApp = new ArrayList<>();

    /**
     * Package to large wallpaper URL. The scan fills it from the SharedPreferences cache first and
     * then merges network results over it.
     */
    private HashMap<String, String> mWallpaperUrls = new HashMap<>();
    private HashMap<String, String> mSmallWallpaperUrls = new HashMap<>();

    private HashMap<String, String> mRecommendKeyUrls = new HashMap<>();

    private BackgroundImageBean backgroundImageBean;
    private GameWelfareBean gameWelfareBean;
    private HashMap<String, String> mWelfareData = new HashMap<>();
    /**
     * Welfare activities per package, merged from each scan's welfare download. Entries are never
     * removed by the scan.
     */
    private HashMap<String, List<GameWelfareBean.RecommendBean.Recommend.Activities>> mWelfareActiviesData = new HashMap<>();

    /**
     * Becomes true whenever addApplication runs. It returns to false once dealAddApplication has
     * handed an add to at least one non-null listener, or on every GetAppTask progress update.
     */
    private boolean mFavoritesChanged;
    private GetAppTask mGetAppTask;
    private HashSet<String> mNeedUpdateApp = new HashSet<>();
    /**
     * Maps a package to the first launcher activity it has in the user returned by getXspaceUser.
     * hasXspaceApp consults it only while that user exists.
     */
    private HashMap<String, LauncherActivityInfo> mInXSpaceApp = new HashMap<>();
    private boolean showUpgradePoint;

    /**
     * Holds the package most recently handed to the delayed re-check. It keeps that value after
     * the run, so a later run that finds the queue empty checks it again.
     */
    private PackageInfo newPackageInfo;
    private ArrayList<PackageInfo> mPendingPackages = new ArrayList<>();
    private long queryEnd;
    /**
     * Re-checks, one second later, a package whose mode was 0 when it was added. If the package is
     * now a game it goes through dealAddApplication; otherwise it is dropped and not re-queued.
     */
    private Runnable delayQueryRunnable = new Runnable() {
        @Override
        public void run() {
            // Entries are taken first in, first out. Each addApplication call with mode 0 posts
            // its own run, so each run consumes one queued package.
            if(!mPendingPackages.isEmpty()){
                DataAnalysisInstance.this.newPackageInfo = mPendingPackages.remove(0);
            }
            // If the queue was already empty, the previous newPackageInfo is checked again.
            // dealAddApplication's index check keeps this from adding a second list entry.
            if(DataAnalysisInstance.this.newPackageInfo != null){
                int appType = isGame(DataAnalysisInstance.this.newPackageInfo.packageName);
                if(Utils.isGame(appType) ){
                    dealAddApplication(DataAnalysisInstance.this.newPackageInfo);
                }
            }
        }
    };
    private OnDailyRecommendListener mOnDailyRecommendListener;
    private boolean showGameRecommend;
    private DailyRecommend mDailyRecommend;
    private GetDailyRecommendTask mGetDailyRecommendTask;

    /**
     * Custom clip settings per package for large images. The scan merges them from preferences
     * without clearing, so entries persist for the life of the instance.
     */
    public HashMap<String, ClipImageBean> mClipImageBeanMap = new HashMap<>();
    public HashMap<String, ClipImageBean> mSmallClipInfoBeanMap = new HashMap<>();

    private AppTimeComputer mAppTimeComputer;

    /**
     * Duplicates are allowed here, so a listener added twice receives each callback twice.
     */
    private ArrayList<OnQueryAppListener> mOnQueryAppListeners = new ArrayList<>();
    private ArrayList<OnQueryGameTimeListener>  mOnQueryGameTimeListeners = new ArrayList<>();
    /**
     * Deduplicated on add, unlike the two query-listener lists above.
     */
    private List<OnAppChangedListener> onAppChangedListenerList = new ArrayList<>();

    /**
     * Bound to the main looper. It runs the delayed mode re-check and the update-flag callback on
     * the main thread whichever thread triggered them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private CooperationAppRepository mCooperationAppRepository;
    private GameLauncherConfigManager mGameLauncherConfigManager;

    private DataAnalysisInstance(){
        mCooperationAppRepository = new CooperationAppRepository();
        mAppTimeComputer = new AppTimeComputer();
        mGameLauncherConfigManager = new GameLauncherConfigManager();
    }

    public GameLauncherConfigManager getGameLauncherConfigManager() {
        return mGameLauncherConfigManager;
    }

    /**
     * After clear() sets INSTANCE to null, the next call builds a new instance with a new
     * repository, time computer and config manager.
     */
    public static DataAnalysisInstance getInstance() {
        if (INSTANCE == null) {
            synchronized (DataAnalysisInstance.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DataAnalysisInstance();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Created at most once per instance. clear() terminates it and nulls it, and the next
     * getAppData creates it again before a scan reads it.
     */
    public UserManagerCompat initUserManager(Context context) {
        if (mUserManager == null) {
            mUserManager = new UserManagerCompat(context);
        }
        return mUserManager;
    }

    /**
     * Unregistering from package events and removing the pending re-check come first, so no event
     * or delayed run touches the collections while they are emptied.
     */
    public void clear(){
        LauncherAppState.getInstance().removeOnAppsChangedCallbacks(this);
        handler.removeCallbacks(delayQueryRunnable);

        gameTimeMap.clear();
        oneDayTimeMap.clear();
        oneGameTotalTimeMap.clear();
        dayList.clear();
        todayGameTimeMap.clear();
        mTop3Game.clear();
        mApplicationInfoList.clear();
        mTempToGameApp.clear();
        mOtherApp.clear();

        if(mApplicationMap != null) {
            mApplicationMap.clear();
        }
        mApplicationUidMap.clear();

        // cancel makes onProgressUpdate bail out, so a scan cancelled before it publishes leaves
        // the emptied game views empty.
        if(mGetAppTask != null && mGetAppTask.isRunning){
            mGetAppTask.cancel(true);
        }
        mGameDetails.clear();

        mNetBytesList.clear();

        if(mUserManager != null){
            mUserManager.onTerminate();
            mUserManager = null;
        }

        if(mAppTimeComputer != null){
            mAppTimeComputer.clear();
            mAppTimeComputer = null;
        }

        if(mCooperationAppRepository != null) {
            mCooperationAppRepository = null;
        }

        if(mGameLauncherConfigManager != null){
            mGameLauncherConfigManager.clear();
            mGameLauncherConfigManager = null;
        }
        // Nulled last, so every field of this object has already been released or reset before
        // getInstance can build a replacement.
        INSTANCE = null;
    }

    /**
     * commit writes synchronously on the calling thread, so the value is on disk when this
     * returns.
     */
    public void saveStartGame(Context context,String pkgName){
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_TABLE_GAME_LAUNCHER,Context.MODE_PRIVATE);
        preferences.edit().putString(PREFERENCE_LAST_START_GAME,pkgName)
                .commit();
    }

    /**
     * Returns null when no game start has ever been saved.
     */
    public String getLastGame(Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_TABLE_GAME_LAUNCHER,Context.MODE_PRIVATE);
        return preferences.getString(PREFERENCE_LAST_START_GAME,null);
    }

    /**
     * Returns the live map; callers see later changes and their own changes affect this object.
     */
    public HashMap<String,GameTimeDetail> getAllGameTimeDetails(){
        return mGameDetails;
    }

    public GameTimeDetail getGameTimeDetailByPkg(String pkgName){
        return mGameDetails.get(pkgName);
    }

    /**
     * Returns the live list, so it reflects every later insertion, removal and scan swap.
     */
    public ArrayList<PackageInfo> getAllApplicationInfo(){
        return mApplicationInfoList;
    }

    /**
     * 更新所有应用的数据
     * @param applicationList
     */
    public void updateAllApplicationInfo(ArrayList<PackageInfo> applicationList){
        mApplicationInfoList.clear();
        mApplicationInfoList.addAll(applicationList);
    }

    public SparseArray<PackageInfo> getApplicationUidMap(){
        return mApplicationUidMap;
    }

    /**
     * Only the persisted classification changes, on a new thread; the in-memory game and candidate
     * views are not touched here.
     */
    public void removeGameFromSharkspace(Context context, String pkg) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                removeGame(pkg);
            }
        }).start();
    }

    public void removeGame(String pkg) {
        Utils.moveGameToApp(pkg);
    }

    public void closeAndRemoveGame(Context context, String complete, boolean removeGame) {
    }

    public void openToGameApp(Context context, String game) {
    }

    public void registerContentProvider(Context context) {
    }

    public void unregisterContentProvider(Context context) {
    }

    public void updateGameType(Context context, HashSet<String> gamePkgList) {
    }

    /**
     * Returns null when nothing has been stored. The set comes straight from SharedPreferences,
     * whose contract says it must not be modified.
     */
    public Set<String> getVirtualGame(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_TABLE_VIRTUAL_GAME, Context.MODE_PRIVATE);
        Set<String> virtualGame = preferences.getStringSet(PREFERENCE_VIRTUAL_GAME, null);
        return virtualGame;
    }

    public ArrayList<PackageInfo> getTempToGameApps(){
        return mTempToGameApp;
    }

    /**
     * For each package currently in the candidate pool, moves it into all three game views at the
     * top, behind FINGER_TRAIN, and persists the change via Utils.moveAppToGame on the calling
     * thread. Packages not in mOtherApp are skipped, a null or empty list does nothing, and no
     * OnAppChangedListener is notified.
     */
    public void moveOtherToGames(List<String> tempGame){
        if(tempGame != null && !tempGame.isEmpty()) {
            for(String pkg : tempGame){
                PackageInfo info = mOtherApp.get(pkg);
                if(info != null) {
                    mOtherApp.remove(pkg);
                    // Removal matches the same PackageInfo object that the scan or moveGameToOther
                    // put into both candidate collections.
                    mTempToGameApp.remove(info);
                    if(DataAnalysisInstance.DEBUG) {
                        Log.v(TAG, "moveOtherToGames, pkg:" + pkg);
                    }
                    mApplicationMap.put(info.packageName, info);
                    updateApplicationData(info);
                    mApplicationUidMap.put(info.applicationInfo.uid, info);
                    Utils.moveAppToGame(pkg);
                }
            }
        }
    }

    /**
     * Inserts at the front, but just behind FINGER_TRAIN if it sits at index 0. Example:
     * [FINGER_TRAIN, A, B] plus C gives [FINGER_TRAIN, C, A, B]; [A, B] plus C gives [C, A, B]; an
     * empty list gives [C].
     */
    private void updateApplicationData(PackageInfo applicationInfo){
        if(mApplicationInfoList.size() > 0){
            if(mApplicationInfoList.get(0).packageName.equals(FINGER_TRAIN)){
                mApplicationInfoList.add(1, applicationInfo);

            }else {
                mApplicationInfoList.add(0, applicationInfo);
            }

        }else{
            mApplicationInfoList.add(0, applicationInfo);
        }
    }

    /**
     * Takes the package out of all three game views, appends it to the candidate pool, and
     * persists the change on a new thread. List removal here matches by object, not by package
     * name.
     */
    public void moveGameToOther(PackageInfo applicationInfo){
        final String pkg = applicationInfo.packageName;
        mApplicationMap.remove(pkg);
        mApplicationInfoList.remove(applicationInfo);
        mApplicationUidMap.remove(applicationInfo.applicationInfo.uid);
        mTempToGameApp.add(applicationInfo);
        mOtherApp.put(pkg, applicationInfo);

        new Thread(new Runnable() {
            @Override
            public void run() {
                removeGame(pkg);
            }
        }).start();
    }

    /**
     * Unlike the single-package overload, list entries are matched by package name, so a different
     * PackageInfo object for the same package is still removed. Persistence goes through
     * ThreadPoolUtil, one task per package.
     */
    public void moveGameToOther(List<PackageInfo> temps){
        for(int i = 0; i < temps.size(); i++){
            PackageInfo applicationInfo = temps.get(i);
            final String pkg = applicationInfo.packageName;
            mApplicationMap.remove(pkg);

            for (int j= 0; j < mApplicationInfoList.size(); j++){
                PackageInfo info = mApplicationInfoList.get(j);
                if(info.packageName.equals(pkg)){
                    mApplicationInfoList.remove(j);
                }
            }
            mApplicationUidMap.remove(applicationInfo.applicationInfo.uid);
            mTempToGameApp.add(applicationInfo);
            mOtherApp.put(pkg, applicationInfo);
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    removeGame(pkg);
                }
            });
        }
    }

    /**
     * Removes a game from all three views by name. Listeners are not notified, and nothing happens
     * when the package is not a game.
     */
    private void removeGameApp(String pkg){
        PackageInfo info = mApplicationMap.get(pkg);
        if(info != null){
            mApplicationMap.remove(pkg);
            mApplicationInfoList.remove(info);
            mApplicationUidMap.remove(info.applicationInfo.uid);
        }
    }

    /**
     * Appends at the end of the list, unlike updateApplicationData, and does not check for an
     * existing list entry.
     */
    private void addToGameApp(PackageInfo packageInfo){

        mApplicationMap.put(packageInfo.packageName, packageInfo);
        mApplicationInfoList.add(packageInfo);
        mApplicationUidMap.put(packageInfo.applicationInfo.uid, packageInfo);

    }

    /**
     * Reads the home recommendation preference first and then always requests a full scan that
     * includes the wallpaper download.
     */
    public void getAppData(Context context) {
        showGameRecommend = PreferencesUtil.getHomeGameRecommend(context);
        getAppData(context, true);
    }

    /**
     * initUserManager must run first because the scan reads mUserManager to decide whether to look
     * up Xspace activities. While a scan is running, the call is ignored and the running scan's
     * results stand.
     */
    public void getAppData(Context context, boolean loadWallpaper) {
        initUserManager(context);
        if (mGetAppTask == null || !mGetAppTask.isRunning) {
            mGetAppTask = new GetAppTask(context.getApplicationContext(), loadWallpaper);
            mGetAppTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public ArrayList<Long>  getDayList(){
        return mAppTimeComputer.getDayKey();
    }

    public PackageInfo getApplicationInfo(String pkg){
        return mApplicationMap.get(pkg);
    }

    /**
     * The three views are updated before listeners are told, so a listener reading
     * getAllApplicationInfo already sees the removal. Listeners are notified even when the package
     * was not in the list.
     */
    public void removeApplication(PackageInfo packageInfo){
        mApplicationMap.remove(packageInfo.packageName);
        int index = Utils.applicationIndexOf(mApplicationInfoList, packageInfo);
        if(index >= 0) {
            mApplicationInfoList.remove(index);
        }
        mApplicationUidMap.remove(packageInfo.applicationInfo.uid);

        for(OnAppChangedListener changedListener : onAppChangedListenerList){
            if(changedListener != null) {
                changedListener.onAppRemoved(packageInfo);
            }
        }
    }

    /**
     * Outcomes: a package already in the game map changes nothing beyond the flag. A game mode
     * goes straight to dealAddApplication. Mode 0 is queued for a re-check one second later. Any
     * other mode is ignored.
     */
    public void addApplication(PackageInfo packageInfo){
        mFavoritesChanged = true;
        if(!mApplicationMap.containsKey(packageInfo.packageName)){
            int appType = isGame(packageInfo.packageName);
            if(Utils.isGame(appType) ){
                dealAddApplication(packageInfo);

            }else if(appType == 0){
                // type not known yet, query again later
                newPackageInfo = packageInfo;
                mPendingPackages.add(packageInfo);
                // postDelayed queues a separate run for each call, so three packages added within
                // the same second produce three runs, each draining one queue entry.
                handler.postDelayed(delayQueryRunnable, 1000);
            }
        }
    }

    /**
     * The index check prevents a second list entry, while both maps are always overwritten with
     * the new object. Listeners are called after the views change. With no non-null listener the
     * favorites flag stays true.
     */
    private void dealAddApplication(PackageInfo packageInfo){
        int index = Utils.applicationIndexOf(mApplicationInfoList, packageInfo);
        if(index < 0) {
            updateApplicationData(packageInfo);
        }
        mApplicationMap.put(packageInfo.packageName, packageInfo);
        mApplicationUidMap.put(packageInfo.applicationInfo.uid, packageInfo);

        for(OnAppChangedListener changedListener : onAppChangedListenerList){
            if(changedListener != null) {
                changedListener.onAppAdded(packageInfo);
                mFavoritesChanged = false;
            }
        }
    }

    /**
     * Packages with no launcher activity in that user are not recorded; otherwise only the first
     * activity returned is kept.
     */
    public void addXspaceApp(String pkg, UserHandle user, Context context) {
        final LauncherAppsCompatVL launcherApps = LauncherAppsCompatVL.getInstance(context);
        List<LauncherActivityInfo> activityInfos =  launcherApps.getActivityList(pkg, user);
        if(activityInfos == null || activityInfos.size() == 0){
            return;
        }
        mInXSpaceApp.put(pkg, activityInfos.get(0));
    }

    public void removeXspaceApp(String pkg){
        mInXSpaceApp.remove(pkg);
    }

    /**
     * Only packages already in the game map are handled. The new PackageInfo replaces the old one
     * at the same list position, or is inserted at the top if the list has no entry for it, and
     * then listeners are told.
     */
    public void updateApplication(PackageInfo packageInfo){

        if(mApplicationMap.containsKey(packageInfo.packageName)){
            mApplicationMap.put(packageInfo.packageName,packageInfo);
            mApplicationUidMap.put(packageInfo.applicationInfo.uid, packageInfo);

            int index = Utils.applicationIndexOf(mApplicationInfoList, packageInfo);
            if(index < 0) {
                updateApplicationData(packageInfo);
            }else{
                mApplicationInfoList.remove(index);
                mApplicationInfoList.add(index, packageInfo);
            }

            for(OnAppChangedListener changedListener : onAppChangedListenerList){
                if(changedListener != null) {
                    changedListener.onAppUpdate(packageInfo);
                }
            }
        }

    }

    public String getWelfareDeepLink(String pkgName) {
        return mWelfareData.get(pkgName);
    }

    public List<GameWelfareBean.RecommendBean.Recommend.Activities> getWelfareActiviesData(String pkgName) {
        return mWelfareActiviesData.get(pkgName);
    }

    /**
     * Returns null when neither the preference cache nor a network response supplied a URL for the
     * package.
     */
    public String getAppWallpaper(String pkg){
        return mWallpaperUrls.get(pkg);
    }

    public String getSmallAppWallpaper(String pkg) {
        return mSmallWallpaperUrls.get(pkg);
    }

    public String getKeyUrl(String pkg) {
        return mRecommendKeyUrls.get(pkg);
    }

    /**
     * Answers from the game name map, so it is false for every package until the first scan
     * publishes its progress, and after clear().
     */
    public boolean inSharkSpace(String packageName){
        return mApplicationMap.containsKey(packageName);
    }

    /**
     * Returns the raw mode from Utils.getAppMode rather than a boolean. The scan treats 30 as
     * excluded outright and addApplication treats 0 as not yet known.
     */
    public int isGame(String packageName){
        return Utils.getAppMode(packageName);
    }

    /**
     * Dereferences mUserManager directly, so initUserManager must have run. An already cached
     * package returns at once; when called by the scan, this writes mInXSpaceApp from the worker
     * thread.
     */
    public void setXspaceApp(Context context, String pkg){
        if(mInXSpaceApp.containsKey(pkg)){
            return;
        }
        UserHandle userHandle = mUserManager.getXspaceUser();
        if(userHandle != null) {
            final LauncherAppsCompatVL launcherApps = LauncherAppsCompatVL.getInstance(context);
            List<LauncherActivityInfo> activityInfos = launcherApps.getActivityList(pkg, userHandle);
            if (activityInfos == null || activityInfos.size() == 0) {
                return;
            }
            mInXSpaceApp.put(pkg, activityInfos.get(0));
        }
    }

    /**
     * Reports false whenever the user manager is missing or the Xspace user no longer exists, even
     * if mInXSpaceApp still holds the package.
     */
    public boolean hasXspaceApp(String pkg){
        if(mUserManager != null && mUserManager.hasXspaceUser()){
            return mInXSpaceApp.containsKey(pkg);
        }
        return false;
    }

    public ClipImageBean getClipImageBean(String pkgName) {
        return mClipImageBeanMap.get(pkgName);
    }

    public ClipImageBean getSmallClipImageBean(String pkgName){
        return mSmallClipInfoBeanMap.get(pkgName);
    }

    /**
     * LauncherAppState.OnAppsChangedCallback start
     */

    @Override
    public void onPackageAdded(String packageName, UserHandle user) {
        try{
            Context context = LauncherAppState.getContext();
            if(UserManagerCompat.isXspace(user)){
                addXspaceApp(packageName, user, context);
            }else {
                PackageInfo packageInfo = context .
                        getPackageManager().getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                if(packageInfo != null) {
                    addApplication(packageInfo);
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPackageRemoved(String packageName, UserHandle user) {

        if(UserManagerCompat.isXspace(user)){
            removeXspaceApp(packageName);
        }else {
            PackageInfo packageInfo = DataAnalysisInstance.getInstance().getApplicationInfo(packageName);
            if (packageInfo != null) {
                removeApplication(packageInfo);
            }
        }
    }

    @Override
    public void onPackageChanged(String packageName, UserHandle user) {
        try{
            Context context = LauncherAppState.getContext();
            PackageInfo packageInfo = context .
                    getPackageManager().getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            if(packageInfo != null) {
                updateApplication(packageInfo);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * LauncherAppState.OnAppsChangedCallback end
     */
    public BackgroundImageBean getBackgroundImageBean(Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_BACKGROUND_IMAGEBEAN, Context.MODE_PRIVATE);
        String imageBeanJson = preferences.getString("imageBean", null);
        if (!TextUtils.isEmpty(imageBeanJson)) {
            Gson gson = new Gson();
            BackgroundImageBean imagebean = gson.fromJson(imageBeanJson, new TypeToken<BackgroundImageBean>(){}.getType());
            return imagebean;
        }
        return null;
    }

    /**
     * In-memory bean from the latest scan download; it stays null until a download parses.
     */
    public BackgroundImageBean getBackgroundImageBean(){
        return  backgroundImageBean;
    }

    /**
     * Tests the FLAG_SYSTEM bit; the scan uses it to keep system apps out of the launcher-activity
     * set.
     */
    private boolean isSystemApp(ApplicationInfo appInfo){
        return (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public GameWelfareBean getGameWelfareBean() {
        return gameWelfareBean;
    }

    public void addOnQueryAppListener(OnQueryAppListener listener){
        if(listener != null) {
            mOnQueryAppListeners.add(listener);
        }
    }

    public void removeOnQueryAppListener(OnQueryAppListener listener){
        if(listener != null) {
            mOnQueryAppListeners.remove(listener);
        }
    }

    /**
     * Runs on the main thread from onProgressUpdate and passes the live game list, not the task's
     * private copy.
     */
    private void onQueryAppComplete(List<PackageInfo> games){
        for(OnQueryAppListener listener : mOnQueryAppListeners){
            listener.onQueryComplete(games);
        }
    }

    /**
     * Called on progress 2, after cached wallpapers load, and again from onPostExecute after the
     * network merge, so listeners can get this twice per scan.
     */
    private void onLoadWallpapers(){
        for(OnQueryAppListener listener : mOnQueryAppListeners){
            listener.onLoadWallpapers();
        }
    }

    private void queryGameTimeComplete(){
        for(OnQueryGameTimeListener changedListener : mOnQueryGameTimeListeners){
            changedListener.onLastWeekGameTime();
        }
    }

    private void todayGameTimeComplete(){
        for(OnQueryGameTimeListener changedListener : mOnQueryGameTimeListeners){
            changedListener.onTodayGameTime();
        }
    }

    public void addOnQueryGameTimeListener(OnQueryGameTimeListener listener){
        mOnQueryGameTimeListeners.add(listener);
    }

    public void removeOnQueryGameTimeListener(OnQueryGameTimeListener listener){
        mOnQueryGameTimeListeners.remove(listener);
    }

    /**
     * Uses equals through contains, so the same listener registered twice receives each event
     * once.
     */
    public void addOnAppChangedListener(OnAppChangedListener listener){
        if(!onAppChangedListenerList.contains(listener)) {
            onAppChangedListenerList.add(listener);
        }
    }

    public void removeOnAppChangedListener(OnAppChangedListener listener){
        if(onAppChangedListenerList.contains(listener)) {
            onAppChangedListenerList.remove(listener);
        }
    }

    private OnQueryNetworkStateListener mOnQueryNetworkStateListener;
    public void setOnQueryNetworkStateListener(OnQueryNetworkStateListener networkStateListener){
        this.mOnQueryNetworkStateListener = networkStateListener;
    }

    /**
     * True after addApplication until a listener has received the add or a scan has published
     * progress.
     */
    public boolean gameAppChanged(){
        return mFavoritesChanged;
    }

    /**
     * Copies the set and persists it with a synchronous commit. The flag is derived from the copy,
     * and the listener is called later on the main thread with whatever showUpgradePoint holds
     * when the post runs, so this may be called from any thread.
     */
    public void setNeedUpdate(Context context, HashSet<String> needUpdateApp){
        mNeedUpdateApp.clear();
        mNeedUpdateApp.addAll(needUpdateApp);
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_TABLE_GAME_LAUNCHER,Context.MODE_PRIVATE);

        // An empty set removes the key instead of storing an empty set, so a later read falls back
        // to its default.
        if(needUpdateApp.isEmpty()){
            preferences.edit().remove("need_update_apps").commit();
        }else {
            preferences.edit().putStringSet("need_update_apps", needUpdateApp).commit();
        }
        showUpgradePoint = !mNeedUpdateApp.isEmpty();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(mOnAppUpdateListener != null) {
                    mOnAppUpdateListener.onUpdateChange(showUpgradePoint);
                }
            }
        });

    }

    /**
     * A null or empty package name answers false without consulting the set.
     */
    public boolean needUpdate(String pkgName){
        if(TextUtils.isEmpty(pkgName)){
            return false;
        }
        return mNeedUpdateApp.contains(pkgName);
    }

    private OnAppUpdateListener mOnAppUpdateListener;
    public boolean upgradePointShowing(){
        return showUpgradePoint;
    }

    /**
     * Changes only the in-memory flag. mNeedUpdateApp and the stored set stay, so needUpdate still
     * answers per package.
     */
    public void setUpgradePointShowing(boolean show){
        showUpgradePoint = show;
    }

    public void setOnAppUpdateListener(OnAppUpdateListener onAppUpdateListener){
        mOnAppUpdateListener = onAppUpdateListener;

    }

    /**
     * While this is off, getDailyRecommend returns null and hasDailyRecommend returns false even
     * if a recommendation was fetched.
     */
    public void showGameRecommend(boolean show){
        showGameRecommend = show;
    }

    public DailyRecommend getDailyRecommend() {
        return showGameRecommend ? mDailyRecommend : null;
    }

    public boolean hasDailyRecommend() {
        return mDailyRecommend != null && showGameRecommend;
    }

    /**
     * Nothing happens unless Utils.actionExist finds the transfer action. A new task starts only
     * when none exists or the previous one has stopped; the inner listener stores the result
     * before forwarding it to the outside listener.
     */
    public void requestDailyRecommend(Context context) {
        if (Utils.actionExist(context, "com.mivarex.bsamagent.action.TRANSFER")) {
            if (mGetDailyRecommendTask == null || mGetDailyRecommendTask.isStopped()) {
                mGetDailyRecommendTask = new GetDailyRecommendTask(context, new OnDailyRecommendListener() {
                    @Override
                    public void onDailyRecommendFound(DailyRecommend dailyRecommend) {
                        mDailyRecommend = dailyRecommend;
                        if (mOnDailyRecommendListener != null) {
                            mOnDailyRecommendListener.onDailyRecommendFound(dailyRecommend);
                        }
                    }
                });
                mGetDailyRecommendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    public void setOnDailyRecommendListener(OnDailyRecommendListener onDailyRecommendListener) {
        this.mOnDailyRecommendListener = onDailyRecommendListener;
    }

    public AppTimeComputer getAppTimeComputer(){
        return mAppTimeComputer;
    }

    /**
     * Delegates to the time computer, which is null after clear().
     */
    public Long[] getLastLaunch(String pkg){
        return mAppTimeComputer.getLastLaunch(pkg);
    }

    public boolean isCooperationApp(String packageName){
        return mCooperationAppRepository.isCooperationApp(packageName);
    }

    public CooperationApp getCooperationApp(String packageName){
        return mCooperationAppRepository.getCooperationApp(packageName);
    }

    /**
     * Package events arrive only after this registration, and clear() removes it. The repository
     * and config loads start here as well.
     */
    public void initAppConfig(Context context) {
        LauncherAppState.getInstance().addOnAppsChangedCallbacks(this);
        mCooperationAppRepository.getCooperationApps(context);
        mGameLauncherConfigManager.getGameLauncherConfig(context);
    }

    /**
     * NEW_TASK lets the intent be started from a non-activity context, and setPackage limits
     * resolution to the FINGER_TRAIN package.
     */
    public Intent getFingerTrainIntent() {
        Intent intent = new Intent("android.intent.action.FINGERTRAIN");
        intent.setPackage(FINGER_TRAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Every callback fires after the three game views already reflect the change, so
     * getAllApplicationInfo and getApplicationInfo inside a callback see the new state.
     */
    public interface OnAppChangedListener{
        void onAppAdded(PackageInfo applicationInfo);
        void onAppUpdate(PackageInfo applicationInfo);
        void onAppRemoved(PackageInfo applicationInfo);
    }

    public interface OnQueryGameTimeListener{
        void onLastWeekGameTime();
        void onTodayGameTime();
    }

    public interface OnQueryNetworkStateListener{
        void onQueryComplete(ArrayList<NetBytes> netBytes);
    }

    /**
     * onQueryComplete fires once per published scan with the live game list; onLoadWallpapers can
     * fire twice per scan, for cached and for downloaded wallpapers.
     */
    public interface OnQueryAppListener{
        void onQueryComplete(List<PackageInfo> games);
        void onLoadWallpapers();
    }

    public interface OnDailyRecommendListener {
        void onDailyRecommendFound(DailyRecommend dailyRecommend);
    }

    /**
     * Called on the main thread with the current showUpgradePoint value.
     */
    public interface OnAppUpdateListener {
        void onUpdateChange(boolean show);
    }

    /**
     * Static, so it holds no implicit reference to the singleton. isRunning starts true and goes
     * false after onPostExecute or stop(); once false, the parse is skipped and the result is
     * dropped.
     */
    public static class GetDailyRecommendTask extends AsyncTask<Void, Void, DailyRecommend> {
        private Context context;
        OnDailyRecommendListener onDailyRecommendListener;
        boolean isRunning = true;

        public GetDailyRecommendTask(Context context, OnDailyRecommendListener onDailyRecommendListener) {
            this.context = context;
            this.onDailyRecommendListener = onDailyRecommendListener;
        }

        public boolean isStopped() {
            return !isRunning;
        }

        public void stop() {
            isRunning = false;
        }

        @Override
        protected DailyRecommend doInBackground(Void... voids) {
            // Blocking network call, made here on the AsyncTask worker thread.
            String json = Download.getDailyRecommend();
            if (isRunning && !TextUtils.isEmpty(json)) {
                try {
                    // getJSONObject throws rather than returning null when Data is missing or not
                    // an object; the catch below then makes the task return null.
                    JSONObject jsonObject = new JSONObject(json),  jsonData;
                    jsonData = jsonObject.getJSONObject("Data");
                    int code = jsonObject.optInt("Code");
                    if (code == 0 && jsonData != null) {
                        JSONArray recommendArr = jsonData.optJSONArray("Recommends");
                        if (recommendArr == null) {
                            return null;
                        }
                        // The first entry whose FeedType is not 3 wins at once, while type 3
                        // entries are taken only when ApkIsExitUtil says the package is not
                        // installed. Example: [type 3 installed, type 1] yields the type 1 entry;
                        // [type 3 installed, type 3 not installed, type 1] yields the second
                        // entry.
                        for (int i = 0; i < recommendArr.length(); i++) {
                            JSONObject singleRecommend = recommendArr.optJSONObject(i);
                            int feedType = singleRecommend.optInt("FeedType");
                            if (feedType != 3) {
                                return DailyRecommend.parseFromJSONObject(singleRecommend);
                            }
                            final String pkgName = singleRecommend.optString("PkgName");
                            if (!ApkIsExitUtil.isMohuAppInstalled(context, pkgName)) {//未安装的APP，可以推荐
                                return DailyRecommend.parseFromJSONObject(singleRecommend);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        /**
         * Setting isRunning to false afterwards makes isStopped true, so the next
         * requestDailyRecommend builds a fresh task.
         */
        @Override
        protected void onPostExecute(DailyRecommend dailyRecommend) {
            super.onPostExecute(dailyRecommend);
            if (isRunning && dailyRecommend != null && onDailyRecommendListener != null) {
                onDailyRecommendListener.onDailyRecommendFound(dailyRecommend);
            }
            isRunning = false;
        }
    }

    /**
     * Loads the game list in stages. Progress 1 means the sorted game list is ready. Progress 2
     * means cached wallpapers are loaded. onPostExecute means network wallpapers are merged.
     * doInBackground builds its results in task fields, and they are only swapped into the shared
     * maps and lists on the main thread in onProgressUpdate.
     */
    private class GetAppTask extends AsyncTask<Void, Integer, Void>{
        private Context context;
        /**
         * True from construction until onPostExecute. getAppData uses it to refuse a second
         * concurrent scan, and clear uses it to decide whether to cancel.
         */
        public boolean isRunning;
        private boolean loadWallpaper;
        /**
         * The next five fields hold this scan's results, built on the worker thread and read only
         * by onProgressUpdate(1).
         */
        private List<PackageInfo> packageInfoList;
        private HashMap<String, PackageInfo> gameMap;
        private SparseArray<PackageInfo> uidMap;
        private HashMap<String, PackageInfo> otherMap;
        private ArrayList<PackageInfo> tempToGameList;

        public GetAppTask(Context context){
            this(context, true);
        }

        public GetAppTask(Context context, boolean loadWallpaper) {
            this.context = context.getApplicationContext();
            isRunning = true;
            this.loadWallpaper = loadWallpaper;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // GET_UNINSTALLED_PACKAGES also returns packages uninstalled with their data kept; the
            // launcher-activity filter below normally drops those.
            List<PackageInfo> applicationInfoList = context.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            gameMap = new HashMap<>();
            packageInfoList= new ArrayList<>();
            uidMap = new SparseArray<>();

            // A cancel seen here returns before anything is published, so the shared maps and
            // lists are left as they were.
            if(isCancelled()){
                return null;
            }
            otherMap = new HashMap<>();
            tempToGameList = new ArrayList<>();

            // A null package asks for every launcher activity of the current user only; Xspace
            // apps are looked up separately through setXspaceApp.
            List<LauncherActivityInfo> activityInfos = LauncherAppsCompatVL.getInstance(context)
                    .getActivityList(null, Process.myUserHandle());

            HashSet<String> activityApp = new HashSet<>();
            HashSet<String> gamePackageList = new HashSet<String>();

            // Collects packages with at least one launcher activity that is not the app-details
            // placeholder and whose application is not flagged as a system app.
            for(LauncherActivityInfo info : activityInfos){
                if(info.getComponentName() != null) {
                    if(APP_DETAILS_ACTIVITY_CLASS_NAME.equals(info.getComponentName().getClassName())){
                        continue;
                    }

                    if(isSystemApp(info.getApplicationInfo())){
                        continue;
                    }

                    String pkg = info.getComponentName().getPackageName();
                    if(!TextUtils.isEmpty(pkg)) {
                        activityApp.add(pkg);
                    }
                }
            }

            // clear() may null the user manager while this runs
            UserManagerCompat userManager = mUserManager;
            // Read once per scan, so an Xspace user that appears mid-scan is not looked up until
            // the next scan.
            boolean hasXspace = userManager != null && userManager.hasXspaceUser();

            // Each remaining package lands in one bucket: a game mode goes to the game list and
            // maps, mode 30 is left out of everything, and any other mode joins the candidate
            // pool. Example: modes game, 30 and 0 put the three packages in games, nowhere and
            // candidates.
            for(PackageInfo packageInfo : applicationInfoList){
                String pkgName = packageInfo.packageName;
                //过滤绑定在APP_DETAILS_ACTIVITY_CLASS_NAME上的APP
                if(!activityApp.contains(pkgName) && !SYSTEM_GAME_LIST.contains(pkgName) ){
                    continue;
                }
                int appType = isGame(packageInfo.packageName);

                if(Utils.isGame(appType)){
                    gamePackageList.add(packageInfo.packageName);

                    packageInfoList.add(packageInfo);
                    gameMap.put(packageInfo.packageName, packageInfo);
                    uidMap.put(packageInfo.applicationInfo.uid, packageInfo);
                    if(hasXspace){
                        // setXspaceApp writes mInXSpaceApp directly from this worker thread.
                        setXspaceApp(context, packageInfo.packageName);
                    }
                    continue;
                }

                if(appType == 30){
                    continue;
                }

                tempToGameList.add(packageInfo);
                otherMap.put(packageInfo.packageName, packageInfo);
            }

            // Builds package to position in the last saved order; if a package appears twice in
            // the saved list, its later position wins.
            List<AppInfoBean> data = PreferencesUtil.getAppInfoList(context);
            Map<String, Integer> appInfoBeanMap = new HashMap<>();
            if (data != null && data.size() > 0) {
                for (int i=0;i<data.size();i++) {
                    appInfoBeanMap.put(data.get(i).pkgName, i);
                }
            }

            // Packages without a saved position sort ahead of saved ones, saved ones keep their
            // saved order, and unsaved ones go newest install first. Example: saved [A, B], new C
            // installed at 200 and D at 100 gives [C, D, A, B].
            Collections.sort(packageInfoList, new Comparator<PackageInfo>() {
                @Override
                public int compare(PackageInfo o1, PackageInfo o2) {

                    if (appInfoBeanMap.get(o1.packageName) != null && appInfoBeanMap.get(o2.packageName) != null) {
                        return appInfoBeanMap.get(o1.packageName) <= appInfoBeanMap.get(o2.packageName) ? -1 : 1;
                    } else if (appInfoBeanMap.get(o1.packageName) == null && appInfoBeanMap.get(o2.packageName) != null) {
                        return -1;
                    } else if (appInfoBeanMap.get(o1.packageName) != null && appInfoBeanMap.get(o2.packageName) == null) {
                        return 1;
                    }
                    return Long.compare(o2.firstInstallTime, o1.firstInstallTime);
                }
            });

            // Moves FINGER_TRAIN to the head; it is only present if the classification above kept
            // it as a game.
            int index = -1;
            PackageInfo obj = null;
            for(int i = 0; i < packageInfoList.size(); i++){
                String pkg = packageInfoList.get(i).packageName;
                if(!TextUtils.isEmpty(pkg) && pkg.equals(FINGER_TRAIN)){
                    index = i;
                    obj = packageInfoList.get(i);
                }
            }

            if(index != -1) {
                packageInfoList.remove(index);
                packageInfoList.add(0, obj);
            }

            // Saving now makes the next scan reproduce this order. Wallpaper paths come from
            // mWallpaperUrls before this scan reloads it, so on a fresh instance every saved path
            // is null.
            saveGameListOrder(context, packageInfoList);

            //clipImage
            List<ClipImageBean> clipImageBeanList = PreferencesUtil.getClipImageList(context);
            if(clipImageBeanList != null){
                for(ClipImageBean imageBean : clipImageBeanList){
                    mClipImageBeanMap.put(imageBean.clipPkgName, imageBean);
                }
            }

            List<ClipImageBean> smallClipImageList = PreferencesUtil.getSmallClipImageList(context);
            if(smallClipImageList != null) {
                for(ClipImageBean smallImageBean : smallClipImageList){
                    mSmallClipInfoBeanMap.put(smallImageBean.clipPkgName, smallImageBean);
                }

            }
            Collections.sort(tempToGameList, new Comparator<PackageInfo>() {
                @Override
                public int compare(PackageInfo o1, PackageInfo o2) {
                    return Long.compare(o2.firstInstallTime, o1.firstInstallTime);
                }
            });

            // Hands the games and the sorted candidates to onProgressUpdate on the main thread.
            publishProgress(1);


            // The cached URLs replace the map only when the cache is non-empty, and they are
            // written here on the worker thread before progress 2 announces them.
            HashMap<String, String> data2 = getWallpaperList(context);
            if(data2 != null && !data2.isEmpty()){
                mWallpaperUrls.clear();
                mWallpaperUrls.putAll(data2);
            }

            HashMap<String, String> data3 = getSmallWallpaperList(context);
            if(data3 != null && !data3.isEmpty()) {
                mSmallWallpaperUrls.clear();
                mSmallWallpaperUrls.putAll(data3);
            }
            Log.d(TAG ,"mWallpaperUrls.size:" + mWallpaperUrls.size());

            // An empty key cache leaves mRecommendKeyUrls as it was, the same rule as the two
            // wallpaper caches above.
            HashMap<String, String> data4 = getRecommendKeyList(context);
            if(data4 != null && !data4.isEmpty()){
                mRecommendKeyUrls.clear();
                mRecommendKeyUrls.putAll(data4);
            }

            // Lets listeners draw the cached wallpapers before the slower network step starts.
            publishProgress(2);
            // With no games or with loadWallpaper false, the network step is skipped, and
            // onPostExecute also skips its second onLoadWallpapers.
            if(!gamePackageList.isEmpty() && loadWallpaper) {

                // Welfare data is fetched only when Utils.isOversea reports false. If parsing
                // throws, gameWelfareBean keeps its value from an earlier scan, and that earlier
                // data is merged again.
                if(!Utils.isOversea()) {

                    String welfareData = Download.getRecommendDeepLink(gamePackageList);
                    if (!TextUtils.isEmpty(welfareData)) {
                        Gson gson = new Gson();
                        try {
                            gameWelfareBean = gson.fromJson(welfareData, GameWelfareBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (gameWelfareBean != null && gameWelfareBean.Code == 0 && gameWelfareBean.Data != null) {
                            List<GameWelfareBean.RecommendBean.Recommend> welfareList = gameWelfareBean.Data.Recommends;
                            if (welfareList != null && welfareList.size() > 0) {
                                for (int i = 0; i < welfareList.size(); i++) {
                                    mWelfareData.put(welfareList.get(i).PkgName, welfareList.get(i).DeepLink);
                                    mWelfareActiviesData.put(welfareList.get(i).PkgName, welfareList.get(i).Activities);
                                }

                            }
                        }
                    }

                }

                // Only a response with Succ equal to 1 and a non-null Data is used and persisted;
                // any other response leaves caches and maps as loaded from preferences.
                String data5 = Download.getWallpapers(gamePackageList);
                if(!TextUtils.isEmpty(data5)){
                    Gson gson = new Gson();
                    try {
                        backgroundImageBean = gson.fromJson(data5, BackgroundImageBean.class);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if(backgroundImageBean != null && backgroundImageBean.Succ == 1 && backgroundImageBean.Data != null)
                    {
                        saveBackgroundImageBean(context, backgroundImageBean);
                        HashMap<String, String> smallImages = new HashMap<>();
                        HashMap<String, String> midImages = new HashMap<>();
                        HashMap<String, String> keys = new HashMap<>();

                        // For each module with a non-empty package, takes the first image as the
                        // large wallpaper, the first mid image as the small wallpaper, and the
                        // article URL as the recommend key.
                        for(BackgroundImageBean.BGImageInfo imageInfo : backgroundImageBean.Data){
                            final String pkg = imageInfo.module;
                            if(!TextUtils.isEmpty(pkg)){
                                if(imageInfo.images != null && imageInfo.images.size() > 0) {
                                    smallImages.put(pkg, imageInfo.images.get(0));
                                }

                                if(imageInfo.mid_images != null && imageInfo.mid_images.size() > 0){
                                    Log.d("wallpaper_t","pkg:" + pkg + " --- " + imageInfo.mid_images.get(0));
                                    midImages.put(pkg, imageInfo.mid_images.get(0));
                                }

                                if(!TextUtils.isEmpty(imageInfo.article_url)){
                                    keys.put(pkg, imageInfo.article_url);
                                }

                            }

                        }
                        // Downloaded URLs overwrite cached ones per package and are added to the
                        // preference cache. Packages missing from the response keep their cached
                        // URLs.
                        if(!smallImages.isEmpty()) {
                            mWallpaperUrls.putAll(smallImages);
                            saveLastWallpaperResult(context, smallImages);
                        }

                        if(!midImages.isEmpty()){
                            mSmallWallpaperUrls.putAll(midImages);
                            saveLastSmallWallpaperResult(context, midImages);
                        }

                        // Unlike the image maps, a response with no article URLs empties both the
                        // in-memory key map and its preference file.
                        if(!keys.isEmpty()){
                            mRecommendKeyUrls.putAll(keys);
                            saveLastRecommendKeyUrls(context, keys);

                        }else{
                            mRecommendKeyUrls.clear();
                            clearRecommendKeyMap(context);
                        }

                    }
                }
                gamePackageList.clear();
            }
            return null;
        }

        /**
         * Writes one AppInfoBean per game at the same index, which is the order the next scan's
         * comparator reads back.
         */
        private void saveGameListOrder(Context context, List<PackageInfo> applicationInfos) {
            List<AppInfoBean> data = new ArrayList<>();
            for (int i=0;i<applicationInfos.size();i++) {
                PackageInfo packageInfo = applicationInfos.get(i);
                AppInfoBean appInfoBean = new AppInfoBean();
                appInfoBean.pkgName = packageInfo.packageName;
                appInfoBean.path = DataAnalysisInstance.getInstance().getAppWallpaper(packageInfo.packageName);
                data.add(i,appInfoBean);
            }
            PreferencesUtil.setAppInfoList(context,data);
        }

        /**
         * Merges into the stored cache with an asynchronous apply and never removes keys; an empty
         * map writes nothing.
         */
        private void saveLastWallpaperResult(Context context, HashMap<String, String> smallImages){

            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_TABLE_WALLPAPERS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            if(smallImages != null && !smallImages.isEmpty()){
                for(Map.Entry<String, String> map : smallImages.entrySet()){
                    editor.putString(map.getKey(), map.getValue());
                }
                editor.apply();
            }
        }

        private void saveLastSmallWallpaperResult(Context context, HashMap<String, String> smallImages){
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_TABLE_SMALL_WALLPAPERS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            if(smallImages != null && !smallImages.isEmpty()){
                for(Map.Entry<String, String> map : smallImages.entrySet()){
                    editor.putString(map.getKey(), map.getValue());
                }
                editor.apply();
            }
        }

        /**
         * Stores the whole response as JSON with a synchronous commit, for
         * getBackgroundImageBean(Context) to read back.
         */
        private void saveBackgroundImageBean(Context context, BackgroundImageBean bean){
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_BACKGROUND_IMAGEBEAN, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            Gson gson = new Gson();
            editor.putString("imageBean", gson.toJson(bean));
            editor.commit();
        }

        private void saveLastRecommendKeyUrls(Context context, HashMap<String, String> keys){
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_TABLE_RECOMMEND_KEYS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            if(keys != null && !keys.isEmpty()){
                for(Map.Entry<String, String> map : keys.entrySet()){
                    editor.putString(map.getKey(), map.getValue());
                }
                editor.apply();
            }
        }


        /**
         * Wipes every stored key with a synchronous commit.
         */
        private void clearRecommendKeyMap(Context context){
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_TABLE_RECOMMEND_KEYS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear().commit();
        }

        /**
         * Returns every stored entry, relying on this preference file holding only String values.
         */
        private HashMap<String, String> getWallpaperList(Context context){
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_TABLE_WALLPAPERS, Context.MODE_PRIVATE);
            Map<String, String> data = (Map<String, String>)preferences.getAll();
            return (HashMap<String, String>) data;
        }

        private HashMap<String, String> getSmallWallpaperList(Context context) {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_TABLE_SMALL_WALLPAPERS, Context.MODE_PRIVATE);
            Map<String, String> data = (Map<String, String>)preferences.getAll();
            return (HashMap<String, String>) data;
        }

        private HashMap<String, String> getRecommendKeyList(Context context) {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_TABLE_RECOMMEND_KEYS, Context.MODE_PRIVATE);
            Map<String, String> data = (Map<String, String>)preferences.getAll();
            return (HashMap<String, String>) data;
        }

        /**
         * The favorites flag is reset on every progress value, even for a cancelled task.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            Log.d("DataAnalysis","GetAppTask, onProgressUpdate, isCancelled:" + isCancelled());
            mFavoritesChanged = false;
            // A cancelled task publishes nothing, so the shared views keep their current contents.
            if(isCancelled() || values == null){
                return;
            }

            // Value 1 swaps the new games and candidates into the shared views, tells listeners,
            // then starts the play time computation. Any other value only reports wallpapers.
            if(values[0] == 1){
                if(packageInfoList != null){
                    mApplicationInfoList.clear();
                    mApplicationInfoList.addAll(packageInfoList);
                }
                // The maps are cleared and refilled from the task's results, so any game added
                // incrementally during the scan but missing from them disappears.
                mApplicationMap.clear();
                mApplicationMap.putAll(gameMap);
                mApplicationUidMap.clear();
                for(int i = 0; i < uidMap.size(); i++){
                    mApplicationUidMap.put(uidMap.keyAt(i), uidMap.valueAt(i));
                }
                mOtherApp.clear();
                mOtherApp.putAll(otherMap);
                mTempToGameApp.clear();
                mTempToGameApp.addAll(tempToGameList);
                // The time computation starts only after listeners have the new list.
                onQueryAppComplete(mApplicationInfoList);
                mAppTimeComputer.getAppTime(context);

            }else{
                onLoadWallpapers();
            }
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            Log.d("DataAnalysis","GetAppTask, onPostExecute, isCancelled:" + isCancelled());
            isRunning = false;
            if(!isCancelled() && loadWallpaper){
                onLoadWallpapers();
            }
            // Clearing the reference lets the next getAppData start a new scan.
            mGetAppTask = null;
        }
    }
}
