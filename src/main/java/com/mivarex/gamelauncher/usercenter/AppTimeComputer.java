/*
 * Computes a week of game-play statistics and a week of per-app network traffic, each on its own
 * background thread. getAppTime starts a worker that fills shared collections from two content
 * provider queries: per-day totals, per-game totals, six time-of-day buckets and the latest
 * session per package. It then posts the grand total to a main-looper handler, which notifies the
 * registered listeners. getFlowBytes starts a second worker that sums Wi-Fi and cellular bytes
 * from NetworkStatsManager for known app uids and posts them in a Bundle. The getters read these
 * results, and clear() detaches a running load so the next request fills new collections.
 */
package com.mivarex.gamelauncher.usercenter;

import android.Manifest;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import com.mivarex.gamelauncher.DataAnalysisInstance;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import miui.telephony.SubscriptionInfo;
import miui.telephony.SubscriptionManager;
import miui.telephony.TelephonyManager;

/**
 * The collections handed to the worker are the same objects the getters return, so reading them
 * before a completion callback can show partly filled data.
 */
public class AppTimeComputer {
    private static final String TAG = "AppTimeComputer";
    /**
     * Non-null exactly while a load is in flight. It is reset by the handler on completion or by
     * clear(), and it blocks a second concurrent load and backs isLoadingData.
     */
    private GetAppTimeThread mGetAppTimeThread;
    /**
     * Non-null while a traffic query runs. The handler resets it, and until then getFlowBytes does
     * nothing.
     */
    private GetFlowBytesThread mGetFlowBytesThread;
    //记录日期key
    private LongSparseArray<Long> oneDayTimeMap = new LongSparseArray<>();
    //每个游戏一段时间内的总的游玩时间
    private HashMap<String, Long> oneGameTotalTimeMap = new HashMap<>();
    //日期 key
    private ArrayList<Long> daysList = new ArrayList<>();
    //时间点key
    private SparseArray<Long> gameUnitByTime = new SparseArray<>(6);
    //查询总时长
    private long mTotalTime;
    /**
     * Copied from the traffic worker's Bundle on the main thread. Zero until the first result
     * arrives.
     */
    private long mWifiBytes;
    private long mMobileBytes;

    /**
     * Queried with selection "week" and the package array as selectionArgs. Column 0 is read as
     * the package name and column 1 as its play time.
     */
    public static final String APP_TOTAL_TIME = "content://com.mivarex.AppUsageProvider/appUsage/appUsageTime";
    /**
     * Rows are read as column 0 package, column 1 session start in epoch ms, column 2 duration in
     * ms.
     */
    public static final String APP_TIME_DETAIL = "content://com.mivarex.AppUsageProvider/appUsage/appUsageTimeDetail";
    /**
     * Passed as the selection string to both provider queries.
     */
    public static final String USAGE_DATA_TYPE_WEEK = "week";

    /**
     * Message codes that let the single handler tell the two workers' results apart.
     */
    private static final int WHAT_GET_APP_TIME = 1;
    private static final int WHAT_NETWORK_TRAFFIC = 2;

    private ArrayList<OnAppTimeListener> mOnAppTimeListeners = new ArrayList<>();

    /**
     * Package name to a two-element array {session start, session end} in ms, filled by the
     * worker.
     */
    private HashMap<String, Long[]> mLastLaunchApps = new HashMap<>();

    private OnNetworkTrafficListener mOnNetworkTrafficListener;

    //六个时间点：4点、7点、11点、14点、18点、22点
    private static final int[] UNIT_SORT = new int[]{
            4, 7, 11, 14, 18, 22
    };

    /**
     * Runs on the main thread. It clears the thread reference before notifying, so listeners
     * already see isLoadingData() as false and may start a new load from their callback.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_APP_TIME:
                    mGetAppTimeThread = null;
                    // The worker boxes its long total into msg.obj, so this unboxing expects a
                    // Long.
                    AppTimeComputer.this.mTotalTime = (Long) msg.obj;
                    onAppTimeComplete();
                    break;
                case WHAT_NETWORK_TRAFFIC:
                    mGetFlowBytesThread = null;
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        // Missing keys fall back to zero bytes.
                        mWifiBytes = bundle.getLong("wifi_bytes", 0);
                        mMobileBytes = bundle.getLong("mobile_bytes", 0);
                        if (mOnNetworkTrafficListener != null) {
                            mOnNetworkTrafficListener.onNetworkTraffic();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Static, so it holds no reference to the outer object. It writes straight into the
     * collections passed to its constructor, which are shared with the outer getters.
     */
    private static class GetAppTimeThread extends Thread {
        private Context context;
        private Handler handler;
        private LongSparseArray<Long> oneDayTimeMap;
        private HashMap<String, Long> oneGameTotalTimeMap;
        private ArrayList<Long> daysList;
        private SparseArray<Long> gameUnitByTime;
        private HashMap<String, Long[]> lastLaunchApps;
        private OnLoadAppDetailsComplete onLoadAppDetailsComplete;
        /**
         * Set from the main thread by stopThread and read on the worker. It is checked between
         * phases and once per detail row.
         */
        private boolean stopped;
        //查询总时长
        private long mAllGameTime;
        /**
         * Stays null when the package list is empty, and then null is passed as the selectionArgs
         * of both queries.
         */
        private String[] mPkgs;

        public GetAppTimeThread(Context context, Handler handler, LongSparseArray<Long> oneDayTimeMap,
                                HashMap<String, Long> oneGameTotalTimeMap, ArrayList<Long> daysList,
                                SparseArray<Long> gameUnitByTime, HashMap<String, Long[]> lastLaunchApps) {
            this.context = context;
            this.handler = handler;
            this.oneDayTimeMap = oneDayTimeMap;
            this.oneGameTotalTimeMap = oneGameTotalTimeMap;
            this.daysList = daysList;
            this.gameUnitByTime = gameUnitByTime;
            this.lastLaunchApps = lastLaunchApps;
        }

        @Override
        public void run() {
            // Order matters: loadAppDetails buckets rows by the midnights that initDaysList
            // builds. After a stop, no further phase runs and no message is posted.
            super.run();
            Log.v(TAG, "start query app data");
            long startTime = System.currentTimeMillis();
            //获取所有的packageName
            initProjection();
            //初始化7天的日期
            initDaysList();
            if (!stopped) {
                loadAppTotalTimes();
                if (!stopped) {
                    loadAppDetails();
                    if (!stopped) {
                        Log.v(TAG, "query app data end. " + (System.currentTimeMillis() - startTime) + "ms");
                        Message message = Message.obtain();
                        message.what = WHAT_GET_APP_TIME;
                        // Sent only if the load was not stopped, so a load abandoned through
                        // clear() never reaches the listeners.
                        message.obj = mAllGameTime;
                        handler.sendMessage(message);
                    }
                }
            }
        }

        /**
         * Copies the package names in list order into mPkgs for use as query arguments.
         */
        private void initProjection() {
            ArrayList<PackageInfo> list = DataAnalysisInstance.getInstance().getAllApplicationInfo();
            if (!list.isEmpty()) {
                mPkgs = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    PackageInfo packageInfo = list.get(i);
                    mPkgs[i] = packageInfo.packageName;
                }
            }
        }

        /**
         * Dropping the callback keeps the finally block of a stopped loadAppDetails from firing
         * it.
         */
        public void stopThread() {
            stopped = true;
            onLoadAppDetailsComplete = null;
        }

        /**
         * Builds seven consecutive midnights ending today. For example, if today is the 9th, the
         * list runs from the 3rd at 00:00 to the 9th at 00:00. Each offset is int arithmetic whose
         * largest value is 518,400,000, which fits in an int.
         */
        private void initDaysList() {
            daysList.clear();
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -6);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long startDay = calendar.getTimeInMillis();
            daysList.add(startDay);
            daysList.add(startDay + 24 * 60 * 60 * 1000);
            daysList.add(startDay + 2 * 24 * 60 * 60 * 1000);
            daysList.add(startDay + 3 * 24 * 60 * 60 * 1000);
            daysList.add(startDay + 4 * 24 * 60 * 60 * 1000);
            daysList.add(startDay + 5 * 24 * 60 * 60 * 1000);
            daysList.add(startDay + 6 * 24 * 60 * 60 * 1000);

            // Presets all six buckets to zero so calculateGameUnitByTime can unbox get(type)
            // without a null check.
            gameUnitByTime.clear();
            gameUnitByTime.put(4, 0L);
            gameUnitByTime.put(7, 0L);
            gameUnitByTime.put(11, 0L);
            gameUnitByTime.put(14, 0L);
            gameUnitByTime.put(18, 0L);
            gameUnitByTime.put(22, 0L);
        }

        /**
         * Builds per-package totals and the grand total from the summary query. The cursor is
         * closed even if reading throws, and the exception then escapes run().
         */
        private void loadAppTotalTimes() {
            oneGameTotalTimeMap.clear();
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = null;
            try {
                long startTime = System.currentTimeMillis();
                cursor = contentResolver.query(Uri.parse(APP_TOTAL_TIME), null,
                        USAGE_DATA_TYPE_WEEK, mPkgs, null);
                Log.v(TAG, "loadAppTotalTimes, query data use " + (System.currentTimeMillis() - startTime) + "ms");
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String packageName = cursor.getString(0);
                        long gameTime = cursor.getLong(1);
                        Log.v(TAG, packageName + ":" + gameTime);
                        // Only packages accepted by inSharkSpace count, both per game and in the
                        // grand total.
                        if (DataAnalysisInstance.getInstance().inSharkSpace(packageName)) {
                            // Repeated rows for one package are summed. For example, rows of 60000
                            // and 30000 give 90000.
                            if (oneGameTotalTimeMap.containsKey(packageName)) {
                                oneGameTotalTimeMap.put(packageName, oneGameTotalTimeMap.get(packageName) + gameTime);
                            } else {
                                oneGameTotalTimeMap.put(packageName, gameTime);
                            }
                            //加到总时长里
                            mAllGameTime += gameTime;
                        }
                    } while (cursor.moveToNext());
                    Log.v(TAG, "total time :" + mAllGameTime);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        /**
         * Walks every session row once and feeds three results: the latest session per package,
         * the per-day totals and the time-of-day buckets.
         */
        public void loadAppDetails() {
            oneDayTimeMap.clear();
            lastLaunchApps.clear();
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = null;
            try {
                long queryStartTime = System.currentTimeMillis();
                cursor = contentResolver.query(Uri.parse(APP_TIME_DETAIL), null,
                        USAGE_DATA_TYPE_WEEK, mPkgs, null);
                Log.v(TAG, "loadAppDetails, query data use " + (System.currentTimeMillis() - queryStartTime) + "ms");
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String pkg = cursor.getString(0);
                        if (DataAnalysisInstance.getInstance().inSharkSpace(pkg)) {
                            long startTime = cursor.getLong(1);
                            long gameTime = cursor.getLong(2);
                            long endTime = startTime + gameTime;
                            //过滤开始时间或时长无效的记录
                            if (startTime > 0 && gameTime > 1000) {
                                if (!lastLaunchApps.containsKey(pkg)) {
                                    Long[] longs = new Long[2];
                                    longs[0] = startTime;
                                    longs[1] = endTime;
                                    lastLaunchApps.put(pkg, longs);
                                } else {
                                    // A row replaces the stored session only if it starts after
                                    // the stored one ends. With {100, 500} stored, a row starting
                                    // at 400 is ignored and one starting at 600 replaces it.
                                    if (startTime > lastLaunchApps.get(pkg)[1]) {
                                        Long[] longs = new Long[2];
                                        longs[0] = startTime;
                                        longs[1] = endTime;
                                        lastLaunchApps.put(pkg, longs);
                                    }
                                }
                                //按开始时间归入7天中的某一天，累计每天的时间
                                long key;
                                // Buckets by start time only. Anything before day 1's midnight,
                                // including older rows, lands on day 0, and anything from day 6's
                                // midnight on lands on day 6. A session that crosses midnight
                                // counts wholly toward its start day.
                                if (startTime < daysList.get(1)) {
                                    key = daysList.get(0);
                                } else if (startTime < daysList.get(2)) {
                                    key = daysList.get(1);
                                } else if (startTime < daysList.get(3)) {
                                    key = daysList.get(2);
                                } else if (startTime < daysList.get(4)) {
                                    key = daysList.get(3);
                                } else if (startTime < daysList.get(5)) {
                                    key = daysList.get(4);
                                } else if (startTime < daysList.get(6)) {
                                    key = daysList.get(5);
                                } else {
                                    key = daysList.get(6);
                                }
                                if (oneDayTimeMap.get(key) == null) {
                                    oneDayTimeMap.put(key, gameTime);
                                } else {
                                    oneDayTimeMap.put(key, oneDayTimeMap.get(key) + gameTime);
                                }
                                // The stop check sits after the day total is updated, so a stopped
                                // load may leave the current row in the per-day map but not in the
                                // hour buckets.
                                if (stopped) {
                                    return;
                                }
                                //获取最常玩的时间点
                                calculateGameUnitByTime(startTime, gameTime);
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // Any exception ends the row loop early. Rows already summed stay, and run() still
                // posts the result unless the load was stopped.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // Fires at most once, on the worker thread, even when the query failed or returned
                // no rows.
                if (onLoadAppDetailsComplete != null) {
                    onLoadAppDetailsComplete.loadComplete();
                    onLoadAppDetailsComplete = null;
                }
            }

        }

        /**
         * Splits a session across the six hour ranges [22,4), [4,7), [7,11), [11,14), [14,18),
         * [18,22) and adds each part to its bucket. Example: a session from 10:30 lasting 90 min
         * gives bucket 7 the 30 min up to 11:00 plus 10 ms. The remaining 60 min minus 10 ms then
         * recurse from 11:00:00.010 into bucket 11, for 90 min in total.
         */
        private void calculateGameUnitByTime(long beginTime, long gameTime) {
            long endTime = beginTime + gameTime;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(beginTime);
            int startH = calendar.get(Calendar.HOUR_OF_DAY);
            int startMinute = calendar.get(Calendar.MINUTE);

            int type = 0;
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTimeInMillis(beginTime);
            calendar1.set(Calendar.MINUTE, 0);
            calendar1.set(Calendar.SECOND, 0);
            calendar1.set(Calendar.MILLISECOND, 0);
            // Hours before 4 belong to the night bucket 22, and their range ends at 04:00 on the
            // same day.
            if (startH < 4) {
                type = 22;
                calendar1.set(Calendar.HOUR_OF_DAY, 4);
            } else if (startH < 7) {
                type = 4;
                calendar1.set(Calendar.HOUR_OF_DAY, 7);
            } else if (startH < 11) {
                type = 7;
                calendar1.set(Calendar.HOUR_OF_DAY, 11);
            } else if (startH < 14) {
                type = 11;
                calendar1.set(Calendar.HOUR_OF_DAY, 14);
            } else if (startH < 18) {
                type = 14;
                calendar1.set(Calendar.HOUR_OF_DAY, 18);
            } else if (startH < 22) {
                type = 18;
                calendar1.set(Calendar.HOUR_OF_DAY, 22);
            } else {
                // From 22:00 the boundary is the next midnight. A session running past it
                // continues at hour 0, which again maps to bucket 22 up to 04:00.
                type = 22;
                calendar1.add(Calendar.DATE, 1);
                calendar1.set(Calendar.HOUR_OF_DAY, 0);
            }

            if (endTime <= calendar1.getTimeInMillis()) {
                long before = gameUnitByTime.get(type);
                gameUnitByTime.put(type, before + gameTime);
            } else {
                // The 10 ms push the next piece past the boundary, so its hour falls in the next
                // range instead of matching this boundary again.
                long endBefore = calendar1.getTimeInMillis() + 10;
                long endNewGap = endTime - endBefore;
                long before = gameUnitByTime.get(type);
                gameUnitByTime.put(type, before + (endBefore - beginTime));
                if (endNewGap > 0) {
                    calculateGameUnitByTime(endBefore, endNewGap);
                }
            }
        }
    }

    /**
     * The live list: seven midnights once a load has run, empty before that.
     */
    public ArrayList<Long> getDayKey() {
        return daysList;
    }

    /**
     * Keys are the midnights from getDayKey, and values are the summed play ms of the sessions
     * that started that day.
     */
    public LongSparseArray<Long> getEverydayTime() {
        return oneDayTimeMap;
    }

    /**
     * The grand total delivered through the handler. Zero until a load completes.
     */
    public long getTotalTime() {
        return mTotalTime;
    }

    /**
     * A new list, sorted by play time from most to least. The sort is stable, so equal times keep
     * the HashMap's iteration order.
     */
    public ArrayList<Map.Entry<String, Long>> getAppListByTimeSort() {
        ArrayList<Map.Entry<String, Long>> result = new ArrayList<>(oneGameTotalTimeMap.size());
        if (!oneGameTotalTimeMap.isEmpty()) {
            result.addAll(oneGameTotalTimeMap.entrySet());
            Collections.sort(result, new Comparator<Map.Entry<String, Long>>() {
                @Override
                public int compare(Map.Entry<String, Long> o1, Map.Entry<String, Long> o2) {
                    return Long.compare(o2.getValue(), o1.getValue());
                }
            });
        }
        return result;
    }

    /**
     * Returns the position in UNIT_SORT, from 0 to 5, of the hour bucket with the most play time,
     * or -1 if there is no play time. Because the comparison is strict, ties keep the earlier key.
     * For example, with 4→0, 7→30 and 22→30 the winner is 7 and the result is 1. With no buckets
     * the loop is skipped and get(4) returns null, so the result is -1.
     */
    public int getMainGameTime() {
        int maxIndex = 4;
        int size = gameUnitByTime.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                int key = gameUnitByTime.keyAt(i);
                long cur = gameUnitByTime.get(key);
                if (cur > gameUnitByTime.get(maxIndex)) {
                    maxIndex = key;
                }
            }
        }
        Long maxTime = gameUnitByTime.get(maxIndex);
        if (maxTime == null || maxTime == 0) {
            return -1;
        }
        int index = 0;
        for (int game : UNIT_SORT) {
            if (game == maxIndex) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Formats the first and last day keys as month.day with two digits each. For example, the 3rd
     * to the 9th of March gives "03.03-03.09". Returns "" before any load.
     */
    public String getTimeRange() {
        if (daysList.isEmpty()) {
            return "";
        }
        long start = daysList.get(0);
        long end = daysList.get(daysList.size() - 1);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        int startMonth = calendar.get(Calendar.MONTH) + 1;
        int startDay = calendar.get(Calendar.DAY_OF_MONTH);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(end);
        int endMonth = endCalendar.get(Calendar.MONTH) + 1;
        int endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        String result = String.format(Locale.getDefault(), "%02d.%02d-%02d.%02d",
                startMonth, startDay, endMonth, endDay);
        return result;
    }

    /**
     * Returns {start, end} in ms of the package's latest kept session, or null if it had none.
     */
    public Long[] getLastLaunch(String packageName) {
        return mLastLaunchApps.get(packageName);
    }

    /**
     * Stops the running load and forgets it, so the next getAppTime starts a fresh thread. The
     * stopped thread keeps its own collections, and the next load fills new ones.
     */
    public void clear() {
        // Only acts while a load is running. Otherwise the results of the last finished load stay
        // readable.
        if (mGetAppTimeThread != null) {
            mGetAppTimeThread.stopThread();
            mGetAppTimeThread = null;
            oneDayTimeMap = new LongSparseArray<>();
            oneGameTotalTimeMap = new HashMap<>();
            daysList = new ArrayList<>();
            gameUnitByTime = new SparseArray<>(6);
            mLastLaunchApps = new HashMap<>();
        }
    }

    /**
     * True from getAppTime until the handler receives the result or clear() runs.
     */
    public boolean isLoadingData() {
        return mGetAppTimeThread != null;
    }

    /**
     * Null is ignored and duplicates are allowed, so a listener added twice is called twice.
     */
    public void addOnAppTimeListener(OnAppTimeListener onAppTimeListener) {
        if (onAppTimeListener != null) {
            mOnAppTimeListeners.add(onAppTimeListener);
        }
    }

    public void removeOnAppTimeListener(OnAppTimeListener onAppTimeListener) {
        if (onAppTimeListener != null) {
            mOnAppTimeListeners.remove(onAppTimeListener);
        }
    }

    /**
     * Called on the main thread from the handler, in the order the listeners were added.
     */
    public void onAppTimeComplete() {
        for (OnAppTimeListener listener : mOnAppTimeListeners) {
            listener.onAppTimeComplete();
        }
    }

    /**
     * Does nothing while a load runs. Passing the application context keeps the worker from
     * holding the caller's own context.
     */
    public void getAppTime(Context context) {
        if (mGetAppTimeThread == null) {
            mGetAppTimeThread = new GetAppTimeThread(context.getApplicationContext(), mMainHandler, oneDayTimeMap,
                    oneGameTotalTimeMap, daysList, gameUnitByTime, mLastLaunchApps);
            mGetAppTimeThread.start();
        }
    }

    /**
     * Attaches only to a live, unstopped load and is silently ignored otherwise. The callback then
     * runs on the worker thread.
     */
    public void setOnLoadAppDetailsComplete(OnLoadAppDetailsComplete onLoadAppDetailsComplete) {
        if (mGetAppTimeThread != null && !mGetAppTimeThread.stopped) {
            mGetAppTimeThread.onLoadAppDetailsComplete = onLoadAppDetailsComplete;
        }
    }

    /**
     * A single listener. Setting it replaces the previous one, and it is called on the main
     * thread.
     */
    public void setOnNetworkTrafficListener(OnNetworkTrafficListener onNetworkTrafficListener) {
        this.mOnNetworkTrafficListener = onNetworkTrafficListener;
    }

    public long getWifiBytes() {
        return mWifiBytes;
    }

    public long getMobileBytes() {
        return mMobileBytes;
    }

    /**
     * Does nothing while a traffic query is still running.
     */
    public void getFlowBytes(Context context) {
        if (mGetFlowBytesThread == null) {
            mGetFlowBytesThread = new GetFlowBytesThread(context, mMainHandler);
            mGetFlowBytesThread.start();
        }
    }

    /**
     * Sums per-app traffic into its public counters on the worker thread, then posts both totals
     * once.
     */
    private static class GetFlowBytesThread extends Thread {
        private NetworkStatsManager mNetworkStatsManager;
        private SparseArray<PackageInfo> mApplicationUidMap;
        private Context context;
        private Handler handler;

        public long wifiBytes;
        public long mobileBytes;

        public GetFlowBytesThread(Context context, Handler handler) {
            this.context = context;
            this.handler = handler;
            mNetworkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
            // Maps uid to PackageInfo, and only uids found here are counted.
            mApplicationUidMap = DataAnalysisInstance.getInstance().getApplicationUidMap();
        }

        @Override
        public void run() {
            super.run();
            // A rolling window of exactly seven days ending now, unlike the day keys, which start
            // at a midnight.
            long endTime = System.currentTimeMillis();
            long startTime = endTime - DateUtils.WEEK_IN_MILLIS;

            //Wifi
            querySummary(NetworkCapabilities.TRANSPORT_WIFI, "", startTime, endTime);

            //Cellular
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                List<SubscriptionInfo> subscriptionInfoList = SubscriptionManager.getDefault().getActiveSubscriptionInfoList();
                // Overwritten for each active slot inside the loop below.
                String subscriberId = TelephonyManager.getDefault().getSubscriberId();
                if (subscriptionInfoList != null) {
                    for (SubscriptionInfo subscriptionInfo : subscriptionInfoList) {
                        int slotId = subscriptionInfo.getSlotId();
                        subscriberId = TelephonyManager.getDefault().getSubscriberIdForSlot(slotId);

                        // An empty subscriber id is only logged, and the slot is still queried
                        // with it.
                        if (TextUtils.isEmpty(subscriberId)) {
                            Log.w(TAG, "Can not found subscriberId :" + subscriptionInfo);
                        }

                        querySummary(NetworkCapabilities.TRANSPORT_CELLULAR, subscriberId, startTime, endTime);
                    }
                } else {
                    Log.w(TAG, "SubscriptionInfo no found.");
                }

            } else {
                Log.w(TAG, "no Manifest.permission.READ_PHONE_STATE permission ");
            }

            // Posted in every case, so without the phone permission or subscriptions the mobile
            // total stays zero.
            Message message = Message.obtain();
            message.what = WHAT_NETWORK_TRAFFIC;

            Bundle bundle = new Bundle();
            bundle.putLong("wifi_bytes", wifiBytes);
            bundle.putLong("mobile_bytes", mobileBytes);
            message.setData(bundle);
            handler.sendMessage(message);
        }

        /**
         * Adds the traffic received and sent by each known uid to the Wi-Fi or mobile counter,
         * chosen by networkType. The same Bucket object is reused for every read.
         */
        private void querySummary(int networkType, String subscriberId, long startTime, long endTime) {
            NetworkStats.Bucket bucket = new NetworkStats.Bucket();
            NetworkStats networkStats = null;
            try {
                //获取一段时间内所有的总流量
                networkStats = mNetworkStatsManager.querySummary(networkType, subscriberId, startTime, endTime);
                do {
                    networkStats.getNextBucket(bucket);
                    // In a do-while, continue jumps to the hasNextBucket check, so unknown uids
                    // are skipped without ending the loop.
                    PackageInfo info = mApplicationUidMap.get(bucket.getUid());
                    if (info == null) {
                        continue;
                    }
                    if (networkType == NetworkCapabilities.TRANSPORT_WIFI) {
                        wifiBytes += bucket.getRxBytes() + bucket.getTxBytes();
                    } else {
                        mobileBytes += bucket.getRxBytes() + bucket.getTxBytes();
                    }
                } while (networkStats.hasNextBucket());
            } catch (RemoteException e) {
                // Bytes summed before the failure stay in the counters.
                e.printStackTrace();
            } finally {
                if (networkStats != null) {
                    networkStats.close();
                }
            }
        }

    }

    /**
     * Called once on the load worker thread after the detail query finishes, whether it succeeded
     * or not.
     */
    public interface OnLoadAppDetailsComplete {
        void loadComplete();
    }
}
