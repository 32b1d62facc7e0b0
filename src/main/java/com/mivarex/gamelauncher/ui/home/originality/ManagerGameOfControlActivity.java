/*
 * Lists installed games, each with a checkbox the user can toggle, and saves the toggles through
 * PreferencesUtil. onCreate sets up the toolbar, starts getAppData on a worker thread, and then
 * init finds the RecyclerView. The worker fills mGameApp and stateList and posts
 * WHAT_LOAD_COMPLETE to a main-looper handler, and only that handler creates the adapter, so the
 * adapter never reads the two shared collections before they are filled. The adapter shows a title
 * row at position 0, followed by one checkbox row per game.
 */
package com.mivarex.gamelauncher.ui.home.originality;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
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

import com.mivarex.gamelauncher.GxdBaseActivity;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.databinding.LayoutControlManagerGameItemContentBinding;
import com.mivarex.gamelauncher.launcher.LauncherAppsCompatVL;
import com.mivarex.gamelauncher.settings.reflectUtils.ApkIsExitUtil;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.util.Utils;

import gxd.widget.CheckBox;
import gxd.widget.Toolbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ManagerGameOfControlActivity extends GxdBaseActivity {

    private static final String TAG = "ManagerGameOfControlActivity";
    private Context mContext;
    /**
     * Message code the worker thread posts once mGameApp and stateList are ready.
     */
    private static final int WHAT_LOAD_COMPLETE = 1;

    /**
     * Maps package name to checked state. Every package in mGameApp gets an entry, true unless a
     * saved value exists.
     */
    private HashMap<String,Boolean> stateList;

    private RecyclerView mRecyclerView;
    /**
     * Games in display order. The adapter row at position p shows element p - 1.
     */
    private ArrayList<PackageInfo> mGameApp = new ArrayList<>();
    private MyAdapter myAdapter;

    /**
     * Builds the list on the main thread. The null check means a repeated message would not create
     * a second adapter.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_LOAD_COMPLETE:
                    if(myAdapter == null) {
                        myAdapter = new MyAdapter();
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                        mRecyclerView.setAdapter(myAdapter);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_game_of_control);
        mContext = this;

        setTopBar();
        // Calling getAppData before init works because the result arrives as a message, and the
        // main looper only handles it after onCreate returns and mRecyclerView is set.
        getAppData(this);
        init();
    }

    private void setTopBar() {
        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        String titleStr = getResources().getString(R.string.flat_pattern_game_manager);
        toolbar.setTitle(titleStr);
        toolbar.setSimpleListener(new Toolbar.SimpleListener(){
            @Override
            public void onBackClick() {
                finish();
            }
        });
    }

    /**
     * Builds the game list in steps: collect launchable user packages, keep those that are games,
     * sort them, move or insert the two fixed entries at the top, drop saved exclusions, and merge
     * saved checkbox states.
     */
    private void getAppData(Context context) {
        mGameApp.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Launchable activities for the current user are gathered as a set of package
                // names, so the later filter is a single set lookup per installed package.
                List<LauncherActivityInfo> activityInfos = LauncherAppsCompatVL.getInstance(context)
                        .getActivityList(null,Process.myUserHandle());

                HashSet<String> activityInfosSet = new HashSet<>();
                for (LauncherActivityInfo info : activityInfos) {
                    ComponentName componentName = info.getComponentName();
                    // Skips entries with no component, the AppDetailsActivity placeholder, and
                    // system apps.
                    if (componentName == null || "android.app.AppDetailsActivity".equals(componentName.getClassName()) || Utils.isSystemApp(info.getApplicationInfo())) {
                        continue;
                    }
                    String packageName = componentName.getPackageName();
                    if(!TextUtils.isEmpty(packageName)) {
                        activityInfosSet.add(packageName);
                    }
                }
                // MATCH_UNINSTALLED_PACKAGES widens the scan, but a package is kept only if it
                // also appeared in the launcher set.
                List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES);
                for( PackageInfo info : packageInfos ) {
                    String packageName = info.packageName;
                    // A package must be launchable, must not be the excluded launcher package, and
                    // must be classified as a game.
                    if(activityInfosSet.contains(packageName)
                            && !"com.mivarex.sharkman".equals(packageName)
                            && Utils.isGame(Utils.getAppMode(packageName))) {
                        mGameApp.add(info);
                    }
                }
                Collections.sort(mGameApp, new Comparator<PackageInfo>() {
                    @Override
                    public int compare(PackageInfo o1, PackageInfo o2) {
                        // Sorts newest first. For example, install times 100 and 200 put the
                        // package installed at 200 first.
                        return Long.compare(o2.firstInstallTime, o1.firstInstallTime);
                    }
                });

                // With no games found, both defaults are offered. Each add method inserts at index
                // 0, so the one added second, from addDefaultPeaceElite, ends up on top.
                if(mGameApp.isEmpty()) {
                    addDefaultSausage();
                    addDefaultPeaceElite();
                } else {
                    boolean bSausage = false;
                    int index = -1;
                    PackageInfo sausagePackage = null;
                    // Scans the whole list and keeps the last match. Package names are unique in
                    // the installed list, so there is at most one.
                    for(int i = 0; i < mGameApp.size(); i++) {
                        PackageInfo info = mGameApp.get(i);
                        if(TextUtils.equals(info.packageName,"com.sofunny.Sausage")) {
                            bSausage = true;
                            index = i;
                            sausagePackage = info;
                        }
                    }
                    if(bSausage) {
                        // Overwrites the real entry's name and icon with bundled ones. setImg
                        // shows applicationInfo.icon as a resource for this package, so it must
                        // hold the bundled drawable id.
                        sausagePackage.applicationInfo.name = getString(R.string.game_sausage_party);
                        sausagePackage.applicationInfo.icon = R.drawable.game_sausage_party_default_icon;
                        // remove(index) returns the entry and add(0, ...) reinserts it at the
                        // front. For example, [a, b, S] becomes [S, a, b].
                        mGameApp.add(0,mGameApp.remove(index));
                    } else {
                        addDefaultSausage();
                    }

                    // This pass runs after the first, so its entry lands above the other fixed
                    // entry, and those two lead the list.
                    boolean bPeace = false;
                    index = -1;
                    PackageInfo peacePackage = null;
                    for(int i = 0; i < mGameApp.size(); i++) {
                        PackageInfo info = mGameApp.get(i);
                        if(TextUtils.equals(info.packageName, "com.tencent.tmgp.pubgmhd")) {
                            bPeace = true;
                            index = i;
                            peacePackage = info;
                        }
                    }
                    if(bPeace) {
                        peacePackage.applicationInfo.name = getString(R.string.game_peace_elite);
                        peacePackage.applicationInfo.icon = R.drawable.game_peace_elite_default_icon;
                        mGameApp.add(0,mGameApp.remove(index));
                    } else {
                        addDefaultPeaceElite();
                    }
                }


                // Saved package names the user excluded are removed from the list.
                List<String> packages = PreferencesUtil.getRemoveVerticalScreenGame(mContext);
                if( packages != null ) {
                    for( int i = 0; i < packages.size(); i++) {
                        String packageName = packages.get(i);
                        for( int j = 0; j < mGameApp.size(); j++) {
                            PackageInfo packageInfo = mGameApp.get(j);
                            if(TextUtils.equals(packageInfo.packageName,packageName)) {
                                // Stops after the first match because each package appears at most
                                // once.
                                mGameApp.remove(j);
                                break;
                            }
                        }
                    }
                }
                Log.d(TAG, "mGameApp.size()=" + mGameApp.size());
                // Saved states are merged without overwriting: a package missing from the saved
                // map defaults to checked, and saved keys for games no longer listed stay in the
                // map.
                stateList = PreferencesUtil.getControlGameManageList(mContext);
                if(stateList == null) {
                    stateList = new HashMap<>();
                    for(int i = 0; i < mGameApp.size(); i++) {
                        stateList.put(mGameApp.get(i).packageName,true);
                    }
                } else {
                    for(int i = 0; i < mGameApp.size(); i++) {
                        if( !stateList.containsKey(mGameApp.get(i).packageName)) {
                            stateList.put(mGameApp.get(i).packageName,true);
                        }
                    }
                }

                mHandler.sendEmptyMessage(WHAT_LOAD_COMPLETE);
            }
        }).start();
    }

    /**
     * Inserts a hand-built placeholder at the top only when the install check reports the package
     * absent. The placeholder carries just the package name, label, name and bundled icon that the
     * binding adapters read, and its install time is left unset.
     */
    private void addDefaultPeaceElite() {
        if(!ApkIsExitUtil.isMohuAppInstalled(mContext,"com.tencent.tmgp.pubgmhd")) {
            PackageInfo peaceInfo = new PackageInfo();
            peaceInfo.packageName = "com.tencent.tmgp.pubgmhd";
            ApplicationInfo applicationInfo = new ApplicationInfo();
            applicationInfo.packageName = "com.tencent.tmgp.pubgmhd";
            applicationInfo.name = getString(R.string.game_peace_elite);
            applicationInfo.icon = R.drawable.game_peace_elite_default_icon;
            applicationInfo.labelRes = R.string.game_peace_elite;
            peaceInfo.applicationInfo = applicationInfo;
            mGameApp.add(0, peaceInfo);
        }
    }

    /**
     * Mirrors addDefaultPeaceElite for the other fixed package, with its own label string and
     * bundled icon.
     */
    private void addDefaultSausage() {
        if(!ApkIsExitUtil.isMohuAppInstalled(mContext,"com.sofunny.Sausage")) {
            PackageInfo sausageInfo = new PackageInfo();
            sausageInfo.packageName = "com.sofunny.Sausage";
            ApplicationInfo applicationInfo = new ApplicationInfo();
            applicationInfo.packageName = "com.sofunny.Sausage";
            applicationInfo.name = getString(R.string.game_sausage_party);
            applicationInfo.icon = R.drawable.game_sausage_party_default_icon;
            applicationInfo.labelRes = R.string.game_sausage_party;
            sausageInfo.applicationInfo = applicationInfo;
            mGameApp.add(0, sausageInfo);
        }
    }


    private void init(){
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    class MyAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        /**
         * View type for game rows; TITLE_TYPE is used only for position 0.
         */
        private final static int NORMAL_TYPE = 0x02;//普通条目
        private final static int TITLE_TYPE = 0x01;//标题条目
        //创建View，被LayoutManager所用
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if(viewType == TITLE_TYPE) {
                View view = View.inflate(mContext, R.layout.layout_control_manager_game_item_title, null);
                TitleViewHolder titleViewHolder = new TitleViewHolder(view);
                return titleViewHolder;
            } else {
                View view = View.inflate(mContext, R.layout.layout_control_manager_game_item_content, null);
                NormalViewHolder normalViewHolder = new NormalViewHolder(view);
                return normalViewHolder;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The title row has no data and only gets its top background.
            if(holder.getItemViewType() == TITLE_TYPE) {
                holder.itemView.setBackgroundResource(R.drawable.shape_manage_mygame_item_top_normal);
            } else {
                // The title occupies position 0, so list indexes are shifted by one
                holder.itemView.setTag(position - 1);
                NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
                // Game rows occupy positions 1 to size, so position == size is the last game. It
                // gets the bottom background and no divider; for example, with 3 games, row 3 is
                // styled this way.
                if(position == mGameApp.size()) {
                    normalViewHolder.itemView.setBackgroundResource(R.drawable.selector_manage_mygame_item_bottom);
                    normalViewHolder.mLine.setVisibility(View.GONE);
                } else {
                    normalViewHolder.itemView.setBackgroundResource(R.drawable.selector_manage_mygame_item_normal);
                    normalViewHolder.mLine.setVisibility(View.VISIBLE);
                }
                PackageInfo packageInfo = mGameApp.get((int)holder.itemView.getTag());
                normalViewHolder.bind(packageInfo);
                // Unboxes the stored Boolean. getAppData put an entry for every package in
                // mGameApp before the adapter existed.
                normalViewHolder.mCheckbox.setChecked(stateList.get(packageInfo.packageName));
                // The adapter is the click listener for every game row and finds the item through
                // the row's tag.
                normalViewHolder.itemView.setOnClickListener(this);
            }
        }

        //条目的Item数
        @Override
        public int getItemCount() {
            // One extra row for the title, so an empty game list still shows the title.
            return mGameApp.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TITLE_TYPE : NORMAL_TYPE;
        }

        @Override
        public void onClick(View v) {
            // Toggles the row's checkbox and copies the new state into stateList with replace,
            // which only updates an existing key. The whole map is then saved after each click.
            CheckBox checkBox = v.findViewById(R.id.gxd_checkbox);
            checkBox.setChecked(!checkBox.isChecked());
            stateList.replace(mGameApp.get((int)v.getTag()).packageName,checkBox.isChecked());
            PreferencesUtil.setControlGameManageList(mContext,stateList);
        }

        class TitleViewHolder extends RecyclerView.ViewHolder {
            public TitleViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
         class NormalViewHolder extends RecyclerView.ViewHolder {

             LayoutControlManagerGameItemContentBinding contentBinding;
             CheckBox mCheckbox;
             View mLine;

            public NormalViewHolder(@NonNull View itemView) {
                super(itemView);
                // Binds the content layout that onCreateViewHolder inflated for this holder.
                contentBinding = DataBindingUtil.bind(itemView);
                mCheckbox = contentBinding.gxdCheckbox;
                mLine = contentBinding.line;
            }

            public void bind(PackageInfo packageInfo) {
                contentBinding.setPackageInfo(packageInfo);
            }
        }
    }

    @BindingAdapter("setManageControlAppName")
    public static void setAppName(TextView textView, ApplicationInfo applicationInfo) {
        PackageManager packageManager = textView.getContext().getPackageManager();
        try{
            textView.setText(applicationInfo.loadLabel(packageManager).toString());
        }catch (Exception e){
            e.printStackTrace();
            textView.setText(applicationInfo.name);
        }
    }

    @BindingAdapter("setManageControlAppIcon")
    public static void setImg(ImageView imageView, ApplicationInfo applicationInfo){
        PackageManager packageManager = imageView.getContext().getPackageManager();
        if(applicationInfo.packageName.equals("com.tencent.tmgp.pubgmhd") || applicationInfo.packageName.equals("com.sofunny.Sausage")) {
            imageView.setImageResource(applicationInfo.icon);
        } else {
            imageView.setImageDrawable(applicationInfo.loadIcon(packageManager));
        }
    }

    @Override
    public void finish() {
        super.finish();
        //退出动画
        overridePendingTransition(0, R.anim.activity_down_out);
    }

}
