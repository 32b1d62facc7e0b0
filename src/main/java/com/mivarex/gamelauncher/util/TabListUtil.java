package com.mivarex.gamelauncher.util;

import android.content.Context;
import android.util.SparseIntArray;

import com.mivarex.gamelauncher.viewmodel.TabController;

import java.util.ArrayList;

/**
 * Shares the home screen's current tab list between the home page and the layout settings.
 * The list lives only in memory; the saved order is read from PreferencesUtil.
 */
public class TabListUtil {

    private static TabListUtil INSTANCE;
    private static final Object lockObj = new Object();

    private ArrayList<TabController.TabBean> mTabList;

    private TabListUtil() {
    }

    public static TabListUtil getInstance() {
        if (INSTANCE == null) {
            synchronized (lockObj) {
                if (INSTANCE == null) {
                    INSTANCE = new TabListUtil();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Null until the home screen has set its tabs in this process.
     */
    public ArrayList<TabController.TabBean> getTabList() {
        return mTabList;
    }

    public void setTabList(ArrayList<TabController.TabBean> tabList) {
        mTabList = tabList;
    }

    /**
     * The saved order, tab name to position, or null when none is saved.
     */
    public SparseIntArray getTabOrders(Context context) {
        return PreferencesUtil.getTabList(context);
    }
}
