/*
 * Keeps the launcher's tab list and the selected tab id as observable state for data binding. The
 * constructor loads a saved map of tab key to rank and drops entries for packages reported as not
 * installed. It then builds the two fixed tabs, sorts them by that map, selects a default tab and
 * registers itself with WindowOverlayHelper. Through that helper, onPrepared adds or removes
 * optional tabs and onChange replaces the whole list. The first add of each optional tab re-runs
 * restoreLastOrder, which re-sorts, passes the list to TabListUtil and resets the selection; prev
 * and next move the selection along the current order.
 */
package com.mivarex.gamelauncher.viewmodel;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.util.SparseIntArray;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.AndroidViewModel;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.multiwindow.WindowOverlayHelper;
import com.mivarex.gamelauncher.settings.reflectUtils.ApkIsExitUtil;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.util.TabListUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

public class TabController extends AndroidViewModel implements WindowOverlayHelper.OnOverlayWindowPrepareListener, WindowOverlayHelper.TabListCallBack {
    /**
     * These keys go into TabBean.tabName and are the keys of tabOrders; when a present optional
     * tab has no saved rank, its key is stored as its rank, so the numbers also act as default
     * ranks.
     */
    public static final int TAB_GAME_RECOMMEND = 0;
    public static final int TAB_SHARK_TIME = 1;
    public static final int TAB_GAME_LOBBY = 2;
    public static final int TAB_ORIGINALITY = 3;
    public static final int TAB_PERIPHERAL = 4;
    private static final String TAG = "TabController";
    /**
     * Holds one list that the add, remove and onChange paths edit in place, so bound views see an
     * edit only after notifyChange is called on this field.
     */
    private final ObservableField<ArrayList<TabBean>> tabList;
    private ObservableInt checkedId;
    /**
     * Each flag lets only the first add of that tab trigger restoreLastOrder; a later add after a
     * removal just inserts the tab without re-sorting or changing the selection.
     */
    private boolean hasAddRecommendTab = false;
    private boolean hasAddSharkTimeTab = false;
    private boolean hasAddPeripheralTab = false;
    /**
     * Index in the sorted list that restoreLastOrder selects; dealTabData sets it from which
     * optional tabs are present.
     */
    private int mMidPosition;
    private Context mContext;
    /**
     * Key-to-rank map used by the sort; when it is null, tabs keep their insertion order.
     */
    private SparseIntArray tabOrders;

    public TabController(@NonNull Application application) {
        super(application);
        tabList = new ObservableField<>();
        checkedId = new ObservableInt(R.id.tab_home);
        mContext = getApplication().getApplicationContext();
        tabOrders = TabListUtil.getInstance().getTabOrders(mContext);
        // removeCache indexes into this map, so it only runs when a saved map exists.
        if (tabOrders != null) {
            removeCache("com.mivarex.discovery");
            removeCache("com.mivarex.bsamagent");
            removeCache("com.mivarex.bsperipheral");
        }
        initTabList();
        WindowOverlayHelper.getInstance().setOnOverlayWindowPrepareListener(this);
        WindowOverlayHelper.getInstance().setTabListCallBack(this);
    }

    /**
     * When the package is not reported installed, deletes that package's tab key from tabOrders
     * and saves the smaller map. An unknown package name leaves index at -1, so nothing changes.
     * For example, if the second package is missing and the map has key TAB_GAME_RECOMMEND, that
     * entry is removed and persisted.
     */
    private void removeCache(String apkPackageName) {
        boolean mohuAppInstalled = ApkIsExitUtil.isMohuAppInstalled(mContext, apkPackageName);
        if (!mohuAppInstalled) {
            Log.d(TAG, "removeCache-------before-----tabOrders=" + tabOrders);
            int index = -1;
            switch (apkPackageName) {
                case "com.mivarex.discovery":
                    index = tabOrders.indexOfKey(TAB_SHARK_TIME);
                    break;
                case "com.mivarex.bsamagent":
                    index = tabOrders.indexOfKey(TAB_GAME_RECOMMEND);
                    break;
                case "com.mivarex.bsperipheral":
                    index = tabOrders.indexOfKey(TAB_PERIPHERAL);
                    break;
                default:
                    break;

            }
            Log.d(TAG, "removeCache-------index=" + index);
            if (index >= 0) {
                tabOrders.removeAt(index);
                PreferencesUtil.setTabList(mContext,tabOrders);
            }
            Log.d(TAG, "removeCache-------after-----tabOrders=" + tabOrders);
        }

    }

    /**
     * Starts with only the home and originality tabs; the optional tabs are added later through
     * onPrepared.
     */
    private void initTabList() {
        ArrayList<TabBean> tabs = new ArrayList<>();
        tabs.add(new TabBean(R.id.tab_home, R.raw.ic_home, R.string.tab_title_home, TAB_GAME_LOBBY));
        tabs.add(new TabBean(R.id.tab_originality, R.raw.ic_originality, R.string.tab_title_originality, TAB_ORIGINALITY));
        tabList.set(tabs);
        restoreLastOrder(tabList.get());

    }

    public ObservableField<ArrayList<TabBean>> getTabList() {
        return tabList;
    }


    /**
     * Sorts tabs by saved rank, notifies observers, hands the list to TabListUtil, computes
     * mMidPosition, and then selects the tab at that index. Later steps depend on this order: the
     * selection reads mMidPosition, which dealTabData sets from the list just sorted.
     */
    private void restoreLastOrder(ArrayList<TabBean> tabs) {
        Log.d(TAG, "restoreLastOrder--------tabOrders=" + tabOrders);
        if (tabOrders != null) {
            Log.d(TAG, "restoreLastOrder--------tabOrders.size()=" + tabOrders.size()
                    + "------tabs.size()=" + tabs.size());
            // Default ranks are filled only when the map has fewer entries than the list. Each
            // present optional tab without a rank gets its own key as its rank, so recommend gets
            // 0 and peripheral gets 4.
            if (tabOrders.size() < tabs.size()) {
                TabBean recommendTab = new TabBean(R.id.tab_game_recommend, R.raw.ic_game_recommend, R.string.tab_title_game_recommend, TAB_GAME_RECOMMEND);
                TabBean sharkTimeTab = new TabBean(R.id.tab_shark_time, R.raw.ic_shark_time, R.string.tab_title_shark_time, TAB_SHARK_TIME);
                TabBean peripheralTab = new TabBean(R.id.tab_peripheral, R.raw.ic_peripheral, R.string.tab_title_peripheral, TAB_PERIPHERAL);

                if (tabs.contains(recommendTab)) {
                    if (tabOrders.get(recommendTab.tabName, -1) == -1) {
                        tabOrders.put(recommendTab.tabName, recommendTab.tabName); // default order
                    }
                }

                if (tabs.contains(sharkTimeTab)) {
                    if (tabOrders.get(sharkTimeTab.tabName, -1) == -1) {
                        tabOrders.put(sharkTimeTab.tabName, sharkTimeTab.tabName); // default order
                    }
                }

                if (tabs.contains(peripheralTab)) {
                    if (tabOrders.get(peripheralTab.tabName, -1) == -1) {
                        tabOrders.put(peripheralTab.tabName, peripheralTab.tabName); // default order
                    }
                }
                Log.d(TAG, "restoreLastOrder--------after----tabOrders=" + tabOrders);
            }

            // Ascending by rank, and a key missing from the map compares as -1. Collections.sort
            // is stable, so tabs with equal ranks keep their current relative order.
            Collections.sort(tabs, new Comparator<TabBean>() {
                @Override
                public int compare(TabBean o1, TabBean o2) {
                    return tabOrders.get(o1.tabName, -1) - tabOrders.get(o2.tabName, -1);
                }
            });

        }

        tabList.notifyChange();
        TabListUtil.getInstance().setTabList(tabs);
        dealTabData(tabs);

        Log.d(TAG, "restoreLastOrder--------mMidPosition=" + mMidPosition);
        //set default
        checkedId.set(tabs.get(mMidPosition).id);

    }

    /**
     * Inserts the tab at the front if no tab with the same key exists. Only the first call
     * re-sorts and reselects.
     */
    public void addRecommendTab() {
        Log.d(TAG, "addRecommendTab()------");
        TabBean tab = new TabBean(R.id.tab_game_recommend, R.raw.ic_game_recommend, R.string.tab_title_game_recommend, TAB_GAME_RECOMMEND);
        ArrayList<TabBean> tabs = tabList.get();
        // Locks on the field object, as the other add and remove paths do, so list edits do not
        // interleave.
        synchronized (tabList) {
            if (!Objects.requireNonNull(tabs).contains(tab)) {
                Objects.requireNonNull(tabs).add(0, tab);
            }
        }

        if (!hasAddRecommendTab) {
            hasAddRecommendTab = true;
            restoreLastOrder(tabs);
        }
    }

    /**
     * Puts this tab right after a leading recommend tab, or at the front otherwise. Unlike the
     * other add methods, the first-time restore runs inside the lock and only when the tab was
     * actually inserted.
     */
    public void addSharkTimeTab() {
        Log.d(TAG, "addSharkTimeTab()------");
        TabBean tab = new TabBean(R.id.tab_shark_time, R.raw.ic_shark_time, R.string.tab_title_shark_time, TAB_SHARK_TIME);
        synchronized (tabList) {
            ArrayList<TabBean> tabs = tabList.get();
            if (tabs != null && !tabs.contains(tab)) {
                if (tabs.get(0).id == R.id.tab_game_recommend) {
                    tabs.add(1, tab);
                } else {
                    tabs.add(0, tab);
                }
                if (!hasAddSharkTimeTab) {
                    hasAddSharkTimeTab = true;
                    restoreLastOrder(tabs);
                }
            }
        }
    }

    /**
     * Appends the tab at the end if absent; only the first call re-sorts and reselects.
     */
    public void addPeripheralTab() {
        Log.d(TAG, "addPeripheralTab()------");
        TabBean tab = new TabBean(R.id.tab_peripheral, R.raw.ic_peripheral, R.string.tab_title_peripheral, TAB_PERIPHERAL);
        ArrayList<TabBean> tabs = tabList.get();
        synchronized (tabList) {
            if (!Objects.requireNonNull(tabs).contains(tab)) {
                Objects.requireNonNull(tabs).add(tab);
            }
        }

        if (!hasAddPeripheralTab) {
            hasAddPeripheralTab = true;
            restoreLastOrder(tabs);
        }
    }

    /**
     * Maps a view id to its tab key and removes by key. TabBean equality uses only tabName, so a
     * bean built from id and key is enough. An unknown id gives key -1. The selection is not
     * changed.
     */
    public void removeTab(@IdRes int id) {
        int tabName;

        switch (id) {
            case R.id.tab_home:
                tabName = TAB_GAME_LOBBY;
                break;
            case R.id.tab_game_recommend:
                tabName = TAB_GAME_RECOMMEND;
                break;
            case R.id.tab_shark_time:
                tabName = TAB_SHARK_TIME;
                break;
            case R.id.tab_originality:
                tabName = TAB_ORIGINALITY;
                break;
            case R.id.tab_peripheral:
                tabName = TAB_PERIPHERAL;
                break;
            default:
                tabName = -1;
        }

        TabBean tab = new TabBean(id, tabName);
        synchronized (tabList) {
            Objects.requireNonNull(tabList.get()).remove(tab);
        }
        tabList.notifyChange();
    }

    public ObservableInt getCheckedId() {
        return checkedId;
    }

    /**
     * Clears both registrations so the helper singleton no longer calls back into this cleared
     * model.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        WindowOverlayHelper.getInstance().setOnOverlayWindowPrepareListener(null);
        WindowOverlayHelper.getInstance().setTabListCallBack(null);
    }

    /**
     * A true result adds the matching optional tab, and other ids are ignored. A false result
     * removes the tab for the given id.
     */
    @Override
    public void onPrepared(@IdRes int id, boolean result) {
        if (result) {
            switch (id) {
                case R.id.tab_game_recommend:
                    addRecommendTab();
                    break;
                case R.id.tab_shark_time:
                    addSharkTimeTab();
                    break;
                case R.id.tab_peripheral:
                    addPeripheralTab();
                    break;
            }
        } else {
            removeTab(id);
        }

    }

    @Override
    public void onChange(ArrayList<TabBean> tabBeans) {
        Log.d(TAG, "onChange---------tabBeans.size()=" + tabBeans.size());
        Objects.requireNonNull(tabList.get()).clear();
        Objects.requireNonNull(tabList.get()).addAll(tabBeans);

        tabList.notifyChange();
    }

    /**
     * mMidPosition ends up as the number of recommend and shark time tabs present: 0 with neither,
     * 1 with one of them, 2 with both.
     */
    private void dealTabData(ArrayList<TabBean> tabs) {
        TabBean mainTab = new TabBean(R.id.tab_game_recommend, R.raw.ic_game_recommend, R.string.tab_title_game_recommend, TAB_GAME_RECOMMEND);
        TabBean sharkTab = new TabBean(R.id.tab_shark_time, R.raw.ic_shark_time, R.string.tab_title_shark_time, TAB_SHARK_TIME);
        if (tabs.contains(mainTab)) {
            if (tabs.contains(sharkTab)) {
                mMidPosition = 2;
            } else {
                mMidPosition = 1;
            }
        } else {
            if (tabs.contains(sharkTab)) {
                mMidPosition = 1;
            } else {
                mMidPosition = 0;
            }
        }
    }

    /**
     * Returns the new checked id, or -1 when the current tab is first or its id is not in the list
     * (position -1 fails the > 0 test).
     */
    public int prev() {
        ArrayList<TabBean> list = tabList.get();
        if (list != null) {
            int position = getCurrentPosition(list, checkedId.get());
            if (position > 0) {
                position--;
                int next = list.get(position).id;
                checkedId.set(next);
                return next;
            }
        }
        return -1;
    }

    /**
     * If the current id is not found, position -1 passes the bound check on a non-empty list, so
     * the first tab gets selected. An empty list returns -1.
     */
    public int next() {
        ArrayList<TabBean> list = tabList.get();
        if (list != null) {
            int position = getCurrentPosition(list, checkedId.get());
            if (position < list.size() - 1) {
                position++;
                int next = list.get(position).id;
                checkedId.set(next);
                return next;
            }
        }
        return -1;
    }

    /**
     * Linear search by view id; returns -1 when the id is absent or the list is null.
     */
    private static int getCurrentPosition(ArrayList<TabBean> list, int currentId) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (currentId == list.get(i).id) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Equality and hash use only tabName, so contains and remove ignore id, icon and title.
     */
    public static class TabBean {
        public
        @IdRes
        int id;

        public int tabName;

        @StringRes
        public int titleId;

        public int asset;

        /**
         * Uses key -1, which matches no tab built with one of the TAB_ constants.
         */
        public TabBean(@IdRes int id) {
            this(id, 0, 0, -1);
        }

        public TabBean(@IdRes int id, int tabName) {
            this(id, 0, 0, tabName);
        }

        public TabBean(@IdRes int id, int asset, @StringRes int titleId, int tabName) {
            this.id = id;
            this.asset = asset;
            this.titleId = titleId;
            this.tabName = tabName;
        }

        @Override
        public int hashCode() {
            return tabName;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            return obj instanceof TabBean ? tabName == ((TabBean) obj).tabName : false;
        }
    }
}
