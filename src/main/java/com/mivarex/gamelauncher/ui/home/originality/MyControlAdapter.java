/*
 * Drives a list of control-mode games headed by one fixed entry that opens a teaching demo or an
 * about page. Position 0 binds the header, and every later position p shows controlModeAppBeanList
 * entry p-1 with its icon or wallpaper and an installed state that decides between launching
 * through ControlModeManager and a dialog. Each game row also opens one shared popup where a wide,
 * medium or narrow proportion is picked and stored in Settings.System as 0, 1 or 2 under KEY plus
 * the package name. The adapter handles touches and clicks on the three popup options itself, with
 * selectedViewTag, hasClick and mPkgName carrying state between onTouch, onClick and dealSelected.
 * Header taps are recorded by Listener and acted on only when the Folme touch-up animation
 * completes.
 */
package com.mivarex.gamelauncher.ui.home.originality;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.mivarex.gamelauncher.ControlModeManager;
import com.mivarex.gamelauncher.DataAnalysisInstance;
import com.mivarex.gamelauncher.GameLauncher;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.bean.ControlModeAppBean;
import com.mivarex.gamelauncher.databinding.ControlGameItemBinding;
import com.mivarex.gamelauncher.databinding.ControlOtherItemBinding;
import com.mivarex.gamelauncher.lightspeed.TabModeActivity;
import com.mivarex.gamelauncher.settings.reflectUtils.ApkIsExitUtil;
import com.mivarex.gamelauncher.util.HandlerHelper;
import com.mivarex.gamelauncher.util.Utils;
import com.mivarex.gamelauncher.view.clipview.ClipImageBean;
import com.mivarex.gamelauncher.view.widget.FlingRecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import gxd.app.AlertDialog;

import java.io.File;
import java.util.HashSet;
import java.util.List;

import miuix.animation.Folme;
import miuix.animation.ITouchStyle;
import miuix.animation.base.AnimConfig;
import miuix.animation.listener.TransitionListener;

public class MyControlAdapter extends FlingRecyclerView.Adapter<FlingRecyclerView.ViewHolder> implements View.OnClickListener, View.OnTouchListener {


    /**
     * Returned by getItemViewType for position 0 only; onCreateViewHolder inflates the header
     * layout into a JumpViewHolder for it.
     */
    private static final int STYLE_ONE = 0;//第一种布局
    /**
     * Used for every position above 0, each of which binds a MyViewHolder game row.
     */
    private static final int STYLE_TWO = 1;//第二种布局


    private static final String TAG = "MyControlAdapter";
    private Context mContext;
    private List<ControlModeAppBean> controlModeAppBeanList;
    private PackageManager mPackageManager;

    /**
     * Fallback images for rows with no saved wallpaper; dealIcon picks one by position modulo the
     * array length, so position 7 uses index 2.
     */
    private int[] wallpapers = new int[]{R.drawable.default_wallpaper_small_1, R.drawable.default_wallpaper_small_2, R.drawable.default_wallpaper_small_3, R.drawable.default_wallpaper_small_4, R.drawable.default_wallpaper_small_5};

    /**
     * Glide options for saved wallpapers and clipped images: the small default wallpaper shows
     * while loading and on failure, and DATA caches the fetched source data on disk rather than
     * transformed results.
     */
    private RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.default_wallpaper_small)
            .error(R.drawable.default_wallpaper_small)
            .diskCacheStrategy(DiskCacheStrategy.DATA);

    /**
     * The list is held by reference, so the caller must notify the adapter after changing it;
     * PackageManager is kept for loading app icons in dealIcon.
     */
    public MyControlAdapter(Context context, List<ControlModeAppBean> controlModeAppBeanList) {
        this.mContext = context;
        this.controlModeAppBeanList = controlModeAppBeanList;
        mPackageManager = this.mContext.getPackageManager();
    }

    @NonNull
    @Override
    public FlingRecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so only position 0 reaches this branch.
        if (viewType == STYLE_ONE) {
            ControlOtherItemBinding controlOtherItemBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_control_style_one, parent, false);
            return new JumpViewHolder(controlOtherItemBinding);
        } else {
            ControlGameItemBinding controlGameItemBinding = DataBindingUtil.inflate(LayoutInflater.from(this.mContext), R.layout.layout_control_game_item, parent, false);
            return new MyViewHolder(controlGameItemBinding);
        }

    }

    @Override
    public int getItemCount() {
        // One extra slot for the header at position 0, so an empty game list still yields one row.
        return controlModeAppBeanList.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull FlingRecyclerView.ViewHolder holder, int position) {
        // A new Listener per bind; it has no fields of its own and works through adapter state
        // such as mContext and mClickView.
        Listener listener = new Listener();
        if (getItemViewType(position) == STYLE_ONE) {
            JumpViewHolder mJumpViewHolder = (JumpViewHolder) holder;
            mJumpViewHolder.bind(listener);

            // Both header entries get Folme touch feedback whose listener performs the navigation
            // once the press animation ends.
            handleTouch(mJumpViewHolder.mBinding.layoutTeachingDemo);
            handleTouch(mJumpViewHolder.mBinding.layoutAbout);
        } else {
            // Offset by one because position 0 is the header.
            ControlModeAppBean controlModeAppBean = controlModeAppBeanList.get(position - 1);
            MyViewHolder mViewHolder = (MyViewHolder) holder;
            mViewHolder.bind(controlModeAppBean, listener);
            // The state text and its selected flag follow hasInstall: selected with the start text
            // when installed, unselected with the not-installed text otherwise.
            if (controlModeAppBean.hasInstall) {
                mViewHolder.mBinding.tvGameState.setText(this.mContext.getResources().getString(R.string.search_start));
                mViewHolder.mBinding.tvGameState.setSelected(true);
            } else {
                mViewHolder.mBinding.tvGameState.setText(this.mContext.getResources().getString(R.string.game_not_installed));
                mViewHolder.mBinding.tvGameState.setSelected(false);
            }

            // position is passed so rows falling back to default wallpapers cycle through the five
            // images.
            dealIcon(mViewHolder, controlModeAppBean, position);

            mViewHolder.mBinding.ivSetProportion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remembered so onClick and dealSelected, which only receive the option view,
                    // know which package's setting to change.
                    mPkgName = controlModeAppBean.pkgName;
                    // One popup view and window are shared by all rows; the window's size comes
                    // from the row that first opens it and is not updated for later rows.
                    if (mPopView == null) {
                        mPopView = View.inflate(mContext, R.layout.layout_proportion_pop, null);
                    }
                    if (mPopupWindow == null) {
                        mPopupWindow = new PopupWindow(mPopView, mViewHolder.itemView.getWidth(), mViewHolder.itemView.getHeight());
                    }
                    TextView game_name = mPopView.findViewById(R.id.game_name);
                    game_name.setText(controlModeAppBean.gameName);
                    RelativeLayout layout_width = mPopView.findViewById(R.id.layout_width);
                    RelativeLayout layout_medium = mPopView.findViewById(R.id.layout_medium);
                    RelativeLayout layout_narrow = mPopView.findViewById(R.id.layout_narrow);
                    try {
                        // A missing setting reads as 1 (medium). A value outside 0 to 2 matches no
                        // case and leaves the options as an earlier opening of the shared popup
                        // left them.
                        int value = Settings.System.getInt(mContext.getContentResolver(), KEY + controlModeAppBean.pkgName, 1);
                        switch (value) {
                            case 0:
                                layout_width.setSelected(true);
                                layout_medium.setSelected(false);
                                layout_narrow.setSelected(false);
                                break;
                            case 1:
                                layout_width.setSelected(false);
                                layout_medium.setSelected(true);
                                layout_narrow.setSelected(false);
                                break;
                            case 2:
                                layout_width.setSelected(false);
                                layout_medium.setSelected(false);
                                layout_narrow.setSelected(true);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Settings.System.putInt(mContext.getContentResolver(), KEY + controlModeAppBean.pkgName, 1);
                        layout_width.setSelected(false);
                        layout_medium.setSelected(true);
                        layout_narrow.setSelected(false);
                    }

                    // The adapter's own onTouch and onClick serve all three options; onTouch runs
                    // first on each gesture and onClick only if the touch ends as a click.
                    layout_width.setOnTouchListener(MyControlAdapter.this);
                    layout_medium.setOnTouchListener(MyControlAdapter.this);
                    layout_narrow.setOnTouchListener(MyControlAdapter.this);
                    layout_width.setOnClickListener(MyControlAdapter.this);
                    layout_medium.setOnClickListener(MyControlAdapter.this);
                    layout_narrow.setOnClickListener(MyControlAdapter.this);
                    // Focusable and outside-touchable so a tap outside the popup closes it.
                    mPopupWindow.setFocusable(true);
                    mPopupWindow.setOutsideTouchable(true);
                    mPopupWindow.setAnimationStyle(R.style.ControlPopAnimation);
                    // Placed below the row, offset by the row's height.
                    mPopupWindow.showAsDropDown(mViewHolder.itemView, 0, mViewHolder.itemView.getHeight());
                    Utils.hideNavigationBar(mPopupWindow.getContentView());
                }
            });
        }


    }

    /**
     * Prefix for per-game Settings.System keys, joined to the package name with no separator.
     */
    public static final String KEY = "flat_pattern";


    /**
     * Navigates only when the UP transition completes and only for a view that
     * onTeachingOrAboutClick tagged true, so a press that never recorded a click opens nothing.
     */
    private TransitionListener myTransitionListener = new TransitionListener() {
        @Override
        public void onBegin(Object toTag) {
            super.onBegin(toTag);
            Log.d(TAG, "onBegin---------toTag=" + toTag);
        }

        @Override
        public void onComplete(Object toTag) {
            super.onComplete(toTag);
            Log.d(TAG, "onComplete-------toTag=" + toTag + "-------mClickView=" + mClickView);
            if ((toTag == ITouchStyle.TouchType.UP) && mClickView != null && (boolean) mClickView.getTag()) {
                // Clearing the tag first lets one recorded click start at most one activity and
                // frees onTeachingOrAboutClick to record the next.
                mClickView.setTag(false);
                switch (mClickView.getId()) {
                    case R.id.layout_about:
                        Intent intent_about = new Intent(mContext, ManagerGameOfControlActivity.class);
                        mContext.startActivity(intent_about, ActivityOptions.makeCustomAnimation(mContext,
                                R.anim.activity_up_in, R.anim.activity_alpha_out).toBundle());
                        break;
                    case R.id.layout_teaching_demo:
                        Intent intent_teaching = new Intent(mContext, TabModeActivity.class);
                        // These extras give TabModeActivity the page title, the two tab titles and
                        // the fragment class names for those tabs, in matching order.
                        intent_teaching.putExtra(":settings:show_fragment_title", mContext.getString(R.string.control_teaching_demonstration));
                        intent_teaching.putExtra(":settings:show_fragment_tab_title_array", new String[]{mContext.getString(R.string.control_function_teaching), mContext.getString(R.string.control_video_presentation)});
                        intent_teaching.putExtra(":settings:show_fragment_array", new String[]{"com.mivarex.gamelauncher.ui.home.originality.fragment.ControlFunctionsOverviewFragment", "com.mivarex.gamelauncher.ui.home.originality.fragment.TutorialFragment"});
                        mContext.startActivity(intent_teaching, ActivityOptions.makeCustomAnimation(mContext,
                                R.anim.activity_up_in, R.anim.activity_alpha_out).toBundle());
                        break;
                }
            }
        }
    };

    /**
     * Header view whose click waits for the touch animation; its Boolean tag is true while that
     * click is still pending.
     */
    private View mClickView;


    /**
     * Every animation of this touch handling reports to myTransitionListener, which is where
     * header navigation happens.
     */
    private void handleTouch(View view) {
        Folme.useAt(view).touch().handleTouchOf(view, new AnimConfig[]{new AnimConfig().addListeners(myTransitionListener)});
    }


    /**
     * Fills gameIcon and decides whether the small app icon overlay is shown; loadIcon stays true
     * only when a default wallpaper was used, so the real app icon is drawn over a generic
     * background.
     */
    private void dealIcon(MyViewHolder mViewHolder, ControlModeAppBean controlModeAppBean, int position) {
        String pkgName = controlModeAppBean.pkgName;
        String smallAppWallpaper = DataAnalysisInstance.getInstance().getSmallAppWallpaper(pkgName);
        ClipImageBean smallClipImageBean = DataAnalysisInstance.getInstance().getSmallClipImageBean(pkgName);
        boolean loadIcon = true;
        ImageView gameIcon = mViewHolder.gameIcon;
        boolean mohuAppInstalled = ApkIsExitUtil.isMohuAppInstalled(mContext, pkgName);
        // When isMohuAppInstalled is false the bean's own icon resource is shown, skipped when it
        // is -1, and the overlay is hidden.
        if (!mohuAppInstalled) {
            if (controlModeAppBean.iconResource != -1) {
                Glide.with(mContext).load(controlModeAppBean.iconResource).into(gameIcon);
            }
            loadIcon = false;
        } else {
            // Order of preference: a clipped image, then a saved wallpaper, then a default
            // wallpaper chosen by position.
            if (smallClipImageBean == null) {
                if (TextUtils.isEmpty(smallAppWallpaper)) {
                    Glide.with(mContext).load(wallpapers[position % wallpapers.length]).into(gameIcon);
                } else {
                    Glide.with(mContext).load(smallAppWallpaper).apply(options).into(gameIcon);
                    loadIcon = false;
                }
            } else {
                String clipPath = smallClipImageBean.clipPath;
                if (!TextUtils.isEmpty(clipPath)) {
                    File file = new File(clipPath);
                    // A clip path that is not an existing local file is handed to Glide as a plain
                    // string instead.
                    if (file.exists()) {
                        Glide.with(mContext).load(file).apply(options).into(gameIcon);
                    } else {
                        Glide.with(mContext).load(clipPath).apply(options).into(gameIcon);
                    }
                    loadIcon = false;
                } else {
                    if (TextUtils.isEmpty(smallAppWallpaper)) {
                        Glide.with(mContext).load(wallpapers[position % wallpapers.length]).into(gameIcon);
                    } else {
                        Glide.with(mContext).load(smallAppWallpaper).apply(options).into(gameIcon);
                        loadIcon = false;
                    }
                }
            }
        }
        // For example, a row at position 3 with no clip or saved wallpaper gets
        // default_wallpaper_small_4, loadIcon stays true and the icon from appInfo is shown over
        // it.
        if (loadIcon) {
            mViewHolder.appIcon.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(controlModeAppBean.appInfo.loadIcon(mPackageManager)).into(mViewHolder.appIcon);
        } else {
            mViewHolder.appIcon.setVisibility(View.GONE);
        }
    }


    /**
     * Which option was selected when the current touch began; ACTION_UP passes it to the delayed
     * restore.
     */
    private String selectedViewTag = "";


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false in every case so the view still handles the touch itself and can fire
        // onClick.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Read before anything is cleared; if neither wide nor medium is selected, the
                // prior choice counts as narrow.
                if (mPopView.findViewById(R.id.layout_width).isSelected()) {
                    selectedViewTag = "layout_width";
                } else if (mPopView.findViewById(R.id.layout_medium).isSelected()) {
                    selectedViewTag = "layout_medium";
                } else {
                    selectedViewTag = "layout_narrow";
                }
                // Clears the other two options and leaves the touched one's own state, so onClick
                // can tell a tap on the already chosen option by its selected flag.
                switch (v.getId()) {
                    case R.id.layout_width:
                        if (mPopView != null) {
                            mPopView.findViewById(R.id.layout_medium).setSelected(false);
                            mPopView.findViewById(R.id.layout_narrow).setSelected(false);
                        }
                        break;
                    case R.id.layout_medium:
                        if (mPopView != null) {
                            mPopView.findViewById(R.id.layout_width).setSelected(false);
                            mPopView.findViewById(R.id.layout_narrow).setSelected(false);
                        }
                        break;
                    case R.id.layout_narrow:
                        if (mPopView != null) {
                            mPopView.findViewById(R.id.layout_width).setSelected(false);
                            mPopView.findViewById(R.id.layout_medium).setSelected(false);
                        }
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Copied to a local so the delayed runnable uses this touch's value even if a
                // later touch overwrites the field.
                String tag = selectedViewTag;
                // If the touch did not end in a click, restore the selection from before the touch
                HandlerHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // hasClick comes from onClick, so the restore depends on onClick running
                        // before this delayed runnable; clearing it here makes the next touch
                        // start fresh.
                        if (hasClick) {
                            hasClick = false;
                        } else {
                            switch (tag) {
                                case "layout_width":
                                    mPopView.findViewById(R.id.layout_width).setSelected(true);
                                    mPopView.findViewById(R.id.layout_medium).setSelected(false);
                                    mPopView.findViewById(R.id.layout_narrow).setSelected(false);
                                    break;
                                case "layout_medium":
                                    mPopView.findViewById(R.id.layout_width).setSelected(false);
                                    mPopView.findViewById(R.id.layout_medium).setSelected(true);
                                    mPopView.findViewById(R.id.layout_narrow).setSelected(false);
                                    break;
                                case "layout_narrow":
                                    mPopView.findViewById(R.id.layout_width).setSelected(false);
                                    mPopView.findViewById(R.id.layout_medium).setSelected(false);
                                    mPopView.findViewById(R.id.layout_narrow).setSelected(true);
                                    break;
                            }
                        }
                    }
                }, 5);
                break;
        }

        return false;
    }

    /**
     * Set by every onClick and consumed and cleared by the restore runnable posted from onTouch.
     */
    private boolean hasClick = false;
    /**
     * Popup content shared by all rows and created on first use; onTouch reads it without a null
     * check, relying on the popup having been opened.
     */
    private View mPopView;

    private PopupWindow mPopupWindow;

    /**
     * A tap on the option that is already selected saves nothing and leaves the popup open.
     */
    @Override
    public void onClick(View v) {
        hasClick = true;
        if (v.isSelected()) {
            return;
        }
        // Only a warning: a game in the pending-kill set still has its new proportion saved below.
        HashSet<String> pendingKillPkg = ControlModeManager.getInstance().getPendingKillPkg(mContext, false);
        if (!pendingKillPkg.isEmpty()) {
            if (pendingKillPkg.contains(mPkgName)) {
                Toast.makeText(mContext, mContext.getString(R.string.replace_proportion_tip), Toast.LENGTH_SHORT).show();
            }
        }
        dealSelected(v);
    }

    /**
     * Options map to stored values wide 0, medium 1, narrow 2, the same values read when the popup
     * opens; the popup is dismissed after every call, also for an unknown id.
     */
    private void dealSelected(View v) {
        switch (v.getId()) {
            case R.id.layout_width:
                v.setSelected(true);
                if (mPopView != null) {
                    mPopView.findViewById(R.id.layout_medium).setSelected(false);
                    mPopView.findViewById(R.id.layout_narrow).setSelected(false);
                    Settings.System.putInt(mContext.getContentResolver(), KEY + mPkgName, 0);
                }
                break;
            case R.id.layout_medium:
                v.setSelected(true);
                if (mPopView != null) {
                    mPopView.findViewById(R.id.layout_width).setSelected(false);
                    mPopView.findViewById(R.id.layout_narrow).setSelected(false);
                    Settings.System.putInt(mContext.getContentResolver(), KEY + mPkgName, 1);
                }
                break;
            case R.id.layout_narrow:
                v.setSelected(true);
                if (mPopView != null) {
                    mPopView.findViewById(R.id.layout_width).setSelected(false);
                    mPopView.findViewById(R.id.layout_medium).setSelected(false);
                    Settings.System.putInt(mContext.getContentResolver(), KEY + mPkgName, 2);
                }
                break;
        }
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Package of the row whose popup was opened last; all option writes go to KEY plus this name.
     */
    private String mPkgName;

    /**
     * Set once a game activity is started from this adapter; nothing here resets it.
     */
    public boolean hasStartGame = false;

    /**
     * 点击游戏图标跳转事件
     */
    public class Listener {
        /**
         * v's selected state decides the action: selected starts the game, otherwise the
         * not-installed dialog appears; a package with no launch intent does nothing.
         */
        public void onClick(View v, String pkgName, String gameName) {
            if (v.isSelected()) {
                Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(pkgName);
                if (intent != null) {
                    // NEW_TASK is needed to start the game in its own task from this context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Launching waits for startGame's callback, and the activity starts only if
                    // the callback names this same package.
                    ControlModeManager.getInstance().startGame(pkgName, ControlModeManager.FROM_CONTROL_MODE_ACTIVITY, new ControlModeManager.OnLaunchControlModeAppListener() {
                        @Override
                        public void onStartApp(String s) {
                            if (pkgName.equals(s)) {
                                GameLauncher.setIsNeedRefreshTime(true);
                                ControlModeManager.getInstance().addControlModeParams(pkgName, intent);//跳转前，设置控制模式参数
                                mContext.startActivity(intent);
                                hasStartGame = true;
                            }
                        }
                    });
                }
            } else {
                showDialog(gameName);
            }
        }

        public void onTeachingOrAboutClick(View view) {
            Log.d(TAG, "onTeachingOrAboutClick---------mClickView=" + mClickView);
            // A click is recorded only when none is pending, so a second tap before the animation
            // finishes is ignored; myTransitionListener acts on the tagged view.
            if (mClickView == null || !(boolean) mClickView.getTag()) {
                mClickView = view;
                mClickView.setTag(true);
            }
        }
    }

    /**
     * The positive button's handler is empty, so it only closes the dialog; dismissal casts
     * mContext to ControlModeActivity, so the adapter must be built with that activity as its
     * context.
     */
    private void showDialog(String gameName) {
        new AlertDialog.Builder(mContext)
                .setMessage(mContext.getResources().getString(R.string.game_not_installed_describe, gameName))
                .setPositiveButton(mContext.getResources().getString(R.string.dialog_no_sim_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ((ControlModeActivity) mContext).hideNavigationBar();
                    }
                })
                .show();

    }

    /**
     * Game row holder; gameIcon and appIcon are shortcuts into the binding that dealIcon draws
     * into.
     */
    public class MyViewHolder extends FlingRecyclerView.ViewHolder {

        public ControlGameItemBinding mBinding;
        ImageView gameIcon;
        ImageView appIcon;

        public MyViewHolder(ControlGameItemBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
            this.gameIcon = mBinding.ivGameIcon;
            this.appIcon = mBinding.appIcon;
        }

        /**
         * Hands the bean and the listener to the data-bound layout.
         */
        public void bind(ControlModeAppBean bean, Listener listener) {
            mBinding.setControlModeAppBean(bean);
            mBinding.setListener(listener);
        }
    }

    /**
     * Header holder used only at position 0.
     */
    public class JumpViewHolder extends FlingRecyclerView.ViewHolder {

        ControlOtherItemBinding mBinding;

        public JumpViewHolder(ControlOtherItemBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
        }

        public void bind(Listener listener) {
            mBinding.setListener(listener);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; all others are game rows.
        return (position == 0) ? STYLE_ONE : STYLE_TWO;
    }
}
