/*
 * Lets the user turn the ramdisk feature on or off and choose which supported games use it. A
 * switch item drives RamdiskAppManager and enables or disables the rows of a RecyclerView listing
 * supported packages; turning it off moves out the first game the manager reports in the ramdisk.
 * Ticking a row adds its package to the selected set, and unticking removes it and asks the
 * manager to move that app out. While a move-out runs, this fragment is the manager's move-out
 * listener and shows a progress dialog that onMoveOut closes. A package listener keeps the list in
 * step with installs and removals, and onPause asks the manager to save the selection.
 */
package com.mivarex.gamelauncher.lightspeed.fragment;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.DataAnalysisInstance;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.RamdiskAppManager;
import com.mivarex.gamelauncher.lightspeed.RecyclerViewDivider;
import com.mivarex.gamelauncher.util.Utils;
import com.mivarex.gamelauncher.view.ProgressDialog;

import gxd.widget.ItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class LightSpeedPreferenceFragment extends Fragment implements RamdiskAppManager.OnMoveOutOfRamdiskListener {
    private static final String TAG = "LightSpeedPreferenceFra";

    /**
     * Built on the first move-out and reused; its progress runs from 0 to 100.
     */
    private ProgressDialog mProgressDialog;
    private ItemView mItemView;
    private RecyclerView mRecyclerView;
    private PackageManager mPackageManager;
    private View mView;
    /**
     * Package names backing the list; adapter positions and row tags index into it, and the
     * package listener adds or removes entries.
     */
    private ArrayList<String> mSupportRamdiskApps;
    /**
     * Packages ticked in the list; each row reads it on bind to set its checked state.
     */
    private HashSet<String> mAppSelected;
    private LightSpeedGameListAdapter mLightSpeedGameListAdapter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs here, after onCreateView, because it uses the switch and the RecyclerView
        // that initViews looked up.
        initData();
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_light_speed_preference, null);
        initViews();
        return mView;
    }

    private void initViews() {
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.game_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerViewDivider divider = new RecyclerViewDivider(getContext(), LinearLayoutManager.VERTICAL, 2, R.drawable.recyclerview_dividing_line);
        mRecyclerView.addItemDecoration(divider);

        mItemView = (ItemView) mView.findViewById(R.id.light_speed_switch);
        mItemView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The manager is told first, then every row is rebound so its enabled and
                // clickable state follows the new switch value.
                RamdiskAppManager.getInstance().ramdiskSwitchChanged(getContext(), isChecked);
                // The adapter can still be null if the switch changes before initData creates it.
                if (mLightSpeedGameListAdapter != null) {
                    mLightSpeedGameListAdapter.notifyDataSetChanged();
                }

                if (!isChecked) {
                    // Only the first package reported in the ramdisk is moved out; a null or empty
                    // result starts nothing.
                    String[] gameMoveOutList = RamdiskAppManager.getGameAppsInRamdisk();
                    if (gameMoveOutList != null && gameMoveOutList.length > 0) {
                        checkAndShowRemoveDialog(gameMoveOutList[0]);
                    }
                }
            }
        });
    }

    private void initData() {
        mPackageManager = getContext().getPackageManager();
        boolean ramdiskSwitchOn = RamdiskAppManager.getInstance().getRamdiskSwitchState();
        // The switch is set before the adapter is attached, so the first bind already reads the
        // current state.
        mItemView.setChecked(ramdiskSwitchOn);
        mSupportRamdiskApps = RamdiskAppManager.getInstance().getSupportRamdiskApps();
        mAppSelected = RamdiskAppManager.getInstance().getRamdiskSelectedApps();
        mLightSpeedGameListAdapter = new LightSpeedGameListAdapter();
        mRecyclerView.setAdapter(mLightSpeedGameListAdapter);

        // Registered here and removed only in onDestroy, so it stays registered across
        // onDestroyView.
        DataAnalysisInstance.getInstance().addOnAppChangedListener(onAppChangedListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataAnalysisInstance.getInstance().removeOnAppChangedListener(onAppChangedListener);
    }

    @Override
    public void onMoveOut(String pkgName) {
        // Called when a move-out finishes; closing the dialog runs its dismiss handler, which
        // drops this fragment as the move-out listener.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onMoveOutProgress(String pkgName, int progress) {
        Log.d(TAG, "onMoveOutProgress: pkg:" + pkgName + " progress:" + progress);
        // Progress that arrives after the dialog has closed is only logged.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.setProgress(progress);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The manager is asked to save the current selection on every pause.
        RamdiskAppManager.getInstance().saveCurrentSelectedApps(getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The move-out listener is cleared both here and in the dialog's dismiss handler.
        RamdiskAppManager.getInstance().setOnMoveOutOfRamdiskListener(null);
        dismissDialog();
    }

    private void checkAndShowRemoveDialog(String pkgName) {

        // The dialog appears only when the manager's check returns true; this fragment then
        // receives progress and completion.
        if (RamdiskAppManager.getInstance().checkAndMoveOutOfRamdisk(pkgName, this)) {
            showProgressDialog();
        }
    }

    private void showProgressDialog() {
        // The dialog is built once and then reused. Max and the dismiss listener are set only at
        // creation; progress restarts at 0 on each show.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setMessage(getResources().getString(R.string.ramdisk_app_exiting));
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setMax(100);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Whenever the dialog closes, the fragment stops being the move-out listener,
                    // whether after onMoveOut or from onDestroyView.
                    RamdiskAppManager.getInstance().setOnMoveOutOfRamdiskListener(null);
                }
            });
        }
        mProgressDialog.show();
        // Set after show: before it, a reused dialog only stores the value and keeps its bar.
        mProgressDialog.setProgress(0);
    }

    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Plain holder; binding and clicks work on itemView directly.
     */
    private static class GameListViewHolder extends RecyclerView.ViewHolder {

        public GameListViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private class GameListItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Rows react only while the master switch is on; otherwise the click is ignored and
            // the row keeps its state.
            if (mItemView.isChecked()) {
                if (!(v instanceof ItemView)) {
                    return;
                }
                ItemView itemView = (ItemView) v;
                // The tag is the adapter position stored in onBindViewHolder, so it indexes
                // mSupportRamdiskApps.
                int index = (int) v.getTag();
                String pkgName = mSupportRamdiskApps.get(index);
                // The row is toggled first and its new state decides the action: ticked adds the
                // package, unticked removes it and starts moving it out of the ramdisk.
                itemView.toggle();
                boolean checked = itemView.isChecked();

                if (checked) {
                    mAppSelected.add(pkgName);
                } else {
                    mAppSelected.remove(pkgName);
                    checkAndShowRemoveDialog(pkgName);
                }
            }
        }
    }

    private class LightSpeedGameListAdapter extends RecyclerView.Adapter<GameListViewHolder> {

        @Override
        public @NonNull
        GameListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View item = inflater.inflate(R.layout.light_speed_game_list_item, viewGroup, false);
            // Each row gets its own click listener once, when the holder is created; binding only
            // updates content and tag.
            item.setOnClickListener(new GameListItemClickListener());
            return new GameListViewHolder(item);
        }

        @Override
        public void onBindViewHolder(@NonNull GameListViewHolder holder, int position) {
            View v = holder.itemView;

            if (v instanceof ItemView) {
                ItemView itemView = (ItemView) v;
                try {
                    // Title and icon come from the package manager on each bind; if the package is
                    // unknown the exception is printed and the remaining fill-in steps are
                    // skipped.
                    String pkgName = mSupportRamdiskApps.get(position);
                    ApplicationInfo applicationInfo = mPackageManager.
                            getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
                    String name = mPackageManager.getApplicationLabel(applicationInfo).toString();
                    itemView.getTitleView().setText(name);
                    // The icon is reloaded on every bind, so it always matches the row's package.
                    itemView.getIconView().setImageDrawable(mPackageManager.getApplicationIcon(pkgName));
                    itemView.setChecked(mAppSelected.contains(pkgName));
                    holder.itemView.setTag(position);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // Applied even when the lookup failed, so every row follows the master switch.
                itemView.setEnabled(mItemView.isChecked());
                itemView.setClickable(mItemView.isChecked());
            }
        }

        @Override
        public int getItemCount() {
            return mSupportRamdiskApps.size();
        }
    }

    /**
     * Kept in a field so the same instance can be removed in onDestroy.
     */
    private DataAnalysisInstance.OnAppChangedListener onAppChangedListener = new DataAnalysisInstance.OnAppChangedListener() {
        @Override
        public void onAppAdded(PackageInfo appInfo) {
            // An added package joins the list only if it is in the manager's support list, not yet
            // shown, classed as a game by Utils and installed; a supported package that is not a
            // game is left out.
            List<String> supportApps = Arrays.asList(RamdiskAppManager.getSupportApps());
            if (supportApps != null && supportApps.size() > 0) {
                String pkgName = appInfo.packageName;
                boolean isInSupportedList = supportApps.contains(pkgName);
                if (isInSupportedList && mSupportRamdiskApps != null && !mSupportRamdiskApps.contains(pkgName)) {
                    boolean isGame = Utils.isGame(Utils.getAppMode(pkgName));
                    boolean isAppInstalled = Utils.isPackageExist(getActivity().getApplicationContext(), pkgName);
                    Log.d(TAG, "onAppAdded: " + pkgName + " isGame:" + isGame + " installed:" + isAppInstalled);
                    if (isGame && isAppInstalled) {
                        mSupportRamdiskApps.add(pkgName);
                        if (mLightSpeedGameListAdapter != null) {
                            mLightSpeedGameListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }

        @Override
        public void onAppRemoved(PackageInfo appInfo) {
            // A removed package leaves the list only if it is in the support list and currently
            // shown; the list is then rebound.
            List<String> supportApps = Arrays.asList(RamdiskAppManager.getSupportApps());
            if (supportApps != null && supportApps.size() > 0) {
                String pkgName = appInfo.packageName;
                boolean isInSupportedList = supportApps.contains(pkgName);
                if (isInSupportedList && mSupportRamdiskApps != null && mSupportRamdiskApps.contains(pkgName)) {
                    mSupportRamdiskApps.remove(pkgName);
                    if (mLightSpeedGameListAdapter != null) {
                        mLightSpeedGameListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        // Updates to a package change nothing in the list.
        @Override
        public void onAppUpdate(PackageInfo appInfo) {
        }
    };
}
