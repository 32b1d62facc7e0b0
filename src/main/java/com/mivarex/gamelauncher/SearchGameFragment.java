/*
 * Lets the user type a query and lists matching launchable, non-system apps in a two-column grid,
 * each marked either to start it or to add it to the game list. initData loads two lists on a
 * background thread, newest install first, and swaps them into volatile fields: apps counted as
 * games, and apps that are not filtered out. Each text change calls searchResult, which rebuilds
 * searchResultApp and the parallel hasContainList from mLocalApp and then refreshes the adapter,
 * which reads both lists by position. The soft keyboard state, tracked through KeyboardUtil, makes
 * taps on the grid hide the keyboard instead of acting on an item.
 */
package com.mivarex.gamelauncher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.launcher.LauncherAppsCompatVL;
import com.mivarex.gamelauncher.util.JunkLogUtil;
import com.mivarex.gamelauncher.util.KeyboardUtil;
import com.mivarex.gamelauncher.util.Utils;
import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

public class SearchGameFragment extends Fragment implements View.OnClickListener ,
        View.OnTouchListener, KeyboardUtil.OnSoftKeyboardChangeListener{
    private TextView tvSearch;
    /**
     * Matches any input whose first character is an ASCII letter, whatever follows, so "a1"
     * matches and "1a" does not.
     */
    private static final String PATTERN_LETTER= "^[a-zA-Z].*+";
    private EditText editContent;
    private Context mContext;

    private InputMethodManager inputManager;
    /**
     * Replaced as a whole by the loader thread, and volatile so the UI thread reads the new list;
     * the add button also appends to it.
     */
    private volatile ArrayList<PackageInfo> mGameApp = new ArrayList<>();
    /**
     * The apps a search walks through; it stays empty until the loader thread finishes.
     */
    private volatile ArrayList<PackageInfo> mLocalApp = new ArrayList<>();
    /**
     * Parallel to hasContainList: entry i there says whether result i is in mGameApp, and the
     * adapter indexes both by the same position, so the two must always be filled together.
     */
    private ArrayList<PackageInfo> searchResultApp = new ArrayList<>();
    private RecyclerView mRecyclerView;
    /**
     * Set by the keyboard observer; while true, taps on the grid, its items and the back button
     * hide the keyboard first.
     */
    public boolean isKeyboardVisible;
    private RelativeLayout layoutEmpty;
    private ArrayList<Boolean> hasContainList = new ArrayList<>();
    /**
     * Launcher entries with this class name are dropped from the loaded lists.
     */
    public static final String APP_DETAILS_ACTIVITY_CLASS_NAME =
            "android.app.AppDetailsActivity";
    private Thread mThread;
    private PackageManager mPackageManager;
    private MyRecyclerViewAdapter mRecyclerAdapter;

    private TextView mHeaderView;
    /**
     * Kept so onDestroy can unregister the listener that initView registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mContext= getActivity();
        mPackageManager = mContext.getPackageManager();
        // initView must run before any text change, because the watcher calls searchResult, which
        // uses mHeaderView, layoutEmpty and the adapter.
        View rootView = View.inflate(mContext, R.layout.fragment_search, null);
        setTopBar(rootView);
        initView(rootView);
        initData();
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener that observeSoftKeyboard returned in initView.
        KeyboardUtil.removeSoftKeyboardObserver(getActivity(),mOnGlobalLayoutListener);
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the end of a touch is checked; returning false lets the EditText still move the
        // cursor and take focus.
        if(MotionEvent.ACTION_UP==event.getAction()){
            clearText(editContent,event);
        }
        return false;
    }
    // Clears the text when the touch ends on the right-hand delete icon.
    private void clearText(EditText editContent, MotionEvent event) {
        Drawable[] drawables = editContent.getCompoundDrawables();
        // Index 2 is the right-hand drawable, which is set only while the field holds text.
        if (drawables[2] != null) {
            // The hit band lies between the padding edge and the right edge of the icon area: with
            // width 600, total right padding 120 and plain right padding 20, any x strictly
            // between 480 and 580 clears the text.
            boolean isClear =(event.getX()> (editContent.getWidth()-editContent.getTotalPaddingRight()))
                    && (event.getX()<(editContent.getWidth()-editContent.getPaddingRight()));
            if (isClear) {
                editContent.getText().clear();
            }
        }
    }
    private void setTopBar(View rootView) {
        ((ImageView) rootView.findViewById(R.id.back_view)).setOnClickListener(this);
        GxdBaseActivity.checkBackView(null,rootView);
    }

    @Override
    public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
        isKeyboardVisible = visible;
    }

    /**
     * Parses a hex color string; the disabled look is alpha 0.3 and not clickable.
     */
    private void setSearchBtnStyle(String textColor,float textAlpha,boolean isEnable){
        tvSearch.setTextColor(Color.parseColor(textColor));
        tvSearch.setAlpha(textAlpha);
        tvSearch.setClickable(isEnable);
    }
    private void initView(View rootView) {
        mOnGlobalLayoutListener = KeyboardUtil.observeSoftKeyboard(getActivity(), this);
        inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        layoutEmpty = (RelativeLayout) rootView.findViewById(R.id.layout_empty);
        layoutEmpty.setVisibility(View.GONE);
        tvSearch =(TextView) rootView.findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(this);
        setSearchBtnStyle("#ffffff", 0.3f,false);
        editContent = (EditText) rootView.findViewById(R.id.edit_content);
        editContent.setFocusable(true);
        editContent.setFocusableInTouchMode(true);
        editContent.requestFocus();
        editContent.setOnTouchListener(this);
        // The view is not yet attached to a window during onCreateView, so the keyboard request is
        // posted to run after it is.
        editContent.post(new Runnable() {
             @Override
             public void run() {
                 inputManager.showSoftInput(editContent, 0);
             }
        });

        editContent.addTextChangedListener(new TextWatcher() {
             @Override
             public void onTextChanged(CharSequence s, int start, int before, int count) {
                 // Empty text removes the delete icon, which also makes clearText do nothing, and
                 // disables the search button.
                 if(TextUtils.isEmpty(s)){
                     editContent.setCompoundDrawables(null, null, null, null);
                     setSearchBtnStyle("#ffffff", 0.3f,false);
                 }else{
                     setSearchBtnStyle("#00D766", 1f,true);
                     Drawable nav_up = getResources().getDrawable(R.drawable.svg_search_edit_delete);
                     // setCompoundDrawables draws the drawable at the bounds it already has, so
                     // they are set here to 90 by 90 pixels.
                     nav_up.setBounds(0, 0, 90, 90);
                     editContent.setCompoundDrawables(null, null, nav_up, null);
                 }
                 // Runs on every change, including a clear, which empties the results.
                 searchResult(s.toString());
             }

             @Override
             public void beforeTextChanged(CharSequence s, int start, int count, int after) {
             }

             @Override
             public void afterTextChanged(Editable s) {
             }
        });
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRecyclerAdapter = new MyRecyclerViewAdapter();
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mHeaderView = (TextView) rootView.findViewById(R.id.header_view);
        // INVISIBLE keeps the header's space in the layout until there are results.
        mHeaderView.setVisibility(View.INVISIBLE);
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider();
        mRecyclerView.addItemDecoration(recycleViewDivider);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
             @Override
             public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                 super.onScrolled(recyclerView, dx, dy);
                 // A zero height before layout would divide by zero below; for a height of 100 and
                 // an offset of 40 the header gets alpha 0.6 and moves up 40, while from an offset
                 // of 100 on it is fully transparent.
                 if (mHeaderView.getHeight() > 0) {
                     int verticalScrollOffset = recyclerView.computeVerticalScrollOffset();
                     int headerViewHeight = mHeaderView.getHeight();
                     if (verticalScrollOffset >= headerViewHeight) {
                         mHeaderView.setAlpha(0);
                     } else {
                         mHeaderView.setAlpha(1 - verticalScrollOffset * 1.0f / headerViewHeight);
                         mHeaderView.setTranslationY(-verticalScrollOffset);
                     }
                 }
             }
        });
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {
                // Returning true on a down event while the keyboard is up consumes the touch, so
                // the grid neither scrolls nor clicks.
                return downToHideSoftInput(event);
            }
        });
    }

    /**
     * Consumes only a down event while the keyboard is visible; every other event returns false
     * and is handled normally.
     */
    private boolean downToHideSoftInput(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isKeyboardVisible) {
                inputManager.hideSoftInputFromWindow(mRecyclerView.getWindowToken(), 0);
                return true;
            }
        }
        return false;
    }
    /**
     * The position indexes searchResultApp; the app's default launch intent is started, then the
     * start is logged with its package name and label.
     */
    private void startGame(int position) {
        PackageInfo packageInfo = searchResultApp.get(position);
        String packageName = packageInfo.packageName;
        String appName = packageInfo.applicationInfo.loadLabel(mPackageManager).toString();
        startActivity(mPackageManager.getLaunchIntentForPackage(packageName));
        JunkLogUtil.startGame(mContext, packageName, appName);
    }

    /**
     * Nothing waits for this thread, so a search before it finishes sees none of the loaded apps.
     */
    private void initData() {
        mThread = new Thread(new Runnable() {
             @Override
             public void run() {
                 // First pass collects the package names of launcher activities, skipping entries
                 // with no component, the details activity and system apps.
                 LauncherAppsCompatVL launcherApps = LauncherAppsCompatVL.getInstance(mContext);
                 List<LauncherActivityInfo> appsList = launcherApps.getActivityList(null, android.os.Process.myUserHandle());
                 HashSet<String> launcherAppSet = new HashSet<>();
                 final ArrayList<PackageInfo> gameApp = new ArrayList<>();
                 final ArrayList<PackageInfo> localApp = new ArrayList<>();
                 for (LauncherActivityInfo appInfo : appsList) {
                     if (appInfo.getComponentName() != null &&
                             !APP_DETAILS_ACTIVITY_CLASS_NAME.equals(appInfo.getComponentName().getClassName()) &&
                             !Utils.isSystemApp(appInfo.getApplicationInfo())){

                         String packageName = appInfo.getComponentName().getPackageName();
                         if(!TextUtils.isEmpty(packageName)){
                             launcherAppSet.add(packageName);
                         }
                     }
                 }
                 PackageManager pm = mContext.getPackageManager();
                 // Second pass walks installed packages and keeps those in the set; the set only
                 // serves lookups, so a package with several launcher activities is still added at
                 // most once per list.
                 List<PackageInfo> localPkgList = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
                 for(PackageInfo mPkgInfo: localPkgList){
                     String packageName = mPkgInfo.packageName;
                     if(launcherAppSet.contains(packageName)){
                         // The two checks are independent, so one package can land in both lists,
                         // in one, or in neither.
                         int appMode = Utils.getAppMode(packageName);
                         if(Utils.isGame(appMode)){
                             gameApp.add(mPkgInfo);
                         }
                         if(!Utils.needFilterMode(appMode)){
                             localApp.add(mPkgInfo);
                         }
                     }
                 }
                 // Arguments are swapped to sort newest first: install times 100 and 200 order as
                 // 200, then 100.
                 Collections.sort(gameApp, new Comparator<PackageInfo>() {
                        @Override
                        public int compare(PackageInfo lhs, PackageInfo rhs) {
                            return Long.compare(rhs.firstInstallTime, lhs.firstInstallTime);
                        }
                 });
                 Collections.sort(localApp, new Comparator<PackageInfo>() {
                        @Override
                        public int compare(PackageInfo lhs, PackageInfo rhs) {
                            return Long.compare(rhs.firstInstallTime, lhs.firstInstallTime);
                        }
                 });
                 // Swapped in only when complete; mGameApp first, as a search checks it for each
                 // app it finds in mLocalApp.
                 mGameApp = gameApp;
                 mLocalApp = localApp;
             }
        });
        mThread.start();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_view:
                if(isKeyboardVisible){
                    inputManager.hideSoftInputFromWindow(mRecyclerView.getWindowToken(), 0);
                }
                ((GameFilterActivity) mContext).onBackPressed();
                break;
            case R.id.tv_search:
                // The search button repeats the search with the field's current text.
                searchResult(editContent.getText().toString());
                break;
        }
    }

    /**
     * Both result lists are cleared first, so an empty query leaves them empty and shows the empty
     * layout.
     */
    private void searchResult(String search){
        searchResultApp.clear();
        hasContainList.clear();
        if(!TextUtils.isEmpty(search)){
            for(PackageInfo mAppInfo : mLocalApp){
                ApplicationInfo mAppApplicationInfo = mAppInfo.applicationInfo;
                String realName = mAppApplicationInfo.loadLabel(mPackageManager).toString();
                // firstLetter gathers the first letter of each character's pinyin; getPingYin
                // trims its input, so spaces yield nothing and are skipped.
                String firstLetter = "";
                for (int i = 0; i < realName.length(); i++) {
                    String pingYin = getPingYin(String.valueOf(realName.charAt(i)));
                    if(!TextUtils.isEmpty(pingYin)){
                        firstLetter = firstLetter + pingYin.substring(0, 1);
                    }
                }
                String allPingYin = getPingYin(realName);
                // Matching uses the field's current text; the parameter only decides whether any
                // search runs.
                String searchStr = editContent.getText().toString();

                // A case-sensitive substring test on the label comes first; only when it fails and
                // the query starts with an ASCII letter is the lowercased query tried against the
                // full pinyin and the initials.
                if(realName.contains(searchStr)){
                    searchResultApp.add(mAppInfo);
                    if(mGameApp.contains(mAppInfo)){
                        hasContainList.add(true);
                    }else{
                        hasContainList.add(false);
                    }
                }else{
                    if (matchingLetter(searchStr)) {
                        searchStr = editContent.getText().toString().toLowerCase();
                        if(allPingYin.contains(searchStr) || firstLetter.contains(searchStr)){
                            searchResultApp.add(mAppInfo);
                            if(mGameApp.contains(mAppInfo)){
                                hasContainList.add(true);
                            }else{
                                hasContainList.add(false);
                            }
                        }
                    }
                }
            }

        }
        if(searchResultApp.size()>0){
            mHeaderView.setVisibility(View.VISIBLE);
            layoutEmpty.setVisibility(View.GONE);
        }else{
            mHeaderView.setVisibility(View.INVISIBLE);
            layoutEmpty.setVisibility(View.VISIBLE);
        }
        // The whole list was rebuilt, so the adapter refreshes everything.
        mRecyclerAdapter.notifyDataSetChanged();
    }
    private boolean matchingLetter(String input) {
        return Pattern.matches(PATTERN_LETTER, input);
    }
    /**
     * Converts each character after trimming, joins the results and lowercases them.
     */
    private String getPingYin(String inputString) {
        String tempString = inputString.trim();
        char[] tempChar = tempString.toCharArray();
        String pingyinStr = "";

        for(int i=0;i<tempChar.length;i++){
            String str = Pinyin.toPinyin(tempChar[i]);
            pingyinStr+= str;
        }
        return pingyinStr.toLowerCase();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView appIconView;
        TextView appNameView ;
        TextView operation;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            appIconView = (ImageView) itemView.findViewById(R.id.app_icon);
            appNameView = (TextView) itemView.findViewById(R.id.app_name);
            operation = (TextView) itemView.findViewById(R.id.operation);

        }
    }
    private class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyViewHolder>{
        /**
         * One listener serves every item view; it reads the position from the view's tag.
         */
        private OnItemClickListener itemClickListener = new OnItemClickListener();
        public MyRecyclerViewAdapter() {}
        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = View.inflate(mContext, R.layout.search_result_game_item_layout, null);
            MyViewHolder holder = new MyViewHolder(itemView);
            holder.itemView.setOnClickListener(itemClickListener);
            holder.itemView.setOnTouchListener(itemClickListener);
            return holder;
        }
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            PackageInfo mPackageInfo = searchResultApp.get(position);
            holder.appNameView.setText(mPackageInfo.applicationInfo.
                    loadLabel(mPackageManager));
            holder.appIconView.setImageDrawable(mPackageInfo.applicationInfo.
                    loadIcon(mPackageManager));
            // Reset on every bind, so a recycled view always carries the position of its current
            // result.
            holder.itemView.setTag(position);
            // Chooses the start or the add styling for the operation button.
            boolean isContain = hasContainList.get(position);
            if(isContain){
                holder.operation.setText(getString(R.string.search_start));
                holder.operation.setTextColor(Color.BLACK);
                holder.operation.setBackgroundResource(R.drawable.shape_search_btn_bg);
            }else{
                holder.operation.setText(getString(R.string.search_add));
                holder.operation.setTextColor(Color.WHITE);
                holder.operation.setBackgroundResource(R.drawable.shape_search_addgame_bg);
            }
            holder.operation.setTag(position);
            // A fresh listener each bind captures this bind's position and isContain.
            holder.operation.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     // While the keyboard is up, the first tap only hides it.
                     if(isKeyboardVisible){
                         inputManager.hideSoftInputFromWindow(mRecyclerView.getWindowToken(), 0);
                     }else{
                         if(isContain){
                             startGame(position);
                         }else{
                             // Restyles at once, then marks the app, adds it to mGameApp if absent
                             // and passes its package name to moveOtherToGames.
                             holder.operation.setText(getString(R.string.search_start));
                             holder.operation.setTextColor(Color.BLACK);
                             holder.operation.setBackgroundResource(R.drawable.shape_search_btn_bg);
                             // Later binds show "start", and the next search finds it in mGameApp.
                             hasContainList.set(position, true);
                             if(!mGameApp.contains(mPackageInfo)){
                                 mGameApp.add(mPackageInfo);
                             }
                             // Rebinding gives the button a listener whose captured isContain is
                             // true, so the next tap starts the app.
                             notifyDataSetChanged();
                             List<String> changePackageList = new ArrayList<>();
                             changePackageList.add(mPackageInfo.packageName);
                             DataAnalysisInstance.getInstance().moveOtherToGames(changePackageList);
                         }

                     }
                 }
            });
        }

        @Override
        public int getItemCount() {
            return searchResultApp.size();
        }
    }
    private class RecycleViewDivider extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Leaves 26 pixels of space to the right of and below each item.
            outRect.set(0, 0, 26, 26);
        }
    }
    /**
     * Tapping the row itself always starts the app; only the operation button checks
     * hasContainList.
     */
    private class OnItemClickListener implements View.OnClickListener ,View.OnTouchListener{
        @Override
        public void onClick(View v) {
            if(isKeyboardVisible){
                inputManager.hideSoftInputFromWindow(mRecyclerView.getWindowToken(), 0);
            }else{
                // The tag was set in onBindViewHolder.
                int position = (Integer) v.getTag();
                startGame(position);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return downToHideSoftInput(event);
        }
    }
}
