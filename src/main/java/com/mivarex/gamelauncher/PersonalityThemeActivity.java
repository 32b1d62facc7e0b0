/*
 * Screen for choosing the home wallpaper (an album photo, three looping video previews or three
 * static images) and the app list layout (list or grid). initView reads the stored wallpaper style
 * and path, marks the matching tile selected and starts a video preview if one applies; onClick
 * and onActivityResult then record each new choice through WallpaperManager.wallpaperChangePending
 * and move the single MyTextureView player between tiles. The album route runs as a chain: pick an
 * image, edit it in EditPicturesActivity, then take the saved path in onActivityResult. finish
 * reads the style and path again, compares them with those captured on entry, and returns the
 * path, the theme color flag and isNeedTip to the caller.
 */
package com.mivarex.gamelauncher;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.dynamicui.WallpaperManager;
import com.mivarex.gamelauncher.ui.home.AppListFragment2;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.view.MyTextureView;

import gxd.widget.Toolbar;

/**
 * 个性化主题设置界面
 */
public class PersonalityThemeActivity extends GxdBaseActivity implements View.OnClickListener {
    //打开相册
    private static final int OPEN_ALBUM_REQUEST_CODE = 1;
    //编辑图片
    private static final int EDIT_PICTURES_REQUEST_CODE = 2;
    /**
     * Set to this activity in onCreate before initView runs, so every PreferencesUtil call and
     * every new MyTextureView uses this activity as its context.
     */
    private Context mContext;
    //退出此页时,是否需要弹出确认是否保存的对话框
    private boolean isNeedTip = false;
    //进入此界面时,原来所设置的壁纸样式(0->相册 1->动态 2->静态)
    private int firstStyle = 1;
    //进入此界面时,原来所设置的壁纸path
    private String firstPath;
    /**
     * Seven tiles make up one selection group; each handler clears the selected state of the other
     * six, so at most one tile shows as selected.
     */
    private RelativeLayout layoutWallpaperPhotoAlbum;
    /**
     * Still images shown in the three video tiles; a tile's image is made visible again whenever
     * its player view is removed.
     */
    private ImageView ivDynamicOne, ivDynamicTwo, ivDynamicThree;
    private RelativeLayout layoutWallpaperGifOne;
    private RelativeLayout layoutWallpaperGifTwo;
    private RelativeLayout layoutWallpaperGifThree;
    private RelativeLayout layoutStyleFour;
    private RelativeLayout layoutStyleFive;
    private RelativeLayout layoutStyleSix;
    /**
     * Clicking it opens the system image picker; the chosen image reaches the album tile only
     * after the editing screen returns a path.
     */
    private ImageView photoWallpaper;
    /**
     * Image Uri from the picker, kept after it is forwarded to EditPicturesActivity as the
     * "photoUri" string extra.
     */
    private Uri uri;
    /**
     * Path returned by the editing screen; it is recorded as a style 0 (album) wallpaper only when
     * non-empty.
     */
    private String wallpaperPath;
    private RadioGroup groupListView;
    private RadioButton btnListViewOne;
    private RadioButton btnListViewTwo;
    /**
     * The one live video player on this screen. initPlayResource releases it before creating a new
     * one and onDestroy releases it; removePlayResource only detaches it from its tile.
     */
    private MyTextureView myTextureView;
    private ImageView ivThemeDefault;
    private ImageView ivThemeTransparent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setTopBar and initView, since both look up views by id.
        setContentView(R.layout.activity_personality_theme);
        mContext = this;
        setTopBar();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no video preview was ever started, for example when the stored style is static
        // or album and the user never tapped a video tile.
        if(myTextureView != null){
            myTextureView.release();
        }
    }

    /**
     * 设置自定义标题栏
     */
    private void setTopBar() {
        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        toolbar.setTitle(getResources().getString(R.string.personality_theme_title));
        // Both the toolbar back button and the back_view click go through finish, so the wallpaper
        // result is set on either path.
        toolbar.setSimpleListener(new Toolbar.SimpleListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
    }

    /**
     * 设置线性布局的高度
     */
    private void setLayoutParams(final View view) {
        //初始化高度
        view.post(new Runnable() {
            @Override
            public void run() {
                // The cast requires the view's parent to be a LinearLayout; any other parent
                // throws ClassCastException here.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                // Keeps a 2400:1080 width-to-height ratio with integer division; for example a
                // width of 1000 gives 1000 * 1080 / 2400 = 450 pixels, and a width of 333 gives
                // 359640 / 2400 = 149 after truncation.
                layoutParams.height = view.getWidth() * 1080 / 2400;
                view.setLayoutParams(layoutParams);
            }
        });
    };


    /**
     * 初始化控件
     */
    private void initView() {
        ivDynamicOne = findViewById(R.id.iv_dynamic_one);
        ivDynamicTwo = findViewById(R.id.iv_dynamic_two);
        ivDynamicThree = findViewById(R.id.iv_dynamic_three);
        layoutWallpaperPhotoAlbum = findViewById(R.id.layout_wallpaper_photo_album);
        layoutWallpaperGifOne = findViewById(R.id.layout_wallpaper_gif_one);
        layoutWallpaperGifOne.setOnClickListener(this);
        layoutWallpaperGifTwo = findViewById(R.id.layout_wallpaper_gif_two);
        layoutWallpaperGifTwo.setOnClickListener(this);
        layoutWallpaperGifThree = findViewById(R.id.layout_wallpaper_gif_three);
        layoutWallpaperGifThree.setOnClickListener(this);
        layoutStyleFour = findViewById(R.id.layout_style_four);
        layoutStyleFour.setOnClickListener(this);
        layoutStyleFive = findViewById(R.id.layout_style_five);
        layoutStyleFive.setOnClickListener(this);
        layoutStyleSix = findViewById(R.id.layout_style_six);
        layoutStyleSix.setOnClickListener(this);

        // The photo album tile gets the ratio height but no click listener here; the separate
        // photoWallpaper view starts the album flow.
        setLayoutParams(layoutWallpaperPhotoAlbum);
        setLayoutParams(layoutWallpaperGifOne);
        setLayoutParams(layoutWallpaperGifTwo);
        setLayoutParams(layoutWallpaperGifThree);
        setLayoutParams(layoutStyleFour);
        setLayoutParams(layoutStyleFive);
        setLayoutParams(layoutStyleSix);
        photoWallpaper = findViewById(R.id.photo_wallpaper);
        photoWallpaper.setOnClickListener(this);
        //初始化设置
        firstStyle = PreferencesUtil.getWallpaperStyle(mContext);
        // Kept alongside firstStyle so finish can tell whether the wallpaper really changed while
        // this screen was open.
        firstPath = PreferencesUtil.getWallpaperBg(mContext);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance();
        switch (firstStyle) {
            case 0:
                // Album style starts no video preview, so myTextureView stays null until a video
                // tile is tapped.
                layoutWallpaperPhotoAlbum.setSelected(true);
                layoutWallpaperGifOne.setSelected(false);
                layoutWallpaperGifTwo.setSelected(false);
                layoutWallpaperGifThree.setSelected(false);
                layoutStyleFour.setSelected(false);
                layoutStyleFive.setSelected(false);
                layoutStyleSix.setSelected(false);
                break;
            case 1:
                // Tile one corresponds to asset wallpaper 1, tile two to asset 2 and tile three to
                // asset 0, the same mapping onClick uses when recording a choice.
                if (wallpaperManager.getAssetWallpaper(1).equals(firstPath)) {
                    layoutWallpaperPhotoAlbum.setSelected(false);
                    layoutWallpaperGifOne.setSelected(true);
                    layoutWallpaperGifTwo.setSelected(false);
                    layoutWallpaperGifThree.setSelected(false);
                    layoutStyleFour.setSelected(false);
                    layoutStyleFive.setSelected(false);
                    layoutStyleSix.setSelected(false);
                    // Argument order is the two other tiles, the target tile, the two other
                    // images, the target image and the video file; tile one plays
                    // live_wallpaper0.mp4.
                    initPlayResource(layoutWallpaperGifTwo, layoutWallpaperGifThree, layoutWallpaperGifOne, ivDynamicTwo,
                            ivDynamicThree, ivDynamicOne, "live_wallpaper0.mp4");
                } else if (wallpaperManager.getAssetWallpaper(2).equals(firstPath)) {
                    layoutWallpaperPhotoAlbum.setSelected(false);
                    layoutWallpaperGifOne.setSelected(false);
                    layoutWallpaperGifTwo.setSelected(true);
                    layoutWallpaperGifThree.setSelected(false);
                    layoutStyleFour.setSelected(false);
                    layoutStyleFive.setSelected(false);
                    layoutStyleSix.setSelected(false);
                    initPlayResource(layoutWallpaperGifThree, layoutWallpaperGifOne, layoutWallpaperGifTwo, ivDynamicThree,
                            ivDynamicOne, ivDynamicTwo, "live_wallpaper1.mp4");
                } else {
                    layoutWallpaperPhotoAlbum.setSelected(false);
                    layoutWallpaperGifOne.setSelected(false);
                    layoutWallpaperGifTwo.setSelected(false);
                    layoutWallpaperGifThree.setSelected(true);
                    layoutStyleFour.setSelected(false);
                    layoutStyleFive.setSelected(false);
                    layoutStyleSix.setSelected(false);
                    initPlayResource(layoutWallpaperGifTwo, layoutWallpaperGifOne, layoutWallpaperGifThree, ivDynamicTwo,
                            ivDynamicOne, ivDynamicThree, "live_wallpaper2.mp4");
                }
                break;
            case 2:
                // Static images map in order: image 0 to tile four, 1 to tile five, and any other
                // path to tile six.
                if (wallpaperManager.getStaticWallpaper(0).equals(firstPath)) {
                    layoutWallpaperPhotoAlbum.setSelected(false);
                    layoutWallpaperGifOne.setSelected(false);
                    layoutWallpaperGifTwo.setSelected(false);
                    layoutWallpaperGifThree.setSelected(false);
                    layoutStyleFour.setSelected(true);
                    layoutStyleFive.setSelected(false);
                    layoutStyleSix.setSelected(false);
                } else if (wallpaperManager.getStaticWallpaper(1).equals(firstPath)) {
                    layoutWallpaperPhotoAlbum.setSelected(false);
                    layoutWallpaperGifOne.setSelected(false);
                    layoutWallpaperGifTwo.setSelected(false);
                    layoutWallpaperGifThree.setSelected(false);
                    layoutStyleFour.setSelected(false);
                    layoutStyleFive.setSelected(true);
                    layoutStyleSix.setSelected(false);
                } else {
                    layoutWallpaperPhotoAlbum.setSelected(false);
                    layoutWallpaperGifOne.setSelected(false);
                    layoutWallpaperGifTwo.setSelected(false);
                    layoutWallpaperGifThree.setSelected(false);
                    layoutStyleFour.setSelected(false);
                    layoutStyleFive.setSelected(false);
                    layoutStyleSix.setSelected(true);
                }
                break;
        }

        groupListView = findViewById(R.id.group_list_view);
        btnListViewOne = findViewById(R.id.btn_list_view_one);
        // Removing the button drawable hides the standard radio circle, so only the button's own
        // background and text show the checked state.
        btnListViewOne.setButtonDrawable(null);
        btnListViewTwo = findViewById(R.id.btn_list_view_two);
        btnListViewTwo.setButtonDrawable(null);
        // A stored style other than LAYOUT_APP_LIST or LAYOUT_APP_GRID leaves both buttons
        // unchecked.
        switch (PreferencesUtil.getListViewStyle(mContext)){
            case AppListFragment2.LAYOUT_APP_LIST:
                groupListView.check(R.id.btn_list_view_one);
                break;
            case AppListFragment2.LAYOUT_APP_GRID:
                groupListView.check(R.id.btn_list_view_two);
                break;
        }
        // The listener is attached after the initial check, so restoring the saved state does not
        // write the same value back to preferences.
        groupListView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId){
                    case R.id.btn_list_view_one:
                        // Saved at once on every change, unlike the wallpaper, which is only
                        // recorded as pending.
                        PreferencesUtil.saveListViewStyle(mContext, AppListFragment2.LAYOUT_APP_LIST);
                        break;
                    case R.id.btn_list_view_two:
                        PreferencesUtil.saveListViewStyle(mContext, AppListFragment2.LAYOUT_APP_GRID);
                        break;
                }
            }
        });
    }

    /**
     * Moves the preview to one tile: it removes any player found in the other two tiles and shows
     * their still images again, releases the previous player, then adds a new player to the target
     * tile and plays the given video.
     */
    private void initPlayResource(RelativeLayout lastLayoutOne, RelativeLayout lastLayoutTwo, RelativeLayout layout, ImageView lastImgOne,
                                  ImageView lastImgTwo, ImageView imageView, String path){
        // A player is always inserted at index 0, so checking only the first child is enough to
        // find it.
        if(lastLayoutOne.getChildAt(0) instanceof MyTextureView){
            lastLayoutOne.removeViewAt(0);
            lastImgOne.setVisibility(View.VISIBLE);
        }
        if(lastLayoutTwo.getChildAt(0) instanceof MyTextureView){
            lastLayoutTwo.removeViewAt(0);
            lastImgTwo.setVisibility(View.VISIBLE);
        }
        if(myTextureView != null){
            // Releasing before replacing means only one player ever holds video resources at a
            // time.
            myTextureView.release();
        }
        myTextureView = new MyTextureView(mContext);
        // Index 0 puts the player first in drawing order, under the tile's other children.
        layout.addView(myTextureView, 0);
        // The tile's still image is handed to the player along with the video file name.
        myTextureView.play(path, imageView);
    }

    /**
     * Used when a static or album wallpaper is chosen: detaches any player from the three video
     * tiles and restores their still images, without releasing the player object.
     */
    private void removePlayResource(RelativeLayout layoutOne, RelativeLayout layoutTwo, RelativeLayout layoutThree, ImageView imgOne,
                                    ImageView imgTwo, ImageView imgThree){
        if(layoutOne.getChildAt(0) instanceof MyTextureView) {
            layoutOne.removeViewAt(0);
            imgOne.setVisibility(View.VISIBLE);
        }
        if(layoutTwo.getChildAt(0) instanceof MyTextureView) {
            layoutTwo.removeViewAt(0);
            imgTwo.setVisibility(View.VISIBLE);
        }
        if(layoutThree.getChildAt(0) instanceof MyTextureView) {
            layoutThree.removeViewAt(0);
            imgThree.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        // Read again at exit and compared with firstStyle and firstPath captured in initView.
        int newStyle = PreferencesUtil.getWallpaperStyle(mContext);
        String newPath = PreferencesUtil.getWallpaperBg(mContext);
        Intent intent = new Intent();
        //无论壁纸是否修改过,都需要将现在设置的壁纸路径回传
        intent.putExtra("wallpaperPath", newPath);
        intent.putExtra("isDefaultThemeColor", PreferencesUtil.getThemeColor(mContext));
        //如果壁纸样式没有修改或者修改的又改回来了(两次壁纸样式和路径一样),则不需要弹出保存对话框
        if (firstStyle == newStyle) {
            // && binds tighter than ||, so this is a null-safe equality test: equal non-null paths
            // or two null paths mean no change. Example: switching from tile one to tile two and
            // back leaves style 1 and the same path, so isNeedTip becomes false.
            if (firstPath != null && firstPath.equals(newPath) || firstPath == null && newPath == null) {
                isNeedTip = false;
            } else {
                isNeedTip = true;
            }
        } else {
            // A style change always asks for a tip, even when the path string happens to match.
            isNeedTip = true;
        }
        intent.putExtra("isNeedTip", isNeedTip);
        // The result must be set before super.finish for the caller to receive it.
        setResult(RESULT_OK, intent);
        super.finish();
        // Called right after super.finish so the exit animation replaces the default transition.
        overridePendingTransition(0, R.anim.activity_down_out);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back_view:
                finish();
                break;
            case R.id.layout_wallpaper_gif_one:
                // Tapping a tile that is already selected does nothing, so the playing preview is
                // not restarted and no duplicate pending change is recorded.
                if (!layoutWallpaperGifOne.isSelected()) {
                    layoutWallpaperPhotoAlbum.setSelected(false);
                    layoutWallpaperGifOne.setSelected(true);
                    layoutWallpaperGifTwo.setSelected(false);
                    layoutWallpaperGifThree.setSelected(false);
                    layoutStyleFour.setSelected(false);
                    layoutStyleFive.setSelected(false);
                    layoutStyleSix.setSelected(false);
                    // Only recorded as pending here; whether it is kept is decided elsewhere,
                    // after this screen returns isNeedTip.
                    WallpaperManager.getInstance().wallpaperChangePending(1, WallpaperManager.getInstance().getAssetWallpaper(1));
                    initPlayResource(layoutWallpaperGifThree, layoutWallpaperGifTwo, layoutWallpaperGifOne,
                            ivDynamicThree, ivDynamicTwo, ivDynamicOne, "live_wallpaper0.mp4");
                }
                break;
            case R.id.layout_wallpaper_gif_two:
                if (!layoutWallpaperGifTwo.isSelected()) {
                    layoutWallpaperPhotoAlbum.setSelected(false);
                    layoutWallpaperGifOne.setSelected(false);
                    layoutWallpaperGifTwo.setSelected(true);
                    layoutWallpaperGifThree.setSelected(false);
                    layoutStyleFour.setSelected(false);
                    layoutStyleFive.setSelected(false);
                    layoutStyleSix.setSelected(false);
                    WallpaperManager.getInstance().wallpaperChangePending(1, WallpaperManager.getInstance().getAssetWallpaper(2));
                    initPlayResource(layoutWallpaperGifThree, layoutWallpaperGifOne, layoutWallpaperGifTwo,
                            ivDynamicThree, ivDynamicOne, ivDynamicTwo, "live_wallpaper1.mp4");
                }
                break;
            case R.id.layout_wallpaper_gif_three:
                if (!layoutWallpaperGifThree.isSelected()) {
                    layoutWallpaperPhotoAlbum.setSelected(false);
                    layoutWallpaperGifOne.setSelected(false);
                    layoutWallpaperGifTwo.setSelected(false);
                    layoutWallpaperGifThree.setSelected(true);
                    layoutStyleFour.setSelected(false);
                    layoutStyleFive.setSelected(false);
                    layoutStyleSix.setSelected(false);
                    // Tile three records asset 0 but plays live_wallpaper2.mp4, matching the
                    // tile-three fallback in initView.
                    WallpaperManager.getInstance().wallpaperChangePending(1, WallpaperManager.getInstance().getAssetWallpaper(0));
                    initPlayResource(layoutWallpaperGifTwo, layoutWallpaperGifOne, layoutWallpaperGifThree,
                            ivDynamicTwo, ivDynamicOne, ivDynamicThree, "live_wallpaper2.mp4");
                }
                break;
            case R.id.layout_style_four:
                if (!layoutStyleFour.isSelected()) {
                    layoutWallpaperPhotoAlbum.setSelected(false);
                    layoutWallpaperGifOne.setSelected(false);
                    layoutWallpaperGifTwo.setSelected(false);
                    layoutWallpaperGifThree.setSelected(false);
                    layoutStyleFour.setSelected(true);
                    layoutStyleFive.setSelected(false);
                    layoutStyleSix.setSelected(false);
                    // Choosing a static image stops showing any video preview but leaves
                    // myTextureView set, so onDestroy still releases it.
                    WallpaperManager.getInstance().wallpaperChangePending(2, WallpaperManager.getInstance().getStaticWallpaper(0));
                    removePlayResource(layoutWallpaperGifOne, layoutWallpaperGifTwo, layoutWallpaperGifThree,
                            ivDynamicOne, ivDynamicTwo, ivDynamicThree);
                }
                break;
            case R.id.layout_style_five:
                if (!layoutStyleFive.isSelected()) {
                    layoutWallpaperPhotoAlbum.setSelected(false);
                    layoutWallpaperGifOne.setSelected(false);
                    layoutWallpaperGifTwo.setSelected(false);
                    layoutWallpaperGifThree.setSelected(false);
                    layoutStyleFour.setSelected(false);
                    layoutStyleFive.setSelected(true);
                    layoutStyleSix.setSelected(false);
                    WallpaperManager.getInstance().wallpaperChangePending(2, WallpaperManager.getInstance().getStaticWallpaper(1));
                    removePlayResource(layoutWallpaperGifOne, layoutWallpaperGifTwo, layoutWallpaperGifThree,
                            ivDynamicOne, ivDynamicTwo, ivDynamicThree);
                }
                break;
            case R.id.layout_style_six:
                if (!layoutStyleSix.isSelected()) {
                    layoutWallpaperPhotoAlbum.setSelected(false);
                    layoutWallpaperGifOne.setSelected(false);
                    layoutWallpaperGifTwo.setSelected(false);
                    layoutWallpaperGifThree.setSelected(false);
                    layoutStyleFour.setSelected(false);
                    layoutStyleFive.setSelected(false);
                    layoutStyleSix.setSelected(true);
                    WallpaperManager.getInstance().wallpaperChangePending(2, WallpaperManager.getInstance().getStaticWallpaper(2));
                    removePlayResource(layoutWallpaperGifOne, layoutWallpaperGifTwo, layoutWallpaperGifThree,
                            ivDynamicOne, ivDynamicTwo, ivDynamicThree);
                }
                break;
            case R.id.photo_wallpaper:
                intent = new Intent();
                // ACTION_PICK with an image MIME type opens a picker limited to images; the result
                // arrives with OPEN_ALBUM_REQUEST_CODE.
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(intent, OPEN_ALBUM_REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case OPEN_ALBUM_REQUEST_CODE:
                // Any result other than RESULT_CANCELED with null data is ignored without a message.
                if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(mContext, getResources().getString(R.string.cancel_photo_selection), Toast.LENGTH_SHORT).show();
                } else {
                    if (data != null) {
                        // The Uri is passed as a string because the editing screen takes it from
                        // the "photoUri" extra; "fromPage" tells it which flow started it.
                        uri = data.getData();
                        //传递图片Uri进入编辑页面
                        Intent intent = new Intent(mContext, EditPicturesActivity.class);
                        intent.putExtra("photoUri", uri.toString());
                        intent.putExtra("fromPage", "fromWallpaper");
                        // Waits for a second result, EDIT_PICTURES_REQUEST_CODE, which carries the
                        // path of the edited image.
                        startActivityForResult(intent, EDIT_PICTURES_REQUEST_CODE,
                                ActivityOptions.makeCustomAnimation(this, R.anim.activity_up_in, R.anim.activity_alpha_out).toBundle());
                    }
                }
                break;
            //接收编辑保存后的壁纸路径
            case EDIT_PICTURES_REQUEST_CODE:
                // A cancelled or failed edit leaves the current selection and any playing preview
                // untouched.
                if (resultCode == RESULT_OK) {
                    wallpaperPath = data.getStringExtra("imagePath");
                    if (!TextUtils.isEmpty(wallpaperPath)) {
                        WallpaperManager.getInstance().wallpaperChangePending(0, wallpaperPath);
                        // The album tile is selected only after an edited image path arrives, not
                        // when the picker returns.
                        layoutWallpaperPhotoAlbum.setSelected(true);
                        layoutWallpaperGifOne.setSelected(false);
                        layoutWallpaperGifTwo.setSelected(false);
                        layoutWallpaperGifThree.setSelected(false);
                        layoutStyleFour.setSelected(false);
                        layoutStyleFive.setSelected(false);
                        layoutStyleSix.setSelected(false);
                        //切换到照片时，先释放动态UI资源
                        removePlayResource(layoutWallpaperGifOne, layoutWallpaperGifTwo, layoutWallpaperGifThree,ivDynamicOne, ivDynamicTwo, ivDynamicThree);
                    }
                }
                break;
        }
    }
}
