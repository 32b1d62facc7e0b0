/*
 * Shows the user's game list as a three-column grid and lets it be launched, reordered, removed or
 * uninstalled. initData registers a query listener and takes DataAnalysisInstance's application
 * list into mApplicationInfoList, and transformData copies it into mTempApplicationInfoList, the
 * list the adapter reads. onResume, package-removal callbacks and query results refresh that list.
 * Drags reorder it, and saveLocalAppInfo persists the new order. The adapter's checkMap and
 * isCanEdit hold the selection that the remove, uninstall and cancel clicks act on. Most user
 * actions are logged as JSON through JunkLogUtil, with a numeric type per action.
 */
package com.mivarex.gamelauncher;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.bean.AppInfoBean;
import com.mivarex.gamelauncher.launcher.LauncherAppState;
import com.mivarex.gamelauncher.ui.home.ItemMoreWindow;
import com.mivarex.gamelauncher.usercenter.AppTimeComputer;
import com.mivarex.gamelauncher.util.JunkLogUtil;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.util.Utils;

import gxd.app.AlertDialog;
import gxd.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameFilterActivity extends BaseFragmentActivity implements View.OnClickListener, LauncherAppState.OnAppsChangedCallback {
    private RecyclerView mRecyclerView;
    private View mEmptyView;
    private DataAnalysisInstance.OnQueryAppListener mOnQueryAppListener;
    /**
     * Source list as returned by DataAnalysisInstance; unlike the displayed list, it may still
     * start with the entry that transformData filters out.
     */
    private List<PackageInfo> mApplicationInfoList;
    /**
     * Displayed list, and the one object the adapter and every click handler index into by
     * position; transformData clears and refills it in place rather than replacing it.
     */
    private List<PackageInfo> mTempApplicationInfoList = new ArrayList<>();
    /**
     * Scratch list that saveLocalAppInfo clears and rebuilds on each call.
     */
    private List<AppInfoBean> appInfoBeanList = new ArrayList<>();
    private MyRecyclerViewAdapter mRecyclerAdapter;
    private RelativeLayout layout_menu;
    private View mHeaderView;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Request code passed with the ManageMyGameActivity launches; onActivityResult only forwards
     * to super, so the page instead catches up through refreshPage in onResume.
     */
    private static final int REQUEST_ADD_GAME = 1;
    public static final String ACTION_PROMOTIONS = "com.mivarex.bsamagent.action.PROMOTIONS";
    /**
     * Main-looper handler, so adapter refreshes posted from the app-time load callback run on the
     * UI thread whatever thread calls loadComplete.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    public static final String ACTION_RECOMMEND = "com.mivarex.bsamagent.action.TRANSFER";

    private RelativeLayout layoutOperation;
    private TextView remove;
    private TextView uninstall;
    private ImageView infoView;
    /**
     * Selection gathered by the uninstall click and read again by the uninstall dialog's confirm
     * button.
     */
    private List<PackageInfo> packageInfos;
    private PackageManager mPackageManager;
    private boolean hasTouch = true;
    private TextView cancel;
    private TextView tvTitle;
    private TextView mRemove;
    private View searchView;

    private SearchGameFragment searchFragment;
    private RelativeLayout layoutFirstTip;

    private TextView mUninstall;

    private View mFirstTipView;
    /**
     * True between onResume and onPause; the query listener reveals a newly non-empty list only
     * while this is set.
     */
    private boolean mOnResume;

    /**
     * Item chosen for the cover change; the tv_checkbg click reads it together with itemView.
     */
    private int itemPosition;
    private View itemView;
    private int itemX;
    private int itemY;
    private int itemWidth;
    private int itemHeight;
    private TextView mCheckbg;
    /**
     * Set by startGame and cleared in onResume, so play times are recomputed only after returning
     * from a launched game.
     */
    private boolean isNeedRefreshTime = false;
    private int preUninstallSize;
    public static final String EXTRA_PKG_NAME = "package_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initViews: the adapter constructor seeds checkMap from
        // mTempApplicationInfoList, and initViews picks the empty state from that list.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_filter);
        mPackageManager = getPackageManager();
        initData();
        initViews();
        setTopBar();
        // Gives LauncherAppState a context before its instance is fetched on the next line, if
        // none was set yet.
        if (LauncherAppState.sContext == null) {
            LauncherAppState.setApplicationContext(this);
        }
        // Registration makes onPackageRemoved refresh this page; onDestroy undoes it.
        LauncherAppState.getInstance().addOnAppsChangedCallbacks(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each callback registered on a singleton is cleared here, so the singletons stop calling
        // into this finished activity.
        LauncherAppState.getInstance().removeOnAppsChangedCallbacks(this);
        DataAnalysisInstance.getInstance().removeOnQueryAppListener(mOnQueryAppListener);
        mOnQueryAppListener = null;
        // The load-complete callback is set in onResume and posts into this activity, so it is
        // reset to null here.
        DataAnalysisInstance.getInstance().getAppTimeComputer().setOnLoadAppDetailsComplete(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mOnResume = true;
        // Reloads the list on every return to the page, for example after ManageMyGameActivity
        // changes the game set.
        refreshPage();
        // Only after a game was launched from this page are its usage times reloaded; the flag is
        // cleared at once so later resumes skip the reload.
        if (isNeedRefreshTime) {
            AppTimeComputer appTimeComputer = DataAnalysisInstance.getInstance().getAppTimeComputer();
            appTimeComputer.getAppTime(this);
            isNeedRefreshTime = false;
            // When the time details finish loading, the whole grid is rebound on the main thread,
            // which makes onBindViewHolder recompute each item's time text.
            appTimeComputer.setOnLoadAppDetailsComplete(new AppTimeComputer.OnLoadAppDetailsComplete() {
                @Override
                public void loadComplete() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mRecyclerAdapter != null) {
                                mRecyclerAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Re-reads the source list and switches among three cases. If the empty view is showing and
     * games now exist, the grid and header are revealed. If there are no games, the empty view
     * replaces them. Otherwise the grid is rebound. Both non-empty cases then resync checkMap.
     * Before initViews has created the adapter this does nothing.
     */
    private void refreshPage() {
        if (mRecyclerAdapter != null) {
            mApplicationInfoList = DataAnalysisInstance.getInstance().getAllApplicationInfo();
            transformData();
            if (mEmptyView.getVisibility() == View.VISIBLE && !mTempApplicationInfoList.isEmpty()) {
                mEmptyView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mRecyclerAdapter.notifyDataSetChanged();
                mHeaderView.setVisibility(View.VISIBLE);
                updateCheckState();
            } else if (mTempApplicationInfoList == null || mTempApplicationInfoList.isEmpty()) {
                mEmptyView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                mHeaderView.setVisibility(View.GONE);
            } else {
                mRecyclerAdapter.notifyDataSetChanged();
                updateCheckState();
            }
        }
    }

    private void updateCheckState() {
        // Reseeds only when the counts differ, and then marks every displayed package unchecked,
        // which clears any selection. For example, 5 games against 4 map entries puts all 5 keys
        // to false. Keys for packages no longer shown stay in the map, and equal counts leave the
        // map as it is even if the packages changed.
        if (mTempApplicationInfoList.size() != mRecyclerAdapter.checkMap.size()) {
            for (int i = 0; i < mTempApplicationInfoList.size(); i++) {
                mRecyclerAdapter.checkMap.put(mTempApplicationInfoList.get(i).packageName, false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mOnResume = false;
        // Hides the tip overlay when the page leaves the foreground, so it is gone when the user
        // comes back.
        if (mFirstTipView != null && mFirstTipView.getVisibility() == View.VISIBLE) {
            mFirstTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the slide-down exit animation replaces the default
        // transition.
        overridePendingTransition(0, R.anim.activity_down_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        mEmptyView = findViewById(R.id.empty_view);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Three columns; the drag flags below check for a GridLayoutManager and allow all four
        // directions only because of this.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerAdapter = new MyRecyclerViewAdapter();
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mHeaderView = findViewById(R.id.header_view);
        // Adds the fixed right and bottom gap around each cell (see RecycleViewDivider).
        RecycleViewDivider notHasHeaderDivider = new RecycleViewDivider();
        mRecyclerView.addItemDecoration(notHasHeaderDivider);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Skipped until the header has a measured height, since the fade divides by it.
                if (mHeaderView.getHeight() > 0) {
                    // Fades and lifts the header as the grid scrolls. With a 200px header and a
                    // 50px scroll offset, alpha is 1 - 50/200 = 0.75 and translationY is -50. From
                    // an offset of 200 on, alpha stays 0 and the translation is left at its last
                    // value.
                    int totalDy = recyclerView.computeVerticalScrollOffset();
                    int headerHeight = mHeaderView.getHeight();
                    if (totalDy >= headerHeight) {
                        mHeaderView.setAlpha(0);
                    } else {
                        mHeaderView.setAlpha((float) (1.0 - totalDy * 1.0 / headerHeight));
                        mHeaderView.setTranslationY(-totalDy);
                    }
                }
            }
        });
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int dragFlags;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP |
                            ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
                } else {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                }
                // Any swipe value here has no effect, because isItemViewSwipeEnabled returns false
                // and a swipe is never started.
                return makeMovementFlags(dragFlags, -1);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Accepting every target lets ItemTouchHelper call onMoved for each step of a
                // drag.
                return true;
            }

            @Override
            public void onMoved(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, int fromPos, @NonNull RecyclerView.ViewHolder target, int toPos, int x, int y) {
                try {
                    // Moves the item inside the backing list before notifying, so positions and
                    // data stay in step. Example: [A,B,C] with fromPos 2 and toPos 0 becomes
                    // [C,A,B].
                    mTempApplicationInfoList.add(toPos, mTempApplicationInfoList.remove(fromPos));
                    mRecyclerAdapter.notifyItemMoved(fromPos, toPos);
                    // Read after the move, so the "from" entry is the item now occupying the old
                    // slot and the "to" entry is the dragged item. In the example above, from is B
                    // and to is C. Logged as type 5.
                    String fromPackageName = mTempApplicationInfoList.get(fromPos).packageName;
                    String frompAppName = mTempApplicationInfoList.get(fromPos).applicationInfo.loadLabel(mPackageManager).toString();
                    String toPackageName = mTempApplicationInfoList.get(toPos).packageName;
                    String toAppName = mTempApplicationInfoList.get(toPos).applicationInfo.loadLabel(mPackageManager).toString();
                    JSONObject data = new JSONObject();
                    data.put("type", 5);
                    JSONArray jsonArray = new JSONArray();
                    JSONObject fromObject = new JSONObject();
                    fromObject.put("package", fromPackageName);
                    fromObject.put("appname", frompAppName);
                    jsonArray.put(fromObject);
                    JSONObject toObject = new JSONObject();
                    toObject.put("package", toPackageName);
                    toObject.put("appname", toAppName);
                    jsonArray.put(toObject);
                    data.put("apps", jsonArray);
                    JunkLogUtil.manageGameEvent(GameFilterActivity.this, data.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                    // If any step fails, the full rebind brings the grid back in line with
                    // whatever order the list now holds.
                    mRecyclerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                return super.canDropOver(recyclerView, current, target);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // ItemTouchHelper passes a null holder when the drag is released. The rebind
                // refreshes each cell's position tag, which the shared click listener relies on,
                // and saveLocalAppInfo then stores the final order once per drag rather than once
                // per step.
                if (viewHolder == null) {
                    mRecyclerAdapter.notifyDataSetChanged();
                    saveLocalAppInfo();
                }
            }
        });
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);

        // Initial empty state; later changes between empty and filled go through refreshPage and
        // the query listener.
        if (mTempApplicationInfoList.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mHeaderView.setVisibility(View.GONE);
        }

        // One-time tip. Any touch on the overlay hides it and consumes the event. It is marked as
        // shown right away, so it will not come back even if the user never touches it.
        if (PreferencesUtil.showFirstGameListTips(GameFilterActivity.this)) {
            layoutFirstTip = (RelativeLayout) findViewById(R.id.layout_first_tip);
            layoutFirstTip.setVisibility(View.VISIBLE);
            layoutFirstTip.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    layoutFirstTip.setVisibility(View.GONE);
                    return true;
                }
            });
            PreferencesUtil.setFirstGameListShown(GameFilterActivity.this);
        }
    }


    /**
     * Animates the view's alpha property from startAlpha to endAlpha over duration milliseconds.
     */
    private void startAlphaAnimation(View view, float startAlpha, float endAlpha, int duration) {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", startAlpha, endAlpha);
        alphaAnim.setDuration(duration);
        alphaAnim.start();
    }

    @Override
    public void onClick(View view) {

        // Handles clicks by view id for the views this activity is set as the listener for.
        switch (view.getId()) {
            case R.id.back_view:
                finish();
                break;
            case R.id.tv_remove:
                List<PackageInfo> removePackageInfoList = new ArrayList<>();
                // Collects checked packages by matching checkMap keys against the displayed list,
                // so checked keys for packages no longer shown add nothing.
                for (Map.Entry<String, Boolean> entry : mRecyclerAdapter.checkMap.entrySet()) {
                    if (entry.getValue()) {
                        for (PackageInfo packageInfo : mTempApplicationInfoList) {
                            if (packageInfo.packageName.equals(entry.getKey())) {
                                removePackageInfoList.add(packageInfo);
                            }
                        }
                    }
                }
                if (removePackageInfoList.size() > 0) {
                    // When every shown game is being removed, edit mode is turned off first, since
                    // nothing would be left to edit.
                    if (removePackageInfoList.size() == mTempApplicationInfoList.size()) {
                        mRecyclerAdapter.isCanEdit = false;
                    }
                    removeAPP(removePackageInfoList);
                    for (PackageInfo packageInfo : removePackageInfoList) {
                        // Selected keys are dropped from checkMap, so the removed packages no
                        // longer count in its size.
                        mRecyclerAdapter.checkMap.remove(packageInfo.packageName);
                    }
                }

                break;

            case R.id.tv_cancel:
                // Leaves edit mode and unchecks every entry; the rebind then shows the plain grid.
                mRecyclerAdapter.isCanEdit = false;
                for (Map.Entry<String, Boolean> entry : mRecyclerAdapter.checkMap.entrySet()) {
                    if (entry.getValue()) {
                        entry.setValue(false);
                    }
                }
                mRecyclerAdapter.notifyDataSetChanged();
                break;
            case R.id.bsamagent:
                // Passing null opens the game center without a package extra.
                startGameCenter(null);
                break;
            case R.id.more_view:
                startActivityForResult(new Intent(this, ManageMyGameActivity.class), REQUEST_ADD_GAME,
                        ActivityOptions.makeCustomAnimation(GameFilterActivity.this, R.anim.activity_up_in, R.anim.activity_alpha_out).toBundle());

                break;
            case R.id.tv_uninstall:
                // The selection is stored in the field, not a local, because the uninstall
                // dialog's confirm button reads it later. Nothing happens when nothing is checked.
                packageInfos = new ArrayList<>();
                for (Map.Entry<String, Boolean> entry : mRecyclerAdapter.checkMap.entrySet()) {
                    if (entry.getValue()) {
                        for (PackageInfo packageInfo : mTempApplicationInfoList) {
                            if (packageInfo.packageName.equals(entry.getKey())) {
                                packageInfos.add(packageInfo);
                            }
                        }
                    }
                }
                if (packageInfos.size() > 0) {
                    showUninstallDialog(packageInfos);
                }
                break;
            case R.id.tv_checkbg:
                // Relies on itemView and itemPosition already pointing at the chosen item; its
                // alpha is restored before the cover screen opens.
                itemView.setAlpha(1.0f);
                // The cover page counts the daily recommendation as an extra leading item
                int coverPosition = DataAnalysisInstance.getInstance().getDailyRecommend() != null
                        ? itemPosition + 1 : itemPosition;

                // The app is looked up with the unshifted itemPosition, because the displayed list
                // has no daily-recommendation slot; only the position handed to the cover screen
                // is shifted.
                PackageInfo appInfo = mTempApplicationInfoList.get(itemPosition);
                String packageName = appInfo.packageName;
                String appName = appInfo.applicationInfo.loadLabel(mPackageManager).toString();
                Intent intent = new Intent(GameFilterActivity.this, ChooseCoverTwoActivity.class);

                intent.putExtra("appName", appName);
                intent.putExtra("pkgName", packageName);
                intent.putExtra("position", coverPosition);
                startActivity(intent, ActivityOptions.makeCustomAnimation(GameFilterActivity.this, R.anim.activity_up_in, android.R.anim.fade_out).toBundle());

                try {
                    // Cover change logged as type 4; a JSON failure is printed and does not stop
                    // the screen that was already started.
                    JSONObject data = new JSONObject();
                    data.put("type", 4);
                    JSONArray jsonArray = new JSONArray();
                    JSONObject object = new JSONObject();
                    object.put("package", packageName);
                    object.put("appname", appName);
                    jsonArray.put(object);
                    data.put("apps", jsonArray);
                    JunkLogUtil.manageGameEvent(GameFilterActivity.this, data.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private boolean checkPermissions(String permissions, int requestCode) {
        // Returns true only when the permission is already granted. Otherwise it asks for it and
        // returns false, and the answer arrives in onRequestPermissionsResult, which only forwards
        // to super.
        int mPermissionToInstall = ContextCompat.checkSelfPermission(this, permissions);
        if (mPermissionToInstall != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permissions}, requestCode);
        } else {
            return true;
        }
        return false;
    }


    @Override
    public void onPackageAdded(String packageName, UserHandle user) {

    }

    @Override
    public void onPackageChanged(String packageName, UserHandle user) {

    }

    @Override
    public void onPackageRemoved(String packageName, UserHandle user) {
        // Re-reads the source list so a game uninstalled elsewhere leaves the grid; added or
        // changed packages leave the page as it is.
        refreshPage();

    }

    /**
     * Logs the given packages as a type-3 event, each with its package name and label. A JSON
     * failure is printed and not rethrown.
     */
    private void buriedPointEvent(List<PackageInfo> packageInfos) {
        try {
            JSONObject data = new JSONObject();
            data.put("type", 3);
            JSONArray jsonArray = new JSONArray();
            for (PackageInfo packageInfo : packageInfos) {
                JSONObject object = new JSONObject();
                object.put("package", packageInfo.packageName);
                object.put("appname", packageInfo.applicationInfo.loadLabel(mPackageManager).toString());
                jsonArray.put(object);
            }
            data.put("apps", jsonArray);
            JunkLogUtil.manageGameEvent(GameFilterActivity.this, data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void uninstallApk(Context context, String packageName) {
        // Opens the system app-detail screen for the package, passing it under EXTRA_PKG_NAME; the
        // call does not check first whether any activity handles this action.
        Intent intent = new Intent("miui.intent.action.APP_MANAGER_APPLICATION_DETAIL");
        intent.putExtra(GameFilterActivity.EXTRA_PKG_NAME, packageName);
        context.startActivity(intent,
                ActivityOptions.makeCustomAnimation(GameFilterActivity.this,
                        R.anim.activity_up_in, R.anim.activity_alpha_out).toBundle());

    }

    /**
     * Asks before moving one game out of the list. On confirm it logs a type-2 event for that app,
     * hands the package to moveGameToOther, rebinds the grid and shows the empty view if the
     * displayed list is empty. Dismissing either way hides the navigation bar again.
     */
    private void showRemoveDialog(int position) {
        PackageInfo packageInfo = mTempApplicationInfoList.get(position);
        CharSequence appName = packageInfo.applicationInfo.loadLabel(mPackageManager);

        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.remove_app_title, appName))
                .setMessage(R.string.remove_app_message)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            JSONObject data = new JSONObject();
                            data.put("type", 2);
                            JSONArray jsonArray = new JSONArray();
                            JSONObject object = new JSONObject();
                            object.put("package", packageInfo.packageName);
                            object.put("appname", appName.toString());
                            jsonArray.put(object);
                            data.put("apps", jsonArray);
                            JunkLogUtil.manageGameEvent(GameFilterActivity.this, data.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        DataAnalysisInstance.getInstance().moveGameToOther(packageInfo);
                        mRecyclerAdapter.notifyDataSetChanged();
                        if (mTempApplicationInfoList == null || mTempApplicationInfoList.isEmpty()) {
                            mEmptyView.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            mHeaderView.setVisibility(View.GONE);
                        }
                    }
                })
                .setNegativeButton(R.string.remove_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        hideNavigationBar();
                    }
                })
                .show();
    }

    private void removeAPP(List<PackageInfo> removePackageInfoList) {
        try {
            // The type-2 event is built before the games are moved, while their labels are still
            // loaded from the PackageInfo objects in the given list.
            JSONObject data = new JSONObject();
            data.put("type", 2);
            JSONArray jsonArray = new JSONArray();
            for (PackageInfo packageInfo : removePackageInfoList) {
                JSONObject object = new JSONObject();
                object.put("package", packageInfo.packageName);
                object.put("appname", packageInfo.applicationInfo.loadLabel(mPackageManager).toString());
                jsonArray.put(object);
            }
            data.put("apps", jsonArray);
            JunkLogUtil.manageGameEvent(GameFilterActivity.this, data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The whole selection goes to DataAnalysisInstance in one call; this page then rebinds and
        // checks for an empty list, as showRemoveDialog does for one app.
        DataAnalysisInstance.getInstance().moveGameToOther(removePackageInfoList);
        mRecyclerAdapter.notifyDataSetChanged();
        if (mTempApplicationInfoList == null || mTempApplicationInfoList.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mHeaderView.setVisibility(View.GONE);
        }
    }

    private void showUninstallDialog(List<PackageInfo> packageInfoList) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // With one app, the title uses its label, found by matching its package in the displayed
        // list; with several, the title carries the count. An empty list, which the caller never
        // passes, leaves the dialog without a title.
        if (packageInfoList.size() == 1) {
            for (int i = 0; i < mTempApplicationInfoList.size(); i++) {
                if (mTempApplicationInfoList.get(i).packageName.equals(packageInfoList.get(0).packageName)) {
                    builder.setTitle(getString(R.string.uninstall_game_app, mTempApplicationInfoList.get(i).applicationInfo.loadLabel(mPackageManager).toString()));
                }
            }
        } else if (packageInfoList.size() > 1) {
            builder.setTitle(getString(R.string.uninstall_multiple_app, packageInfoList.size() + ""));
        }
        builder.setMessage(R.string.uninstall_introduce)
                .setPositiveButton(R.string.uninstall_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Confirming requests DELETE_PACKAGES if it is not already held and logs
                        // the uninstall through the packageInfos field, which holds the same
                        // selection the tv_uninstall click passed in.
                        checkPermissions(Manifest.permission.DELETE_PACKAGES, REQUEST_DELETE_PACKAGES_CODE);
                        buriedPointEvent(packageInfos);

                    }
                })
                .setNegativeButton(R.string.remove_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        hideNavigationBar();
                    }
                });

        builder.show();
    }

    /**
     * Request code that the uninstall confirm passes when requesting DELETE_PACKAGES.
     */
    private static final int REQUEST_DELETE_PACKAGES_CODE = 0x101;


    private void initData() {

        // Receives fresh application lists from DataAnalysisInstance and applies the same
        // three-case update as refreshPage. After the activity starts finishing, results are
        // ignored.
        mOnQueryAppListener = new DataAnalysisInstance.OnQueryAppListener() {
            @Override
            public void onQueryComplete(List<PackageInfo> applicationInfoList) {
                if (!isFinishing()) {
                    mApplicationInfoList = applicationInfoList;
                    transformData();
                    if (mEmptyView.getVisibility() == View.VISIBLE && !mTempApplicationInfoList.isEmpty()) {
                        // Revealing the grid waits for the page to be resumed; otherwise the empty
                        // view stays until onResume's refreshPage shows the list.
                        if (mOnResume) {
                            mEmptyView.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mRecyclerAdapter.notifyDataSetChanged();
                            mHeaderView.setVisibility(View.VISIBLE);
                        }
                    } else if (mTempApplicationInfoList == null || mTempApplicationInfoList.isEmpty()) {

                        mEmptyView.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        mHeaderView.setVisibility(View.GONE);

                    } else {
                        mRecyclerAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onLoadWallpapers() {

            }
        };
        DataAnalysisInstance.getInstance().addOnQueryAppListener(mOnQueryAppListener);
        // Takes the current snapshot at once instead of waiting for the first query result, so the
        // adapter built next in initViews starts with data.
        mApplicationInfoList = DataAnalysisInstance.getInstance().getAllApplicationInfo();
        transformData();
    }


    /**
     * Example: a source of [leading entry, A, B] becomes [A, B], and a source of [A, B] is copied
     * as is.
     */
    private void transformData() {
        // A null source leaves the displayed list as it was; an empty one empties it.
        if (mApplicationInfoList != null) {
            mTempApplicationInfoList.clear();
            mTempApplicationInfoList.addAll(mApplicationInfoList);
            // A leading finger training entry is kept out of the displayed list
            if (!mApplicationInfoList.isEmpty() && mApplicationInfoList.get(0).packageName.equals("com.mivarex.fingertrain")) {
                mTempApplicationInfoList.remove(0);
            }
        }


    }

    /**
     * Binds mTempApplicationInfoList to the grid and owns the edit state that the remove,
     * uninstall and cancel clicks act on.
     */
    private class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyViewHolder> implements View.OnClickListener {
        private MyViewHolder holder;
        /**
         * While true, tapping an item does not launch the game.
         */
        public boolean isCanEdit = false;
        /**
         * Package name mapped to whether that game is checked; kept in line with the displayed
         * list by updateCheckState and by the removals in onClick.
         */
        public HashMap<String, Boolean> checkMap = new HashMap<>();
        private boolean hasChecked = false;
        private OnItemClickListener itemClickListener;

        /**
         * Stable ids let RecyclerView match cells across the full rebinds this page does after
         * drags and removals.
         */
        public MyRecyclerViewAdapter() {
            setHasStableIds(true);
            itemClickListener = new OnItemClickListener();
            // Every package present at construction starts unchecked; initData has already filled
            // the list by then.
            for (int i = 0; i < mTempApplicationInfoList.size(); i++) {
                checkMap.put(mTempApplicationInfoList.get(i).packageName, false);
            }

        }

        @Override
        public long getItemId(int position) {
            // Ids come from the package name, so the same game keeps its id at any position.
            return mTempApplicationInfoList.get(position).packageName.hashCode();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            View view = LayoutInflater.from(GameFilterActivity.this.getBaseContext()).inflate(R.layout.game_filter_recycler_item_layout, parent, false);
            holder = new MyViewHolder(view);
            // All cells share one click listener, which finds its item through the position tag
            // set in onBindViewHolder.
            holder.itemView.setOnClickListener(itemClickListener);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder viewHolder, int position) {
            PackageInfo packageInfo = mTempApplicationInfoList.get(position);

            String packageName = packageInfo.packageName;
            viewHolder.appNameView.setText(packageInfo.applicationInfo.loadLabel(mPackageManager));
            // The play-time text is computed per package on every bind, so the full rebind after
            // times finish loading refreshes it.
            ItemMoreWindow.calculateAppTime(viewHolder.appTime, packageName, GameFilterActivity.this);

            viewHolder.appIconView.setImageDrawable(packageInfo.applicationInfo.loadIcon(mPackageManager));
            // The tag is only updated on bind, which is why a drag ends with notifyDataSetChanged
            // before taps use these positions.
            viewHolder.itemView.setTag(position);
            // The extra badge is shown only when hasXspaceApp reports true for this package.
            viewHolder.xspaceIcon.setVisibility(DataAnalysisInstance.getInstance().hasXspaceApp(packageName) ? View.VISIBLE : View.GONE);
            // The detail icon opens the system detail screen for this package whether or not edit
            // mode is on.
            viewHolder.ivDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uninstallApk(GameFilterActivity.this, packageName);
                }
            });

        }

        @Override
        public int getItemCount() {
            return mTempApplicationInfoList.size();
        }

        @Override
        public void onClick(View view) {

        }
    }

    private class OnItemClickListener implements View.OnClickListener {


        public OnItemClickListener() {

        }


        @Override
        public void onClick(View view) {
            // Taps launch the game and log the start only outside edit mode; the position comes
            // from the tag written at bind time.
            if (!mRecyclerAdapter.isCanEdit) {
                int position = (int) view.getTag();
                PackageInfo appInfo = mTempApplicationInfoList.get(position);
                String pkgName = appInfo.packageName;
                String appName = appInfo.applicationInfo.loadLabel(mPackageManager).toString();
                startGame(pkgName);
                JunkLogUtil.startGame(GameFilterActivity.this, pkgName, appName);
            }

        }
    }


    /**
     * Caches each cell's views once so binding avoids repeated findViewById lookups.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView appIconView;
        TextView appNameView;
        TextView appTime;
        View xspaceIcon;
        ImageView moreOperation;
        View sdkIcon;
        ImageView ivDetail;


        public MyViewHolder(View view) {
            super(view);
            appIconView = (ImageView) view.findViewById(R.id.app_icon);
            appNameView = (TextView) view.findViewById(R.id.app_name);
            appTime = (TextView) view.findViewById(R.id.app_time);
            xspaceIcon = view.findViewById(R.id.app_xspace);
            moreOperation = (ImageView) view.findViewById(R.id.more_operation);
            ivDetail = (ImageView) view.findViewById(R.id.iv_detail);
        }

    }

    @Override
    public void onBackPressed() {
        // Back first closes the search fragment added from the toolbar menu, and leaves the
        // activity only when no search is open.
        if (searchFragment != null && searchFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(searchFragment).commitAllowingStateLoss();
        } else {
            super.onBackPressed();
        }
    }

    private void setTopBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.custom_toolbar);
        toolbar.setTitle(getResources().getString(R.string.manage_game_list));
        // The menu resource depends on Utils.isOversea().
        if (Utils.isOversea()) {
            toolbar.setMenuTitles(this, R.menu.toolbar_menu_overseas);
        } else {
            toolbar.setMenuTitles(this, R.menu.toolbar_menu);
        }
        toolbar.setSimpleListener(new Toolbar.SimpleListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Menu items are told apart by their title text rather than their id. Returning
                // false in every case leaves any further handling to the toolbar.
                switch (item.getTitle().toString()) {
                    case "search":
                        Intent searchIntent = new Intent("com.mivarex.bsamagent.action.SEARCH_FROM_SHARK_SPACE");
                        // The external search screen is used only when its intent resolves and the
                        // Utils check on this line is false. Otherwise a SearchGameFragment is
                        // added into search_layout, which onBackPressed later removes.
                        if (!Utils.isTencent() && Utils.intentExist(GameFilterActivity.this, searchIntent)) {
                            searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(searchIntent);
                        } else {
                            searchFragment = new SearchGameFragment();
                            getSupportFragmentManager().beginTransaction().add(R.id.search_layout, searchFragment).commitAllowingStateLoss();
                        }
                        break;
                    case "add":
                        Intent intent = new Intent(GameFilterActivity.this, ManageMyGameActivity.class);
                        startActivityForResult(intent, REQUEST_ADD_GAME,
                                ActivityOptions.makeCustomAnimation(GameFilterActivity.this,
                                        R.anim.activity_up_in, R.anim.activity_alpha_out).toBundle());
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

    }

    private class RecycleViewDivider extends RecyclerView.ItemDecoration {


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Every cell gets a 26-pixel gap on its right and bottom edges and none on the left or
            // top.
            outRect.set(0, 0, 26, 26);

        }
    }


    public void startGameCenter(String pkgName) {
        Intent intent = new Intent(ACTION_PROMOTIONS);
        // Checks that some activity handles the action before starting it; if none does, a short
        // toast is shown instead.
        if (getPackageManager().resolveActivity(intent, 0) != null) {
            if (!TextUtils.isEmpty(pkgName)) {
                intent.putExtra("gamelauncher_pkg", pkgName);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent, ActivityOptions.makeCustomAnimation(GameFilterActivity.this,
                    R.anim.activity_up_in, android.R.anim.fade_out).toBundle());
        } else {
            Toast.makeText(this.getApplicationContext(), R.string.no_activity_found,
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Opens the recommendation screen with the feed type, article id, optional package and URL,
     * and fixed extras for where the request came from. Before starting, it passes an empty string
     * to saveStartGame.
     */
    public void startBSAMAgent(int feedType, String pkg, String url, int articleId) {
        Intent intent = new Intent(ACTION_RECOMMEND);
        DataAnalysisInstance.getInstance().saveStartGame(this, "");
        intent.putExtra("feedType", feedType);
        intent.putExtra("actId", articleId);
        if (pkg != null) {
            intent.putExtra("pkg", pkg);
        }
        if (url != null) {
            intent.putExtra("url", url);
        }
        intent.putExtra("from", "sharkspace");
        intent.putExtra("subFrom", "game_list");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent, ActivityOptions.makeCustomAnimation(GameFilterActivity.this,
                R.anim.activity_up_in, android.R.anim.fade_out).toBundle());
    }

    private void startGame(String pkgName) {
        // The flag is set even when the package has no launch intent, so the next onResume reloads
        // play times either way.
        isNeedRefreshTime = true;
        PackageManager packageManager = getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(pkgName);
        if (intent != null) {
            startActivity(intent);
        }
    }

    public void layoutMenuRemoveView() {

    }


    /**
     * Persists the displayed order. Each game becomes an AppInfoBean holding its package and
     * wallpaper path. The entry that transformData filtered out is added back at the front when
     * the source list begins with it, so the stored order and DataAnalysisInstance's list keep it
     * first. Example: source [leading, A, B] dragged to show [B, A] is saved as [leading, B, A].
     */
    public void saveLocalAppInfo() {
        appInfoBeanList.clear();
        for (int i = 0; i < mTempApplicationInfoList.size(); i++) {
            PackageInfo packageInfo = mTempApplicationInfoList.get(i);
            AppInfoBean appInfoBean = new AppInfoBean();
            appInfoBean.pkgName = packageInfo.packageName;
            appInfoBean.path = DataAnalysisInstance.getInstance().getAppWallpaper(packageInfo.packageName);
            appInfoBeanList.add(i, appInfoBean);
        }
        ArrayList<PackageInfo> packageInfoList = new ArrayList<>();
        packageInfoList.addAll(mTempApplicationInfoList);


        // Expects mApplicationInfoList to hold at least one element, since it reads index 0
        // without checking.
        if (mApplicationInfoList.get(0).packageName.equals("com.mivarex.fingertrain")) {
            PackageInfo packageInfo = mApplicationInfoList.get(0);
            AppInfoBean appInfoBean = new AppInfoBean();
            appInfoBean.pkgName = packageInfo.packageName;
            appInfoBean.path = DataAnalysisInstance.getInstance().getAppWallpaper(packageInfo.packageName);
            appInfoBeanList.add(0, appInfoBean);
            packageInfoList.add(0, packageInfo);
        }

        PreferencesUtil.setAppInfoList(this, appInfoBeanList);
        // The rebuilt list, including the leading entry, is handed back to DataAnalysisInstance,
        // so later getAllApplicationInfo reads in refreshPage return the new order.
        DataAnalysisInstance.getInstance().updateAllApplicationInfo(packageInfoList);
    }
}
