/*
 * Feeds a fling-scrolled home list of cards. The list has an optional daily-recommend card at
 * position 0, one card per PackageInfo in the caller's list, and a trailing game-manager card.
 * getItemViewType maps each adapter position to type 2 (recommend), 1 (app) or 3 (manager), and
 * onCreateViewHolder inflates a data-bound layout sized by setItemParams. onBindViewHolder fills
 * the card and sets its transform relative to the position selected in AppLayoutCallBack, while
 * update and focus later re-apply transforms and show activity news or resize the selected app
 * card. setAppLayoutCallBack must run before the first bind, since the callback is dereferenced
 * without a null check; setItemParams should run before holders are created, or cards get zero
 * size.
 */
package com.mivarex.gamelauncher.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.mivarex.gamelauncher.DataAnalysisInstance;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.RamdiskAppManager;
import com.mivarex.gamelauncher.bean.DailyRecommend;
import com.mivarex.gamelauncher.bean.GameWelfareBean;
import com.mivarex.gamelauncher.data.AppInfoItem;
import com.mivarex.gamelauncher.data.RecyclerItem;
import com.mivarex.gamelauncher.databinding.ListItemLayout2Binding;
import com.mivarex.gamelauncher.databinding.ManagerItemLayout2Binding;
import com.mivarex.gamelauncher.databinding.RecommendItemLayout2Binding;
import com.mivarex.gamelauncher.ui.home.AppLayoutCallBack;
import com.mivarex.gamelauncher.ui.home.HomeGuidePage;
import com.mivarex.gamelauncher.ui.home.HomeItemClickListener;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.util.SizeUtils;
import com.mivarex.gamelauncher.util.Utils;
import com.mivarex.gamelauncher.util.VoiceEventManager;
import com.mivarex.gamelauncher.view.clipview.ClipImageBean;
import com.mivarex.gamelauncher.view.widget.FlingRecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import gxd.widget.CardRelativeLayout;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 主页游戏列表
 */

public class HomeAppListAdapter extends FlingRecyclerView.Adapter<FlingRecyclerView.ViewHolder> {
    private static final String TAG = "AppListLayout";
    /**
     * Held by reference and read on every count, type lookup and bind, so positions always follow
     * the current size of the caller's list.
     */
    private final List<PackageInfo> mApplicationInfoList;
    private Context context;
    private AppLayoutCallBack mCallBack;
    /**
     * Item and wallpaper dimensions stay 0 until setItemParams is called, and they are applied
     * only when a holder is created.
     */
    private int itemWidth;
    private int itemHeight;
    private int imageWidth;
    private int imageHeight;
    private PackageManager mPackageManager;
    private HomeItemClickListener clickListener;
    /**
     * Reloaded from preferences on every app bind; it maps a package to whether its control-mode
     * button is shown, and a package missing from the map counts as shown.
     */
    private HashMap<String, Boolean> mStateList;
    /**
     * Fallback wallpapers for apps with neither a clip image nor a remote wallpaper, picked by
     * adapter position modulo the array length, so with 5 entries position 7 uses index 2.
     */
    private int[] wallpapers = {R.drawable.new_default_wallpaper, R.drawable.new_default_wallpaper, R.drawable.new_default_wallpaper, R.drawable.new_default_wallpaper, R.drawable.new_default_wallpaper};
    /**
     * Shared Glide options: the default wallpaper stands in while loading and on failure, and
     * DiskCacheStrategy.DATA caches the fetched source data, not the resized result.
     */
    private RequestOptions options = new RequestOptions().placeholder(R.drawable.default_wallpaper).error(R.drawable.default_wallpaper).diskCacheStrategy(DiskCacheStrategy.DATA);
    /**
     * Package whose control-mode button is always hidden, whatever the stored state map says.
     */
    public static final String SHARK_MAN_PKG = "com.mivarex.sharkman";

    public HomeAppListAdapter(@NotNull Context context, @NotNull List<PackageInfo> applicationInfoList, HomeItemClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        mApplicationInfoList = applicationInfoList;
        // Cached so bindAppView can load app icons and labels without looking up the manager on
        // each bind.
        mPackageManager = context.getPackageManager();
    }

    /**
     * Only onCreateViewHolder reads these values, so holders that already exist keep their old
     * size until they are recreated.
     */
    public void setItemParams(int itemWidth, int itemHeight, int imageWidth, int imageHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public void setAppLayoutCallBack(AppLayoutCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public FlingRecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Any viewType other than 1, 2 or 3 leaves all three null, so the method returns null for
        // such a type.
        FlingRecyclerView.ViewHolder viewHolder = null;
        ImageView imageView = null;
        View view = null;
        Log.d(TAG, "onCreateViewHolder，" + " viewType:"+viewType);
        switch (viewType) {
            case 1:

                ListItemLayout2Binding appItemLayoutBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.list_item_layout2, viewGroup, false);
                view = appItemLayoutBinding.getRoot();
                imageView = appItemLayoutBinding.appWallpaper;
                viewHolder = new AppViewHolder(appItemLayoutBinding, clickListener);
                // The cooperation tip text is fixed, so it is set once per holder here rather than
                // on every bind.
                appItemLayoutBinding.cooperationTips.setText(context.getResources().getString(R.string.cooperation_app_tips));
                break;
            case 2:
                RecommendItemLayout2Binding recommendItemLayoutBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.recommend_item_layout2, viewGroup, false);
                view = recommendItemLayoutBinding.getRoot();
                imageView = recommendItemLayoutBinding.appWallpaper;
                viewHolder = new RecommendHolder(recommendItemLayoutBinding, clickListener);
                break;
            case 3:
                ManagerItemLayout2Binding managerItemLayoutBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.manager_item_layout2, viewGroup, false);
                view = managerItemLayoutBinding.getRoot();
                imageView = managerItemLayoutBinding.appWallpaper;
                viewHolder = new AppManagerHolder(managerItemLayoutBinding, clickListener);
                break;
        }
        if (view != null) {
            // Each root gets the fixed item size, and the pivot sits at half the height so
            // vertical transforms act around the card's centre.
            view.setLayoutParams(new FlingRecyclerView.LayoutParams(itemWidth, itemHeight));
            view.setPivotY(itemHeight / 2f);
        }
        if (imageView != null) {
            // The wallpaper image is resized in place by reusing its inflated LayoutParams, so its
            // other layout settings are kept.
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.height = imageHeight;
            lp.width = imageWidth;
            imageView.setLayoutParams(lp);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FlingRecyclerView.ViewHolder viewHolder, int pos) {
        // The type is worked out again from the position, not taken from the holder, so the holder
        // is cast only after an instanceof check.
        int viewType = getItemViewType(pos);
        Log.d(TAG, "onBindViewHolder-------viewType=" + viewType + "------" + getItemCount() + "------selectPos=" + mCallBack.getSelectPosition());
        switch (viewType) {
            case 2:
                // The recommend card is filled only when recommend data exists; otherwise the
                // holder keeps whatever it showed before.
                DailyRecommend dailyRecommend = DataAnalysisInstance.getInstance().getDailyRecommend();
                if (dailyRecommend != null && viewHolder instanceof RecommendHolder) {
                    RecommendHolder recommendHolder = (RecommendHolder)viewHolder;
                    recommendHolder.item.pos = pos;
                    bindRecommendView(dailyRecommend,recommendHolder);
                    recommendHolder.binding.appWallpaper.setTag(R.id.id_position,pos);
                }
                break;
            case 1:
                // Turns the adapter position into a list index; with a recommend card, adapter
                // position 3 becomes list index 2.
                int realPos = pos;
                if (DataAnalysisInstance.getInstance().hasDailyRecommend()) {
                    realPos--;
                }
                if (viewHolder instanceof AppViewHolder) {
                    AppViewHolder appViewHolder = (AppViewHolder)viewHolder;
                    // The adapter position is stored on the model because update compares it with
                    // the selected position, and bindAppView and showActivitiesInfo read it back.
                    appViewHolder.appInfoItem.pos = pos;
                    bindAppView(appViewHolder, realPos);
                    appViewHolder.binding.appWallpaper.setTag(R.id.id_position,pos);
                }
                break;
            case 3:
                if (viewHolder instanceof AppManagerHolder) {
                    AppManagerHolder managerHolder = (AppManagerHolder)viewHolder;
                    managerHolder.item.pos = pos;
                    bindManagerView(managerHolder);
                    // The manager card offers "add" when no games are listed and "manage list"
                    // otherwise.
                    if(mApplicationInfoList.isEmpty()){
                        managerHolder.binding.textAdd.setText(R.string.app_item_game_manager);
                        managerHolder.binding.imageAdd.setImageResource(R.drawable.manage_add_icon);
                    }else{
                        managerHolder.binding.textAdd.setText(R.string.manage_game_list);
                        managerHolder.binding.imageAdd.setImageResource(R.drawable.manage_list_icon);
                    }
                    managerHolder.binding.appWallpaper.setTag(R.id.id_position,pos);
                }
                break;
        }

        // The position tag on the root (and on the wallpaper view above) lets code that holds only
        // a view find its adapter position.
        viewHolder.itemView.setTag(R.id.id_position, pos);
        if (viewHolder instanceof BaseHolder) {
            BaseHolder baseHolder = (BaseHolder) viewHolder;
            int selectPos = mCallBack.getSelectPosition();
            // The selected card gets a zero transform and its activity news; cards after it get
            // update(itemWidth, 1, -8), and cards before it get update(0, 1, 8), because itemWidth
            // - itemWidth is 0.
            if (selectPos == pos) {
                baseHolder.item.update(0f, 0f, 0f);
                if(baseHolder instanceof AppViewHolder){
                    AppViewHolder appViewHolder = (AppViewHolder) baseHolder;
                    showActivitiesInfo(appViewHolder);
                }
            } else if (pos > selectPos) {
                baseHolder.item.update(itemWidth, 1f, -8f);
                if(baseHolder instanceof AppViewHolder){
                    AppViewHolder appViewHolder = (AppViewHolder) baseHolder;
                    // Cards that are not selected hide the news row and drop their flipper
                    // children, so a recycled holder never keeps another app's headlines.
                    appViewHolder.appInfoItem.showActivitiesNews.set(false);
                    appViewHolder.binding.viewFlipper.removeAllViews();
                    appViewHolder.binding.viewFlipper.stopFlipping();

                }

            } else {
                baseHolder.item.update(itemWidth - itemWidth, 1f, 8f);
                if(baseHolder instanceof AppViewHolder){
                    AppViewHolder appViewHolder = (AppViewHolder) baseHolder;
                    appViewHolder.appInfoItem.showActivitiesNews.set(false);
                    appViewHolder.binding.viewFlipper.removeAllViews();
                    appViewHolder.binding.viewFlipper.stopFlipping();
                }
            }
        }
    }

    private boolean inRamdisk(BaseHolder baseHolder) {
        String pkgName = baseHolder.item.getPkg();
        return RamdiskAppManager.getInstance().inRamdisk(pkgName);
    }

    private void bindRecommendView(@NotNull DailyRecommend dailyRecommend, @NotNull HomeAppListAdapter.RecommendHolder recommendHolder) {
        String imgUrl = dailyRecommend.imgUrl;
        // The image URL is loaded on every bind; the text model is left alone below when the
        // package is unchanged.
        Glide.with(context).load(imgUrl).apply(options).into(recommendHolder.binding.appWallpaper);

        // Title and package are written only when the package differs from what the holder already
        // shows, which skips redundant observable updates on rebinds.
        if (!dailyRecommend.pkgName.equals(recommendHolder.appInfoItem.getPkg())) {
            recommendHolder.appInfoItem.appName
                    .set(DataAnalysisInstance.getInstance().getDailyRecommend().title);

            recommendHolder.appInfoItem.setPkg(dailyRecommend.pkgName);
        }
    }

    @Override
    public int getItemCount() {
        // Total is apps + recommend (0 or 1) + 1 manager; 4 apps with a recommend give 6 items,
        // and an empty list with no recommend still gives 1 (the manager card).
        int dailyRecommendCount = DataAnalysisInstance.getInstance().hasDailyRecommend() ? 1 : 0;
        return mApplicationInfoList.size() + dailyRecommendCount + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // With a recommend and 4 apps, position 0 is type 2, positions 1 to 4 are type 1 and
        // position 5 is type 3. Without one, positions 0 to 3 are type 1 and position 4 is type 3.
        if (DataAnalysisInstance.getInstance().hasDailyRecommend()) {
            if (position == 0) {
                viewType = 2;
            } else if (position <= mApplicationInfoList.size()) {
                viewType = 1;
            } else {
                viewType = 3;
            }
        } else {
            if (position == mApplicationInfoList.size()) {
                viewType = 3;
            } else {
                viewType = 1;
            }
        }
        return viewType;
    }

    private void bindAppView(@NotNull HomeAppListAdapter.AppViewHolder holder, int pos) {
        // pos is the list index passed by the caller, while realPos is the adapter position; only
        // realPos chooses the fallback wallpaper.
        int realPos = holder.appInfoItem.pos;

        PackageInfo packageInfo = mApplicationInfoList.get(pos);

        String pkgName = packageInfo.packageName;
        String url =
                DataAnalysisInstance.getInstance().getAppWallpaper(pkgName);
        ClipImageBean clipImageBean = DataAnalysisInstance.getInstance().getClipImageBean(pkgName);

        ImageView imageView = holder.binding.appWallpaper;

        boolean shouldShowIcon = false;

        Log.d(TAG, "bindAppView--------pos=" + pos + "------"
                + "realPos=" + realPos + "-----pkgName=" + pkgName + "-----url=" + url);

        // Wallpaper priority is the user's clip image first, then the remote wallpaper URL, then a
        // bundled fallback. Only the fallback case sets shouldShowIcon, so the app icon is drawn
        // over it.
        if (clipImageBean == null) {
            if (TextUtils.isEmpty(url)) {
                Glide.with(context).load(wallpapers[realPos % wallpapers.length]).into(imageView);
                shouldShowIcon = true;
            } else {
                Glide.with(context).load(url).apply(options).into(imageView);
                shouldShowIcon = false;
            }
        } else {
            String path = clipImageBean.clipPath;
            if (!TextUtils.isEmpty(path)) {
                File localFile = new File(path);
                // A clip path that exists as a local file is loaded as a File; any other non-empty
                // path string is handed to Glide as-is.
                if (localFile.exists()) {
                    Glide.with(context).load(localFile).apply(options).into(imageView);
                } else {
                    Glide.with(context).load(path).apply(options).into(imageView);
                }
                shouldShowIcon = false;
            } else {
                if (TextUtils.isEmpty(url)) {
                    Glide.with(context).load(wallpapers[realPos % wallpapers.length]).into(imageView);
                    shouldShowIcon = true;
                } else {
                    Glide.with(context).load(url).apply(options).into(imageView);
                    shouldShowIcon = false;
                }
            }
        }
        holder.appInfoItem.showAppIcon.set(shouldShowIcon);
        if (shouldShowIcon) {
            // The icon is loaded only when it will be visible, which avoids a PackageManager icon
            // load for cards that have a wallpaper.
            holder.binding.appIcon.setImageDrawable(packageInfo.applicationInfo.loadIcon(mPackageManager));
        }
        // The label is loaded only when the holder changes package, because loadLabel goes through
        // the PackageManager.
        if (!pkgName.equals(holder.appInfoItem.getPkg())) {
            String title = packageInfo.applicationInfo.loadLabel(mPackageManager).toString();
            holder.appInfoItem.appName.set(title);
            holder.appInfoItem.setPkg(pkgName);
        }
        boolean shouldShowCooperationFlag = false;
        {
            shouldShowCooperationFlag = DataAnalysisInstance.getInstance().isCooperationApp(pkgName);
        }
        holder.appInfoItem.showCooperationFlag.set(shouldShowCooperationFlag);

        //海外版本不显示调节按键模式
        if (Utils.isOversea()) {
            holder.appInfoItem.showControlMode.set(false);
        } else {
            //调节按键模式：在竖屏改横屏列表中的应用和鲨鱼人不显示；否则按控制游戏管理列表的状态显示，不在列表中时默认显示
            List<String> removeVerticalScreenGame = PreferencesUtil.getRemoveVerticalScreenGame(context);
            // Hide order: oversea builds, then games in the vertical-to-landscape list, then the
            // SharkMan package. Otherwise the stored boolean decides, and a missing map or missing
            // key shows the button.
            if (removeVerticalScreenGame != null && removeVerticalScreenGame.contains(pkgName)) {

                holder.appInfoItem.showControlMode.set(false);
            } else {
                // Read fresh from preferences on each bind, so changes in the game-manage screen
                // show up on the next bind without extra wiring.
                mStateList = PreferencesUtil.getControlGameManageList(context);
                if (SHARK_MAN_PKG.equals(pkgName)) {
                    holder.appInfoItem.showControlMode.set(false);
                } else if (mStateList != null) {
                    if (mStateList.containsKey(pkgName)) {
                        if (mStateList.get(pkgName)) {
                            holder.appInfoItem.showControlMode.set(true);
                        } else {
                            holder.appInfoItem.showControlMode.set(false);
                        }
                    } else {
                        holder.appInfoItem.showControlMode.set(true);
                    }
                } else {
                    holder.appInfoItem.showControlMode.set(true);
                }
            }
        }

        // The XSpace, ramdisk and voice badges are recomputed from their managers on each bind, so
        // a recycled holder never keeps another package's flags.
        boolean shouldShowXSpaceFlag = DataAnalysisInstance.getInstance().hasXspaceApp(pkgName);
        holder.appInfoItem.showXSpace.set(shouldShowXSpaceFlag);
        // 显示RAMDISK
        boolean shouldShowRamdisk =
                RamdiskAppManager
                        .getInstance().supportRamdisk(pkgName);
        holder.appInfoItem.showRamdiskFlag.set(shouldShowRamdisk);
        holder.appInfoItem.showVoiceFlag.set(VoiceEventManager.isOpenVoiceMode(context, pkgName));
    }

    /**
     * Builds one flipper headline: white text sized 8.93 (the default unit is sp), filling the
     * flipper, vertically centred and inset 6.55dp from the left.
     */
    private TextView initView(Context context, String title) {
        TextView textView = new TextView(context);
        textView.setText(title);
        textView.setTextSize(8.93f);
        textView.setTextColor((Color.parseColor("#FFFFFF")));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = SizeUtils.dpToPx(context, 6.55f);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }

    private void showActivitiesInfo(final AppViewHolder viewHolder) {
        // The adapter position stored on the model is turned into a list index the same way
        // onBindViewHolder does it.
        final int realPos = viewHolder.appInfoItem.pos;
        int pos = realPos;
        if (DataAnalysisInstance.getInstance().hasDailyRecommend()) {
            pos--;
        }
        final PackageInfo packageInfo = mApplicationInfoList.get(pos);
        // Activities are looked up by the package held on the holder's model, which bindAppView
        // set for this card.
        List<GameWelfareBean.RecommendBean.Recommend.Activities> activitiesList =
                DataAnalysisInstance.getInstance().getWelfareActiviesData(viewHolder.item.getPkg());

        // News shows only when the package has at least one activity and the welfare-recommend
        // preference is on; otherwise the else branch clears and stops the flipper.
        if (activitiesList != null && activitiesList.size() > 0 && PreferencesUtil.getWelfareRecommendState(context)) {
            viewHolder.appInfoItem.showActivitiesNews.set(true);
            final ViewFlipper viewFlipper = viewHolder.binding.viewFlipper;
            // An empty flipper is filled once. Each headline's plain tag is its index, used by the
            // click handler, and its R.id.position tag is the whole list, used to detect changes.
            if (viewFlipper.getChildCount() == 0) {
                for (int i = 0; i < activitiesList.size(); i++) {
                    TextView textView = initView(context, activitiesList.get(i).Title);
                    textView.setTag(i);
                    textView.setTag(R.id.position, activitiesList);
                    viewFlipper.addView(textView);
                }
            } else {
                //比较两次的列表数据，如果不同，那么更新数据
                TextView view = (TextView) viewFlipper.getChildAt(0);
                // The first child's stored list stands for the list all children were built from,
                // since every child gets the same list tag.
                List<GameWelfareBean.RecommendBean.Recommend.Activities> lastACtivities = (List<GameWelfareBean.RecommendBean.Recommend.Activities>) view.getTag(R.id.position);
                Log.d(TAG, "lastActivities.containsAll(activitiesList)=" + lastACtivities.containsAll(activitiesList));
                // Views are rebuilt whenever the new list differs from the stored list, so the
                // stored indices always match the current list.
                if (!lastACtivities.equals(activitiesList)) {
                    viewFlipper.removeAllViews();
                    for (int i = 0; i < activitiesList.size(); i++) {
                        TextView textView = initView(context, activitiesList.get(i).Title);
                        textView.setTag(i);
                        textView.setTag(R.id.position, activitiesList);
                        viewFlipper.addView(textView);
                    }
                }
            }

            // Flipping restarts on each call, including after a click stopped it.
            viewFlipper.startFlipping();

            final List<GameWelfareBean.RecommendBean.Recommend.Activities> finalActivitiesList = activitiesList;
            // The listener is replaced on each call, so clicks always use the list captured by
            // this latest call.
            viewFlipper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView textView = (TextView) viewFlipper.getCurrentView();
                    // The current headline's index picks its activity, which works because the
                    // children are rebuilt whenever the list changes.
                    int pos = (int) textView.getTag();
                    String deepLink = finalActivitiesList.get(pos).DeepLink;
                    int jumpType = finalActivitiesList.get(pos).JumpType;
                    // Headlines with no deep link do nothing on click.
                    if (deepLink != null && !deepLink.equals("")) {
                        try {
                            Uri uri = Uri.parse(deepLink);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // Jump type 9 limits the view intent to the activity's named package;
                            // other types let the system resolve any handler.
                            if (jumpType == 9) {
                                String deepLinkPkgName = finalActivitiesList.get(pos).DeepLinkPkgName;
                                intent.setPackage(deepLinkPkgName);
                            }
                            context.startActivity(intent);
                            viewFlipper.stopFlipping();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            viewHolder.appInfoItem.showActivitiesNews.set(false);
            viewHolder.binding.viewFlipper.removeAllViews();
            viewHolder.binding.viewFlipper.stopFlipping();
        }
    }

    /**
     * Applies an outside transform to a card. If the card holds the selected position and no home
     * guide page is shown, an app card also gets its news and its focused height.
     */
    public void update(FlingRecyclerView.ViewHolder viewHolder, float x, float y, float z) {
        if (viewHolder instanceof BaseHolder) {
            BaseHolder baseHolder = (BaseHolder) viewHolder;
            baseHolder.item.update(x, y, z);
            int selectPos = mCallBack.getSelectPosition();
            Log.d(TAG, "update------selectPos=" + selectPos + "--------baseHolder.item.pos=" + baseHolder.item.pos);
            if (selectPos == baseHolder.item.pos) {
                //如果焦点展示游戏新闻前有首次进入教学界面，不展示游戏福利内容.
                if (!HomeGuidePage.maybeShowHomeGuidePage(context)) {
                    if (baseHolder instanceof AppViewHolder) {

                        AppViewHolder appViewHolder = (AppViewHolder) baseHolder;
                        showActivitiesInfo(appViewHolder);
                        updateCardHeight(appViewHolder);
                    }
                }
            } else {
                // Every card that is not selected has its news cleared, matching what
                // onBindViewHolder does for such cards.
                if (baseHolder instanceof AppViewHolder) {
                    AppViewHolder appViewHolder = (AppViewHolder) baseHolder;
                    appViewHolder.appInfoItem.showActivitiesNews.set(false);
                    appViewHolder.binding.viewFlipper.removeAllViews();
                    appViewHolder.binding.viewFlipper.stopFlipping();
                }
            }
        }
    }

    private void updateCardHeight(AppViewHolder holder) {
        // Cooperation apps get a background 221.09dp tall instead of 202.91dp, about 18dp more,
        // which appears to make room for the cooperation tip in the same card.
        if (holder.appInfoItem.showCooperationFlag.get()) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.cutGroupItemBg.getLayoutParams();
            layoutParams.height = SizeUtils.dpToPx(context, 221.09f);
            holder.cutGroupItemBg.setLayoutParams(layoutParams);
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.cutGroupItemBg.getLayoutParams();
            layoutParams.height = SizeUtils.dpToPx(context, 202.91f);
            holder.cutGroupItemBg.setLayoutParams(layoutParams);
        }
    }

    /**
     * Only app cards react; the height they get depends on the cooperation flag set by
     * bindAppView.
     */
    public void focus(FlingRecyclerView.ViewHolder holder) {

        if (holder instanceof BaseHolder) {
            BaseHolder baseHolder = (BaseHolder) holder;
            if (baseHolder instanceof AppViewHolder) {
                AppViewHolder appViewHolder = (AppViewHolder) baseHolder;
                updateCardHeight(appViewHolder);
            }
        }
    }

    public void unFocus(FlingRecyclerView.ViewHolder holder) {

        if (holder instanceof BaseHolder) {
            BaseHolder baseHolder = (BaseHolder) holder;
        }
    }


    private void bindManagerView(@NotNull HomeAppListAdapter.AppManagerHolder appManagerHolder) {

    }

    /**
     * Common holder type that the bind and transform code works with. item carries the adapter
     * position and receives update(x, y, z) transforms, and frameView is the card's wallpaper
     * image.
     */
    public abstract static class BaseHolder extends FlingRecyclerView.ViewHolder {
        RecyclerItem item;
        ImageView frameView;

        public BaseHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * appInfoItem and item are the same object, so the bound app fields and the transform and
     * position state live in one model.
     */
    public static class AppViewHolder extends BaseHolder {
        AppInfoItem appInfoItem;
        ListItemLayout2Binding binding;
        CardRelativeLayout cutGroupItemBg;


        public AppViewHolder(ListItemLayout2Binding itemView, HomeItemClickListener clickListener) {
            super(itemView.getRoot());
            binding = itemView;
            frameView = itemView.appWallpaper;
            cutGroupItemBg = itemView.cutGroupItemBg;
            // The model is created once per holder and bound to the layout, so later binds only
            // change observable fields, not the binding itself.
            appInfoItem = new AppInfoItem();
            item = appInfoItem;
            binding.setApp(appInfoItem);
            binding.setItemClick(clickListener);
        }
    }

    /**
     * The manager card needs no app data, so a plain RecyclerItem serves for both binding and
     * transforms.
     */
    public static class AppManagerHolder extends BaseHolder {
        ManagerItemLayout2Binding binding;

        public AppManagerHolder(ManagerItemLayout2Binding itemView, HomeItemClickListener clickListener) {
            super(itemView.getRoot());
            binding = itemView;
            frameView = itemView.appWallpaper;
            item = new RecyclerItem();
            binding.setItem(item);
            binding.setItemClick(clickListener);
        }
    }

    /**
     * Unlike AppViewHolder, item and appInfoItem are separate objects here: item receives position
     * and transforms, while appInfoItem holds the recommend title and package.
     */
    public static class RecommendHolder extends BaseHolder {
        AppInfoItem appInfoItem;
        RecommendItemLayout2Binding binding;

        public RecommendHolder(RecommendItemLayout2Binding itemView, HomeItemClickListener clickListener) {
            super(itemView.getRoot());
            binding = itemView;
            frameView = itemView.appWallpaper;
            appInfoItem = new AppInfoItem();
            item = new RecyclerItem();
            binding.setItem(item);
            binding.setApp(appInfoItem);
            binding.setItemClick(clickListener);
        }
    }

}
