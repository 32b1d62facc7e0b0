/*
 * Lets the user reorder the monitor-ball items and choose which ones are shown, by dragging rows
 * in a RecyclerView. initList reads the config JSON from GameDockManager, keeps its version and
 * splits the items into shown and hidden lists. The adapter and the touch callback receive those
 * same list objects. After each drag, itemTouchOnMove rearranges the two lists, renumbers the
 * items and writes the whole config back with the stored version.
 */
package com.mivarex.gamelauncher.settings.fragments;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamedock.GameDockManager;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.settings.gamedock.HorMonitorAdapter;
import com.mivarex.gamelauncher.settings.gamedock.JsonHelper;
import com.mivarex.gamelauncher.verticalsettings.vergamedock.Item;
import com.mivarex.gamelauncher.verticalsettings.vergamedock.Items;
import com.mivarex.gamelauncher.verticalsettings.vergamedock.MonitorItemTouchHelperCallback;
import com.mivarex.gamelauncher.verticalsettings.vergamedock.PostionUtils;

import java.util.ArrayList;
import java.util.List;

public class MonitorFragment extends Fragment implements MonitorItemTouchHelperCallback.CallbackItemTouch {

    private RecyclerView mRecyclerView;
    private HorMonitorAdapter mMonitorAdapter;
    /**
     * These list instances are shared with the adapter and the touch callback, so they are cleared
     * and refilled, never reassigned.
     */
    private List<Item> showList = new ArrayList<>();
    private List<Item> hideList = new ArrayList<>();
    private List<Item> mList;
    /**
     * Stays 0 if the JSON was null; it is written back unchanged on every move.
     */
    private int version;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_monitor_ball, container, false);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initList();
    }

    /**
     * These lifecycle overrides only call through to the superclass.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initList() {

        String json = GameDockManager.getMonitorBall();
        // If no item list comes back, the method returns before any adapter or drag helper is
        // attached.
        mList = PostionUtils.getPostion(json);
        if (json != null) {
            Items items = JsonHelper.fromJson(json, Items.class);
            version = items.version;
        }
        if (mList == null) {
            return;
        }
        showList.clear();
        hideList.clear();
        for (Item item : mList) {
            if (item.show) {
                showList.add(item);
            } else {
                hideList.add(item);
            }
        }
        // The adapter shows the shown items first, then the hidden items, and the touch helper
        // handles the drag gestures.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mMonitorAdapter = new HorMonitorAdapter(showList, hideList, getContext());
        mRecyclerView.setAdapter(mMonitorAdapter);
        ItemTouchHelper.Callback callback = new MonitorItemTouchHelperCallback(this, showList);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mRecyclerView);
    }


    @Override
    public void itemTouchOnMove(int oldPosition, int newPosition) {
        //拖动的是隐藏列表中的项
        if (oldPosition > showList.size()) {
            if (newPosition <= showList.size()) {
                // The insert grows showList before the removal, so the removal index (taken with
                // the new size) matches the item just read. For example, with 2 shown items, old 5
                // and new 1: hidden index 2 is inserted at 1, and then 5 - 3 = 2 is removed.
                showList.add(newPosition, hideList.get(oldPosition - showList.size() - 1));
                hideList.remove(oldPosition - showList.size());
            } else if (newPosition > showList.size()) {
                // A move within the hidden list: remove at the old hidden index, then insert at
                // the new one.
                hideList.add(newPosition - showList.size() - 1, hideList.remove(oldPosition - showList.size() - 1));
            }
        } else {
            //拖动的是显示列表中的项
            if (newPosition < showList.size()) {
                // A move within the shown list: remove, then insert at newPosition.
                showList.add(newPosition, showList.remove(oldPosition));
            } else if (newPosition > showList.size()) {
                hideList.add(newPosition - showList.size(), (showList.get(oldPosition)));
                showList.remove(oldPosition);
            } else {
                // Dropping onto the separator slot (newPosition == showList.size()) inserts at
                // hidden index 0.
                hideList.add(newPosition - showList.size(), (showList.get(oldPosition)));
                showList.remove(oldPosition);
            }
        }
        // mList is rebuilt with positions restarting at 0 in each list. Shown [A, B] and hidden
        // [C] give A=0, B=1 and C=0, and the show flag is set from the list each item is in.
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
        // The full config is saved on every move, not only when the drag ends.
        GameDockManager.updateMonitorBall(JsonHelper.toJson(items));
        // Called after both lists are updated, so the adapter redraws from the new order.
        mMonitorAdapter.notifyItemMoved(oldPosition, newPosition);
    }
}
