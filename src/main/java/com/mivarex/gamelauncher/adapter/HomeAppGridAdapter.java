/*
 * Binds the home screen's grid of game cards from a caller-owned list of installed packages, plus
 * a daily recommendation that a data singleton may supply. Positions map to three view types: a
 * recommendation card at index 0 when one exists, one card per package, and a trailing manager
 * card. The host must call setItemParams before views are created and setAppLayoutCallBack before
 * binding, because every bind reads the selected position from that callback. The selected
 * position drives each card's scale, mask alpha and a flipping list of welfare activities. The
 * host calls focus and unFocus to update cards as the selection moves without a full rebind.
 */
package com.mivarex.gamelauncher.adapter;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.databinding.DataBindingUtil;

import com.mivarex.gamelauncher.DataAnalysisInstance;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.RamdiskAppManager;
import com.mivarex.gamelauncher.bean.DailyRecommend;
import com.mivarex.gamelauncher.bean.GameWelfareBean;
import com.mivarex.gamelauncher.data.AppInfoItem;
import com.mivarex.gamelauncher.data.RecyclerItem;
import com.mivarex.gamelauncher.databinding.AppGridItemLayout2Binding;
import com.mivarex.gamelauncher.databinding.ManagerGridItemLayout2Binding;
import com.mivarex.gamelauncher.ui.home.AppLayoutCallBack;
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
 * All card sizes and pivots come from setItemParams; until it runs they are zero, so cards created
 * earlier get zero-sized layout params.
 */
public class HomeAppGridAdapter extends FlingRecyclerView.Adapter<FlingRecyclerView.ViewHolder> {
    private static final String TAG = "HomeAppGridAdapter";
    private static final long ALPHA_ANIMATION_DURATION = 100;
    private static final long ALPHA_SHOW_DELAY = 100;
    /**
     * The adapter only reads this list, and item count and view types are worked out from its
     * current size on every call, so the caller must keep the adapter informed when it changes.
     */
    private final List<PackageInfo> mApplicationInfoList;
    private PackageManager mPackageManager;
    private Context context;
    private HomeItemClickListener homeClickListener;
    private int itemWidth, itemHeight;
    /**
     * Fallback wallpapers are picked by adapter position modulo the array length, so position 7
     * uses index 2; every entry is the same drawable, so the pick does not change the image.
     */
    private int[] wallpapers = new int[]{R.drawable.new_default_wallpaper_small, R.drawable.new_default_wallpaper_small, R.drawable.new_default_wallpaper_small, R.drawable.new_default_wallpaper_small, R.drawable.new_default_wallpaper_small};
    /**
     * Used for remote URLs and clipped files, giving a placeholder and an error image and caching
     * the fetched source data on disk; the fallback resource loads do not apply it.
     */
    private RequestOptions options = new RequestOptions().placeholder(R.drawable.default_wallpaper_small).error(R.drawable.default_wallpaper_small).diskCacheStrategy(DiskCacheStrategy.DATA);
    private int imageHeight;
    private int imageWidth;
    /**
     * Pivot values are shared by every card, so scaling always grows from the same point on each
     * card.
     */
    private float mPivotX;
    private float mPivotY;
    private AppLayoutCallBack mCallBack;

    public HomeAppGridAdapter(@NotNull Context context, @NotNull List<PackageInfo> mApplicationInfoList, HomeItemClickListener homeClickListener) {
        this.context = context;
        this.homeClickListener = homeClickListener;
        this.mApplicationInfoList = mApplicationInfoList;
        mPackageManager = context.getPackageManager();
    }

    /**
     * Pivot X is half the item width, and pivot Y sits 40 dp below the middle of the image; for
     * example, an image 300 px tall at density 2 gives a pivot Y of 150 + 80 = 230 px.
     */
    public void setItemParams(int width, int height, int imageWidth, int imageHeight) {
        itemWidth = width;
        itemHeight = height;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mPivotX = itemWidth / 2.0f;
        mPivotY = imageHeight / 2.0f + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, dm);
    }


    /**
     * Must be set before the first bind, because onBindViewHolder and the public focus call it
     * without a null check.
     */
    public void setAppLayoutCallBack(AppLayoutCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public FlingRecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Log.d(TAG, "onBindViewHolder， onCreateViewHolder， viewType:" + viewType);
        FlingRecyclerView.ViewHolder holder = null;
        View root = null;
        ImageView appWallpaper = null;

        switch (viewType) {
            case 1:
            case 2:
                AppGridItemLayout2Binding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.app_grid_item_layout2, viewGroup, false);
                root = itemBinding.getRoot();
                appWallpaper = itemBinding.appWallpaper;
                holder = new AppViewHolder(itemBinding, homeClickListener);
                // The cooperation tip is the same on every card, so it is set once at creation
                // rather than on every bind.
                itemBinding.cooperationTips.setText(context.getResources().getString(R.string.cooperation_app_tips));
                break;
            case 3:
                ManagerGridItemLayout2Binding managerGridItemLayout2Binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.manager_grid_item_layout2, viewGroup, false);
                root = managerGridItemLayout2Binding.getRoot();
                appWallpaper = managerGridItemLayout2Binding.appWallpaper;
                holder = new AppManagerHolder(managerGridItemLayout2Binding, homeClickListener);
                break;
            default:
                break;
        }
        if (root != null) {
            root.setLayoutParams(new FlingRecyclerView.LayoutParams(itemWidth, itemHeight));
            root.setPivotX(mPivotX);
            root.setPivotY(mPivotY);
        }

        if (appWallpaper != null) {
            ViewGroup.LayoutParams params = appWallpaper.getLayoutParams();
            params.height = imageHeight;
            params.width = imageWidth;
            appWallpaper.setLayoutParams(params);
        }

        return holder;
    }

    @Override
    public void onViewDetachedFromWindow(FlingRecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Only views detached while enlarged past normal scale get this flag on their holder;
        // FlingRecyclerView decides what the flag does.
        if (holder.itemView.getScaleX() > 1) {
            holder.addFlags(2);
        }
    }

    /**
     * 绑定布局与数据
     *
     * @param holder
     * @param pos
     */
    @Override
    public void onBindViewHolder(FlingRecyclerView.ViewHolder holder, int pos) {
        // Binding relies on getItemViewType and getItemCount seeing the same recommendation state,
        // since both query the singleton on each call.
        int viewType = getItemViewType(pos);
        int selectPos = mCallBack.getSelectPosition();
        Log.d(TAG, "onBindViewHolder:" + pos + " selectPos:" + selectPos + " viewType:" + viewType);
        switch (viewType) {
            case 1: {
                // A recommendation at position 0 shifts every app card by one, so adapter position
                // 3 binds list index 2.
                int appIndex = pos;
                if (DataAnalysisInstance.getInstance().hasDailyRecommend()) {
                    appIndex = pos - 1;
                }
                if (holder instanceof AppViewHolder) {
                    AppViewHolder appHolder = (AppViewHolder) holder;
                    // The position is stored before bindAppView runs, because bindAppView reads it
                    // to pick a fallback wallpaper.
                    appHolder.appInfoItem.pos = pos;
                    bindAppView(appHolder, appIndex, pos == selectPos);
                    appHolder.binding.appWallpaper.setTag(R.id.id_position, pos);
                }
                break;
            }
            case 2: {
                DailyRecommend dailyRecommend = DataAnalysisInstance.getInstance().getDailyRecommend();
                // If the recommendation has vanished since the type was chosen, no content is
                // bound and only the shared selection styling below is applied.
                if (dailyRecommend != null && holder instanceof AppViewHolder) {
                    AppViewHolder appHolder = (AppViewHolder) holder;
                    appHolder.appInfoItem.pos = pos;
                    bindRecommendView(dailyRecommend, appHolder, selectPos == pos);
                    appHolder.binding.appWallpaper.setTag(R.id.id_position, pos);
                }

                break;
            }
            case 3:
                if (holder instanceof AppManagerHolder) {
                    AppManagerHolder mHolder = (AppManagerHolder) holder;
                    mHolder.item.pos = pos;
                    // The manager card offers "add" with an add icon when no games are listed, and
                    // the list view otherwise.
                    if (mApplicationInfoList.isEmpty()) {
                        mHolder.binding.textAdd.setText(R.string.app_item_game_manager);
                        mHolder.binding.imageAdd.setImageResource(R.drawable.manage_add_icon);
                    } else {
                        mHolder.binding.textAdd.setText(R.string.manage_game_list);
                        mHolder.binding.imageAdd.setImageResource(R.drawable.manage_list_icon);
                    }
                    mHolder.binding.appWallpaper.setTag(R.id.id_position, pos);
                }
                break;
        }
        // These steps run for every type, so both layouts must contain views with the
        // cut_group_wallpaper and item_bg ids; the results are used without null checks.
        holder.itemView.setTag(R.id.id_position, pos);
        holder.itemView.setPivotX(mPivotX);
        holder.itemView.setPivotY(mPivotY);
        View group = holder.itemView.findViewById(R.id.cut_group_wallpaper);
        View itemBg = holder.itemView.findViewById(R.id.item_bg);
        // Unselected cards are reset explicitly so a recycled view does not keep the 1.074 scale
        // and opaque background from the card it last showed.
        if (mCallBack.getSelectPosition() == pos) {
            group.setScaleX(1.074f);
            group.setScaleY(1.074f);
            itemBg.setAlpha(1.0f);
        } else {
            group.setScaleX(1.0f);
            group.setScaleY(1.0f);
            itemBg.setAlpha(0.0f);
        }
    }

    /**
     * Prefers kaiserImgUrl and falls back to imgUrl when that is null or empty. The more button is
     * always hidden on this card.
     */
    private void bindRecommendView(@NotNull DailyRecommend dailyRecommend, @NotNull AppViewHolder appHolder, boolean selected) {
        String url = dailyRecommend.kaiserImgUrl;
        if (TextUtils.isEmpty(url)) {
            url = dailyRecommend.imgUrl;
        }
        Glide.with(context).load(url).apply(options).into(appHolder.binding.appWallpaper);
        appHolder.appInfoItem.showMoreFlag.set(false);
        // The title and package are written only when the package changes, so rebinding the same
        // recommendation leaves the observable fields untouched.
        if (!dailyRecommend.pkgName.equals(appHolder.appInfoItem.getPkg())) {
            appHolder.appInfoItem.appName.set(DataAnalysisInstance.getInstance().getDailyRecommend().title);
            appHolder.appInfoItem.setPkg(dailyRecommend.pkgName);
        }

        if (selected) {
            appHolder.appInfoItem.maskAlpha.set(0.0f);
        } else {
            appHolder.appInfoItem.maskAlpha.set(1.0f);
        }
    }

    /**
     * Holds the control-mode map last read from preferences in bindAppView; it is reloaded on each
     * app bind that reaches that branch.
     */
    private HashMap<String, Boolean> mStateList;

    @Override
    public int getItemCount() {
        // App count, plus one for a recommendation, plus one for the manager card; for example, 4
        // apps with a recommendation gives 6.
        return mApplicationInfoList.size() + (DataAnalysisInstance.getInstance().hasDailyRecommend() ? 1 : 0) + 1;
    }

    // 1: installed game, 2: daily recommend, 3: game manager entry
    @Override
    public int getItemViewType(int position) {
        // With a recommendation and 4 apps: 0 gives type 2, 1 to 4 give type 1, and 5 gives type
        // 3. Without one: 0 to 3 give type 1, and 4 gives type 3.
        if (DataAnalysisInstance.getInstance().hasDailyRecommend()) {
            if (position == 0) {
                return 2;
            } else {
                if (position <= mApplicationInfoList.size()) {
                    return 1;
                } else {
                    return 3;
                }
            }

        } else {
            if (position == mApplicationInfoList.size()) {
                return 3;
            } else {
                return 1;
            }
        }
    }

    private void bindManagerView(@NotNull AppManagerHolder mHolder) {

    }

    /**
     * Here pos is the list index and adapterPos is the adapter position stored by
     * onBindViewHolder; the two differ by one when a recommendation exists.
     */
    private void bindAppView(AppViewHolder appHolder, int pos, boolean selected) {
        int adapterPos = appHolder.appInfoItem.pos;
        PackageInfo packageInfo = mApplicationInfoList.get(pos);
        String pkg = packageInfo.packageName;
        ImageView appWallpaper = appHolder.binding.appWallpaper;
        String bigImgUrl = DataAnalysisInstance.getInstance().getSmallAppWallpaper(pkg);
        ClipImageBean clipImageBean = DataAnalysisInstance.getInstance().getSmallClipImageBean(pkg);
        boolean showCloseBtn = false;
        // Image priority is the clipped image path, then the small wallpaper URL, then the
        // fallback drawable. The app icon is shown only when the fallback is used.
        if (clipImageBean == null) {
            if (TextUtils.isEmpty(bigImgUrl)) {
                Glide.with(context).load(wallpapers[adapterPos % wallpapers.length]).into(appWallpaper);
                showCloseBtn = true;
            } else {
                Glide.with(context).load(bigImgUrl).apply(options).into(appWallpaper);
            }
        } else {
            String path = clipImageBean.clipPath;
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                // A path that is not an existing local file is still handed to Glide as a string,
                // which Glide can resolve as a URL.
                if (file.exists()) {
                    Glide.with(context).load(file).apply(options).into(appWallpaper);
                } else {
                    Glide.with(context).load(path).apply(options).into(appWallpaper);
                }
            } else {
                if (TextUtils.isEmpty(bigImgUrl)) {
                    Glide.with(context).load(wallpapers[adapterPos % wallpapers.length]).into(appWallpaper);
                    showCloseBtn = true;
                } else {
                    Glide.with(context).load(bigImgUrl).apply(options).into(appWallpaper);
                }
            }
        }
        appHolder.appInfoItem.showAppIcon.set(showCloseBtn);
        if (showCloseBtn) {
            appHolder.binding.appIcon.setImageDrawable(packageInfo.applicationInfo.loadIcon(mPackageManager));
        }

        // The label is loaded only when the package differs from the one the item already holds,
        // so rebinding the same app skips loadLabel.
        if (!pkg.equals(appHolder.appInfoItem.getPkg())) {
            String appName = packageInfo.applicationInfo.loadLabel(mPackageManager).toString();
            appHolder.appInfoItem.appName.set(appName);
            appHolder.appInfoItem.setPkg(pkg);
        }

        appHolder.appInfoItem.showCooperationFlag.set(DataAnalysisInstance.getInstance().isCooperationApp(pkg));
        // Control mode is hidden overseas, for packages in the removed vertical-screen list, and
        // for one hard-coded package. Otherwise it is shown unless the stored map holds false for
        // the package; a missing map or a missing key both count as shown.
        if (Utils.isOversea()) {
            appHolder.appInfoItem.showControlMode.set(false);
        } else {
            List<String> removeVerticalScreenGameList = PreferencesUtil.getRemoveVerticalScreenGame(context);
            if (removeVerticalScreenGameList != null && removeVerticalScreenGameList.contains(pkg)) {
                appHolder.appInfoItem.showControlMode.set(false);
            } else {
                mStateList = PreferencesUtil.getControlGameManageList(context);
                if ("com.mivarex.sharkman".equals(pkg)) {
                    appHolder.appInfoItem.showControlMode.set(false);
                } else {
                    if (mStateList != null) {
                        if (mStateList.containsKey(pkg)) {
                            if (mStateList.get(pkg)) {
                                appHolder.appInfoItem.showControlMode.set(true);
                            } else {
                                appHolder.appInfoItem.showControlMode.set(false);
                            }
                        } else {
                            appHolder.appInfoItem.showControlMode.set(true);
                        }
                    } else {
                        appHolder.appInfoItem.showControlMode.set(true);
                    }
                }
            }
        }


        appHolder.appInfoItem.showXSpace.set(DataAnalysisInstance.getInstance().hasXspaceApp(pkg));
        appHolder.appInfoItem.showRamdiskFlag.set(RamdiskAppManager.getInstance().supportRamdisk(pkg));
        appHolder.appInfoItem.showVoiceFlag.set(VoiceEventManager.isOpenVoiceMode(context, pkg));
        appHolder.appInfoItem.showMoreFlag.set(true);
        // The selected card gets focus styling and its activities, and any other card is masked
        // and has its flipper emptied and stopped, so recycled views never keep another card's
        // activities.
        if (selected) {
            focus(appHolder, true);
            showActivitiesInfo(appHolder);
        } else {
            unFocus(appHolder, true);
            appHolder.appInfoItem.showActivitiesNews.set(false);
            appHolder.binding.viewFlipper.removeAllViews();
            appHolder.binding.viewFlipper.stopFlipping();
        }
    }


    /**
     * Activities show only when the package has a non-empty list and the welfare recommendation
     * preference is on; otherwise the flipper is emptied and stopped.
     */
    private void showActivitiesInfo(AppViewHolder holder) {
        List<GameWelfareBean.RecommendBean.Recommend.Activities> activitiesList = DataAnalysisInstance.getInstance().getWelfareActiviesData(holder.appInfoItem.getPkg());
        if (activitiesList != null && activitiesList.size() > 0 && PreferencesUtil.getWelfareRecommendState(context)) {
            holder.appInfoItem.showActivitiesNews.set(true);
            ViewFlipper viewFlipper = holder.binding.viewFlipper;
            // The flipper is refilled only while empty or filled from another list, so re-focusing
            // keeps the existing views. Unfocusing clears them.
            if (viewFlipper.getChildCount() == 0 || !activitiesList.equals(viewFlipper.getTag(R.id.position))) {
                viewFlipper.removeAllViews();
                viewFlipper.setTag(R.id.position, activitiesList);
                for (int i = 0; i < activitiesList.size(); i++) {
                    TextView mTextView = initView(context, activitiesList.get(i).Title);
                    // Each child is tagged with its index into the list, so the click handler can
                    // map whichever child is showing back to its activity.
                    mTextView.setTag(i);
                    viewFlipper.addView(mTextView);
                }
            }
            viewFlipper.startFlipping();
            // A new listener replaces the old one on each call and captures the current list. Jump
            // type 9 restricts the intent to the activity's named package. Flipping stops only
            // after a successful start; any exception, such as no matching activity, is printed
            // and flipping continues.
            viewFlipper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView currentView = (TextView) viewFlipper.getCurrentView();
                    int position = (int) currentView.getTag();
                    String deeplink = activitiesList.get(position).DeepLink;
                    int jumpType = activitiesList.get(position).JumpType;
                    if (deeplink != null && !deeplink.equals("")) {
                        try {
                            Uri uri = Uri.parse(deeplink);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            if (jumpType == 9) {
                                intent.setPackage(activitiesList.get(position).DeepLinkPkgName);
                            }
                            context.startActivity(intent);
                            viewFlipper.stopFlipping();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }

                }
            });
        } else {
            holder.appInfoItem.showActivitiesNews.set(false);
            holder.binding.viewFlipper.removeAllViews();
            holder.binding.viewFlipper.stopFlipping();
        }
    }

    /**
     * Builds one white, vertically centred line that fills the flipper, with an 8.93 sp text size
     * and a 6.55 dp left margin.
     */
    private TextView initView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(8.93f);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        FrameLayout.LayoutParams textParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        textParam.leftMargin = SizeUtils.dpToPx(context, 6.55f);
        textView.setLayoutParams(textParam);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }

    /**
     * 焦点state
     *
     * @param holder
     */
    public void focus(FlingRecyclerView.ViewHolder holder) {
        if (holder instanceof AppViewHolder) {
            AppViewHolder appHolder = (AppViewHolder) holder;

            int pos = appHolder.appInfoItem.pos;
            int selectPos = mCallBack.getSelectPosition();
            if (pos == selectPos) {
                showActivitiesInfo(appHolder);
                focus(appHolder, getItemViewType(appHolder.appInfoItem.pos) == 1);
            } else {
                appHolder.appInfoItem.showActivitiesNews.set(false);
                appHolder.binding.viewFlipper.removeAllViews();
                appHolder.binding.viewFlipper.stopFlipping();
                unFocus(appHolder, true);
            }

        } else if (holder instanceof AppManagerHolder) {
            AppManagerHolder mHolder = (AppManagerHolder) holder;
            int pos = mHolder.item.pos;
            mCallBack.getSelectPosition();
        }
    }

    /**
     * Reads the package from the holder's item, so the result reflects whatever package was last
     * bound to it.
     */
    private boolean inRamdisk(AppViewHolder holder) {
        AppInfoItem item = holder.appInfoItem;
        String pkg = item.getPkg();
        return RamdiskAppManager.getInstance().inRamdisk(pkg);
    }

    /**
     * Reads showCooperationFlag, so it must run after bindAppView has set that flag. The card
     * background becomes 206.55 dp tall when the cooperation flag is shown and 188.36 dp tall
     * otherwise.
     */
    private void focus(AppViewHolder holder, boolean changeView) {
        holder.appInfoItem.showMoreFlag.set(changeView);
        holder.appInfoItem.maskAlpha.set(0.0f);

        if (holder.appInfoItem.showCooperationFlag.get()) {
            androidx.constraintlayout.widget.ConstraintLayout.LayoutParams cooperationParams = (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) holder.cutGroupItemBg.getLayoutParams();
            cooperationParams.height = SizeUtils.dpToPx(context, 206.55f);
            holder.cutGroupItemBg.setLayoutParams(cooperationParams);
        } else {
            androidx.constraintlayout.widget.ConstraintLayout.LayoutParams alphaParams = (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) holder.cutGroupItemBg.getLayoutParams();
            alphaParams.height = SizeUtils.dpToPx(context, 188.36f);
            holder.cutGroupItemBg.setLayoutParams(alphaParams);
        }

    }

    /**
     * 外部调用，去焦点state时
     *
     * @param viewHolder
     */

    public void unFocus(FlingRecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof AppViewHolder) {
            AppViewHolder holder = (AppViewHolder) viewHolder;
            unFocus(holder, true);
            holder.appInfoItem.showActivitiesNews.set(false);
            holder.binding.viewFlipper.removeAllViews();
            holder.binding.viewFlipper.stopFlipping();

        } else if (viewHolder instanceof AppManagerHolder) {
            AppManagerHolder mHolder = (AppManagerHolder) viewHolder;
        }
    }

    public void generateAlphaAnimation(AnimatorSet animatorSet, FlingRecyclerView.ViewHolder holder, boolean isShowStatus) {
    }

    /**
     * Only restores the full mask; the background height set by focus is kept.
     */
    private void unFocus(AppViewHolder holder, boolean changeView) {
        holder.appInfoItem.maskAlpha.set(1.0f);
    }

    /**
     * Each holder owns a fresh AppInfoItem bound into its layout, so the adapter updates the card
     * by setting that item's observable fields rather than touching most views directly.
     */
    public static class AppViewHolder extends FlingRecyclerView.ViewHolder {

        AppGridItemLayout2Binding binding;

        CardRelativeLayout cutGroupItemBg;
        AppInfoItem appInfoItem;

        public AppViewHolder(AppGridItemLayout2Binding itemBinding, HomeItemClickListener clickListener) {
            super(itemBinding.getRoot());
            binding = itemBinding;
            cutGroupItemBg = itemBinding.cutGroupItemBg;

            appInfoItem = new AppInfoItem();
            itemBinding.setApp(appInfoItem);
            itemBinding.setItemClick(clickListener);
        }
    }

    /**
     * The RecyclerItem bound here receives the adapter position on each bind, so the layout's
     * click listener can read which card was pressed.
     */
    public static class AppManagerHolder extends FlingRecyclerView.ViewHolder {
        ManagerGridItemLayout2Binding binding;
        RecyclerItem item;

        public AppManagerHolder(ManagerGridItemLayout2Binding itemBinding, HomeItemClickListener clickListener) {
            super(itemBinding.getRoot());
            binding = itemBinding;
            item = new RecyclerItem();
            itemBinding.setItem(item);
            itemBinding.setItemClick(clickListener);
        }
    }
}
