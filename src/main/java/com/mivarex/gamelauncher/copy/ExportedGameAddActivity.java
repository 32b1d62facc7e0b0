/*
 * Lets the user move apps into the game list. Candidate packages come from
 * DataAnalysisInstance.getTempToGameApps, and checked rows are kept as adapter positions in
 * mSelection, which drives the title count and the Done button. Pressing Done moves the selected
 * packages into games, rewrites the saved app info list from the full package list, reloads app
 * data, sets RESULT_OK and logs a JSON event; the activity then finishes either way. The header
 * fades and slides up as the list scrolls.
 */
package com.mivarex.gamelauncher.copy;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.DataAnalysisInstance;
import com.mivarex.gamelauncher.GxdBaseActivity;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.bean.AppInfoBean;
import com.mivarex.gamelauncher.util.JunkLogUtil;
import com.mivarex.gamelauncher.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public class ExportedGameAddActivity extends GxdBaseActivity implements View.OnClickListener {

    private View mEmptyView;
    private TextView mTitleView;
    private TextView mInfoView;
    private View mToolBar;
    private View mHeaderView;
    private RecyclerView mRecyclerView;
    private PackageManager mPackageManager;
    private ArrayList<PackageInfo> mOtherApps;
    private ArrayList<MyAdapterDataItem> mGameItemList = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    /**
     * Adapter positions of checked rows, in the order they were checked. They index mGameItemList,
     * so they stay valid only while that list keeps its contents and order.
     */
    private List<Integer> mSelection = new ArrayList<>();
    private List<AppInfoBean> appInfoBeanList = new ArrayList<>();
    /**
     * Full package list read by saveLocalAppInfo. It is set at the end of onCreate and read only
     * when Done is pressed.
     */
    private List<PackageInfo> mApplicationInfoList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_up_in, R.anim.activity_up_out);
        setNavigationBarTrans();
        setContentView(R.layout.activity_game_add);
        mPackageManager = getPackageManager();
        initViews();
        setTopBar();
        initData();
        mApplicationInfoList = DataAnalysisInstance.getInstance().getAllApplicationInfo();
    }

    private void initViews(){
        mEmptyView = findViewById(R.id.empty_view);
        mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mHeaderView = findViewById(R.id.header_view);
        DividerDecoration dividerItemDecoration = new DividerDecoration();
        dividerItemDecoration.setDivider(getDrawable(R.drawable.divider_with_left_icon100dp), this);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int headHeight = mHeaderView.getHeight();
                // Waits until the header has a laid-out height, which also avoids dividing by zero
                // below.
                if(headHeight > 0){
                    int dis = recyclerView.computeVerticalScrollOffset();
                    if(dis >= headHeight){
                        mHeaderView.setAlpha(0.0f);
                    }else{
                        // Example: with a 200px header and a 50px scroll offset, alpha is 0.75 and
                        // the header moves up 50px. Once the offset reaches 200, alpha drops to 0
                        // and the translation keeps its last value.
                        mHeaderView.setAlpha(1.0f - dis * 1.0f/headHeight);
                        mHeaderView.setTranslationY(-dis);
                    }
                }
            }
        });
    }

    private void initData() {
        mOtherApps = DataAnalysisInstance.getInstance().getTempToGameApps();
        showItems(mOtherApps);
    }

    /**
     * Rebuilds row data from each package's label, icon and name, then shows either the list or
     * the empty view. A non-empty list gets a new adapter on every call.
     */
    private void showItems(List<PackageInfo> packageList) {
        mGameItemList.clear();
        for (PackageInfo info : packageList) {
            MyAdapterDataItem data = new MyAdapterDataItem();
            data.primaryText = info.applicationInfo.loadLabel(mPackageManager).toString();
            data.leftDrawable = info.applicationInfo.loadIcon(mPackageManager);
            data.packageName = info.packageName;
            mGameItemList.add(data);
        }

        if(mGameItemList.isEmpty()){
            mRecyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mAdapter = new MyRecyclerViewAdapter();
            mRecyclerView.setAdapter(mAdapter);
            mEmptyView.setVisibility(View.GONE);
        }

        // mAdapter stays null until a non-empty list has been shown once.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_down_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setNavigationBarTrans() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));
    }

    private void setTopBar() {
        mToolBar = findViewById(R.id.tool_bar);
        mTitleView = findViewById(R.id.title_view);
        // Starts at a count of 0 with Done dimmed and disabled; the row click listener enables
        // Done once a row is checked.
        mTitleView.setText(getString(R.string.has_choosed_apps, 0));
        mInfoView = findViewById(R.id.more_text_view);
        mInfoView.setText(R.string.done);
        mInfoView.setVisibility(View.VISIBLE);
        mInfoView.setTextColor(0x4dffffff);
        mInfoView.setEnabled(false);
        mInfoView.setOnClickListener(this);
        ImageView back_view = findViewById(R.id.back_view);
        back_view.setOnClickListener(this);
    }

    public void updateActionBarTitle(int count) {
        mTitleView.setText(getString(R.string.has_choosed_apps, count));
    }

    /**
     * Builds one AppInfoBean per entry of mApplicationInfoList, pairing each package name with its
     * wallpaper path from DataAnalysisInstance. The list is then stored through PreferencesUtil,
     * replacing the earlier contents. Needs mApplicationInfoList to have been set in onCreate.
     */
    public void saveLocalAppInfo() {
        appInfoBeanList.clear();
        for (int i = 0; i < mApplicationInfoList.size(); i++) {
            PackageInfo info = mApplicationInfoList.get(i);
            AppInfoBean bean = new AppInfoBean();
            bean.pkgName = info.packageName;
            bean.path = DataAnalysisInstance.getInstance().getAppWallpaper(info.packageName);
            appInfoBeanList.add(i, bean);
        }
        PreferencesUtil.setAppInfoList(this, appInfoBeanList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_view:
                finish();
                break;
            case R.id.more_text_view:
                // With an empty selection Done only finishes. Otherwise it builds an event of the
                // form {"type":1,"apps":[{"package":…,"appname":…}]}, with one entry per selected
                // row.
                if (!mSelection.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", 1);
                        JSONArray jsonApps = new JSONArray();

                        List<String> pkgNamelist = new ArrayList<>();
                        for (int index : mSelection) {
                            // Each selected position maps back to its row, so the moved package
                            // and the logged app name come from the same item.
                            MyAdapterDataItem item = mGameItemList.get(index);
                            String pkgName = item.packageName;
                            String itemName = TextUtils.isEmpty(item.primaryText) ? item.text1 : item.primaryText;
                            pkgNamelist.add(pkgName);

                            JSONObject jsonAppItem = new JSONObject();
                            jsonAppItem.put("package", pkgName);
                            jsonAppItem.put("appname", itemName);
                            jsonApps.put(jsonAppItem);
                        }
                        jsonObject.put("apps", jsonApps);
                        // Non-empty whenever mSelection is, since each position adds one name.
                        // RESULT_OK is set only here. If anything above throws, the catch prints
                        // it and the activity finishes with neither the result nor the logged
                        // event.
                        if (!pkgNamelist.isEmpty()) {
                            DataAnalysisInstance.getInstance().moveOtherToGames(pkgNamelist);
                            saveLocalAppInfo();
                            DataAnalysisInstance.getInstance().getAppData(this);
                            setResult(Activity.RESULT_OK);
                        }
                        JunkLogUtil.manageGameEvent(this, jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached for an empty selection, a completed move and a caught exception alike.
                finish();
                break;
            default:
                break;
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;
        CheckBox checkBoxCompat;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.app_icon);
            textView = itemView.findViewById(R.id.app_name);
            checkBoxCompat = itemView.findViewById(R.id.app_checkbox);
        }
    }

    private class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyViewHolder> {
        /**
         * One shared listener serves every row; it finds its row through the view tags set in
         * onBindViewHolder.
         */
        private RecyclerItemClickListener clickListener = new RecyclerItemClickListener();

        public MyRecyclerViewAdapter() {
            // Stable ids let RecyclerView keep row views matched to items across
            // notifyDataSetChanged; they come from getItemId below.
            setHasStableIds(true);
        }

        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.game_add_recycler_item_layout, parent, false);
            view.setOnClickListener(clickListener);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NotNull MyViewHolder myViewHolder, int position) {
            MyAdapterDataItem data = mGameItemList.get(position);
            String text1 = TextUtils.isEmpty(data.primaryText) ? data.text1 : data.primaryText;
            myViewHolder.textView.setText(text1);
            myViewHolder.imageView.setImageDrawable(data.leftDrawable);
            // The checked state is read from mSelection, not from the view, so recycled views show
            // the right state. The position goes on the checkbox tag and the holder on the item
            // view tag, for the click listener.
            myViewHolder.checkBoxCompat.setChecked(mSelection.contains(position));
            myViewHolder.checkBoxCompat.setTag(position);
            myViewHolder.itemView.setTag(myViewHolder);
        }

        @Override
        public long getItemId(int position) {
            MyAdapterDataItem myAdapterDataItem = mGameItemList.get(position);
            String packageName = myAdapterDataItem.packageName;
            // The id follows the package name's hash rather than the row position.
            return packageName.hashCode();
        }

        @Override
        public int getItemCount() {
            return mGameItemList.size();
        }
    }

    private class RecyclerItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            MyViewHolder viewHolder = (MyViewHolder) v.getTag();
            int position = (int) viewHolder.checkBoxCompat.getTag();

            // Toggles first, then reads the new state to decide whether the position is added or
            // removed.
            viewHolder.checkBoxCompat.toggle();
            if (viewHolder.checkBoxCompat.isChecked()) {
                mSelection.add(position);
            } else {
                // The Integer cast makes List.remove delete by value, not by index. With
                // mSelection [3, 7], unchecking row 3 leaves [7], whereas remove(3) by index would
                // throw IndexOutOfBoundsException on a two-element list.
                mSelection.remove((Integer) position);
            }

            updateActionBarTitle(mSelection.size());
            // At zero selections Done goes back to the dimmed, disabled state set in setTopBar;
            // otherwise it gets the opaque colour and is enabled.
            if (mSelection.size() == 0) {
                mInfoView.setTextColor(0x4dffffff);
                mInfoView.setEnabled(false);

            } else {
                mInfoView.setTextColor(0xff00c03c);
                mInfoView.setEnabled(true);
            }
        }
    }

    /**
     * Per-row data: showItems sets the label, icon and package name, and onBindViewHolder falls
     * back to text1 when the label is empty.
     */
    private class MyAdapterDataItem {
        private Drawable leftDrawable;
        private String primaryText;
        private String text1;
        private String pinyin;
        private boolean isChecked;
        private int rightWidgetStyle;
        private String packageName;
    }

}
