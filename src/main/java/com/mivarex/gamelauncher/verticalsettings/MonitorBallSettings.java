/*
 * Provides an activity that hosts an editor for the monitor ball item list. GameDockManager
 * provides the stored JSON, which PostionUtils turns into items and which also supplies a version
 * number. Items are split into a shown list and a hidden list and handed to a RecyclerView with
 * drag support. Each drag callback moves one item between or within the lists, renumbers both,
 * writes the full config back with the original version, and tells the adapter about the move.
 */
package com.mivarex.gamelauncher.verticalsettings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamedock.GameDockManager;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.settings.gamedock.JsonHelper;
import com.mivarex.gamelauncher.verticalsettings.vergamedock.Item;
import com.mivarex.gamelauncher.verticalsettings.vergamedock.Items;
import com.mivarex.gamelauncher.verticalsettings.vergamedock.MonitorAdapter;
import com.mivarex.gamelauncher.verticalsettings.vergamedock.MonitorItemTouchHelperCallback;
import com.mivarex.gamelauncher.verticalsettings.vergamedock.PostionUtils;

import java.util.ArrayList;
import java.util.List;

import miuix.appcompat.app.AppCompatActivity;
import miuix.preference.PreferenceFragment;

public class MonitorBallSettings extends AppCompatActivity {
    /**
     * Limits the window nudge to the first qualifying resume, so the window is not shifted one
     * more pixel on every return.
     */
    private boolean isOnce = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.settings, new MonitorBallSettingsFragment())
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isOnce && getResources().getConfiguration().windowConfiguration.getWindowingMode() == 5) {//自由窗口模式，windowingMode为5
            isOnce = false;
            final Window window = getWindow();
            //post里修改动态刷新窗口，使其界面重新布局
            window.getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    //修改下x坐标触发窗口刷新
                    WindowManager.LayoutParams lp = window.getAttributes();
                    // Nudges the window one pixel on x only to make setAttributes re-lay out the
                    // window.
                    lp.x += 1;
                    window.setAttributes(lp);
                }
            });
        }
    }

    public static class MonitorBallSettingsFragment extends PreferenceFragment implements MonitorItemTouchHelperCallback.CallbackItemTouch {
        private Context mContext;
        private MonitorAdapter mMonitorAdapter;
        private RecyclerView mRecyclerView;
        private List<Item> mList;
        private List<Item> showList = new ArrayList<>();
        private List<Item> hideList = new ArrayList<>();
        private int version;

        /**
         * Left empty because this fragment builds its own view in onCreateView rather than
         * inflating preferences.
         */
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            mContext = getActivity();
            View view = View.inflate(mContext, R.layout.layout_monitor_ball_ver, null);
            init(view);
            return view;
        }

        private void init(View view) {
            mRecyclerView = view.findViewById(R.id.recyclerView);
            initList();
        }

        /**
         * Reads the stored config once, when the view is created.
         */
        private void initList() {
            String monitorBall = GameDockManager.getMonitorBall();
            mList = PostionUtils.getPostion(monitorBall);
            if (null != monitorBall) {
                Items itemsList = JsonHelper.fromJson(monitorBall, Items.class);
                // Keeps the stored version so that every rewrite in itemTouchOnMove carries it
                // unchanged.
                version = itemsList.version;
            }
            if (null == mList) {
                // With no item list, neither the adapter nor the drag helper is attached, so the
                // RecyclerView stays empty and no moves arrive.
                return;
            }
            for (Item item : mList) {
                if (item.show) {
                    showList.add(item);
                } else {
                    hideList.add(item);
                }
            }
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mMonitorAdapter = new MonitorAdapter(showList, hideList, mContext);
            mRecyclerView.setAdapter(mMonitorAdapter);
            // The drag callback shares showList with the adapter, so both see the moves made in
            // itemTouchOnMove.
            MonitorItemTouchHelperCallback callback = new MonitorItemTouchHelperCallback(this, showList);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(mRecyclerView);
        }


        @Override
        public void itemTouchOnMove(int fromPosition, int toPosition) {
            if (fromPosition > showList.size()) {//从隐藏列表拖动
                if (toPosition <= showList.size()) {//拖到显示列表
                    // After the insert, showList has grown by one, so fromPosition -
                    // showList.size() points at the same hidden entry. With 3 shown items and
                    // fromPosition 5, both expressions give 1.
                    showList.add(toPosition, hideList.get(fromPosition - showList.size() - 1));
                    hideList.remove(fromPosition - showList.size());
                } else if (toPosition > showList.size()) {//隐藏列表内交换位置
                    hideList.add(toPosition - showList.size() - 1, hideList.remove(fromPosition - showList.size() - 1));
                }

            } else {//从显示列表拖到隐藏列表 或 交换位置
                if (toPosition < showList.size()) {//交换位置
                    showList.add(toPosition, showList.remove(fromPosition));
                } else if (toPosition > showList.size()) {//从显示列表拖到隐藏列表
                    // The hidden index is computed before the removal shrinks showList. With 3
                    // shown items and a move from 1 to 4, the item lands at hidden index 1,
                    // matching position 4 once 2 shown items remain.
                    hideList.add(toPosition - showList.size(), showList.get(fromPosition));
                    showList.remove(fromPosition);
                } else {
                    // Dropping at exactly showList.size() puts the item first in the hidden list,
                    // at index 0.
                    hideList.add(toPosition - showList.size(), showList.get(fromPosition));
                    showList.remove(fromPosition);
                }
            }
            // Rebuilds the full list from both halves. Positions restart at 0 in each half, and
            // each item's show flag is set by the half it is in.
            mList.clear();

            for (int i = 0; i < showList.size(); i++) {
                Item item = showList.get(i);
                item.position = i;
                item.show = true;
                mList.add(item);
            }

            for (int i = 0; i < hideList.size(); i++) {
                Item item = hideList.get(i);
                item.position = i;
                item.show = false;
                mList.add(item);
            }

            Items items = new Items();
            items.monitorBallConfigs = mList;
            items.version = version;
            String json = JsonHelper.toJson(items);
            // Persists the full config after every single move, not only when the drag ends.
            GameDockManager.updateMonitorBall(json);
            // Notified after the lists and the stored config are updated, so the adapter redraws
            // from the new order.
            mMonitorAdapter.notifyItemMoved(fromPosition, toPosition);
        }

    }

}
