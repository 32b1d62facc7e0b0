/*
 * Lets the user pick a large and a small cover image for one app, named by the package passed in
 * the launching Intent. The choices are images listed for that package in the background image
 * data, a built-in wallpaper, or a gallery photo cropped by EditPicturesActivity. onCreate loads
 * the saved per-package records and the image URL lists first, then builds one selection flag per
 * list item, and only then sets up the two horizontal lists whose adapters read those flags by
 * position. A tap on a list item, or a crop result, updates the preview, the flags, the saved
 * records and DataAnalysisInstance's maps. The big and small sides run the same logic on separate
 * fields, except for the scratch fields currentPos and mPath, which both sides share.
 */
package com.mivarex.gamelauncher;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.bean.BackgroundImageBean;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.view.clipview.ClipImageBean;
import com.mivarex.gamelauncher.view.clipview.ClipInfoBean;
import com.mivarex.gamelauncher.view.clipview.SmallClipInfoBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import gxd.widget.Toolbar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChooseCoverTwoActivity extends GxdBaseActivity implements View.OnClickListener {

    /**
     * Always this activity; used as the Context for Glide loads, PreferencesUtil reads and writes,
     * and view inflation.
     */
    private Context mContext;
    private String appName;
    /**
     * pkgName is the key matched against every saved record and every background image entry,
     * while appName only serves as the toolbar title.
     */
    private String pkgName;

    private ImageView ivBigCoverbg;
    private RecyclerView bigRecyclerView;
    private ImageView ivSmallCoverbg;
    private RecyclerView smallRecyclerview;

    private MyBigAdapter myBigAdapter;
    private MySmallAdapter mySmallAdapter;

    /**
     * Index into the built-in wallpapers, taken from the "position" extra (0 if it is absent) and
     * reduced modulo the array length, so the index stays in range only for non-negative values.
     */
    private int mPosition = 0;
    /**
     * Codes 1 and 3 open the gallery picker for the big and small list, and codes 2 and 4 open the
     * cropper; onActivityResult chains each picker result into the matching crop request.
     */
    private static final int OPEN_ALBUM_REQUEST_CODE = 1;
    private static final int EDIT_PICTURES_REQUEST_CODE = 2;
    private static final int OPEN_ALBUM_REQUEST_CODE_SMALL = 3;
    private static final int EDIT_PICTURES_REQUEST_CODE_SMALL = 4;
    /**
     * Action of the broadcast sent when a listed image is tapped; its extras are path, pkgName and
     * type, where type is 0 for the big cover and 1 for the small one.
     */
    public static final String ACTION_CHANGE_COVER = "changecover";

    /**
     * Large fallback covers, used when no image is listed for the package; for example mPosition 7
     * gives 7 % 5 = 2, so default_wallpaper_3 is used.
     */
    private int[] wallpapers = new int[]{
            R.drawable.default_wallpaper_1,
            R.drawable.default_wallpaper_2,
            R.drawable.default_wallpaper_3,
            R.drawable.default_wallpaper_4,
            R.drawable.default_wallpaper_5
    };
    /**
     * Small fallback covers; the code indexes them with wallpapers.length, which stays in range
     * because both arrays hold five entries.
     */
    private int[] smallWallpapers = new int[]{
            R.drawable.default_wallpaper_small_1,
            R.drawable.default_wallpaper_small_2,
            R.drawable.default_wallpaper_small_3,
            R.drawable.default_wallpaper_small_4,
            R.drawable.default_wallpaper_small_5
    };

    /**
     * One flag per adapter item: index 0 is the default item, the last index is the gallery item,
     * and the indexes in between are listed images. Each list must be exactly getItemCount() long,
     * or onBindViewHolder's get() goes out of range. For example, with three images the list has
     * four flags.
     */
    private ArrayList<Boolean> bigSelectedList = new ArrayList<>();
    private ArrayList<Boolean> smallSelectedList = new ArrayList<>();

    /**
     * URLs listed for pkgName, filled by initImageData. Entry 0 is the image shown behind the
     * default item, so the middle list items show entries 1 to size-1.
     */
    private List<String> mImages = new ArrayList<>();
    private List<String> mSmallImages = new ArrayList<>();

    private BackgroundImageBean backgroundImageBean;

    /**
     * Saved per package: the imageUrl of the last list image chosen. It is read only to rebuild
     * the selection flags when the screen opens.
     */
    private List<ClipInfoBean> clipInfoBeanList;
    private List<SmallClipInfoBean> smallClipInfoBeanList;

    /**
     * Saved per package: the clipPath the preview shows when the screen opens. It holds either a
     * listed image URL or a cropped file path, and an empty string means the fallback image is
     * used.
     */
    private List<ClipImageBean> clipImageBeanList;
    private List<ClipImageBean> smallClipImageBeanList;

    /**
     * Scratch values written by both save...ClipImageToPreference methods: the index of the
     * matching record, and its previous clipPath, which may be deleted.
     */
    private int currentPos;

    private String mPath;

    /**
     * Shared Glide options: the default wallpaper is shown while loading and on error, and corners
     * are rounded by 16 px where the transform applies.
     */
    private RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.drawable.default_wallpaper)
            .error(R.drawable.default_wallpaper)
            .optionalTransform(new RoundedCorners(16));

    /**
     * Order matters: the extras must be read before initData filters by pkgName, and initData must
     * fill the flag lists before the adapters are attached and first bind.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newchoose_cover);
        mContext = this;
        Intent intent = getIntent();
        appName = intent.getStringExtra("appName");
        pkgName = intent.getStringExtra("pkgName");
        mPosition = intent.getIntExtra("position",0);
        setTopBar();
        initData();
        initBigCoverView();
        initSmallCoverView();
    }

    private void setTopBar() {
        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        // Uses the appName extra as the title; the back button just finishes, which plays the exit
        // animation from finish().
        toolbar.setTitle(appName);
        toolbar.setSimpleListener(new Toolbar.SimpleListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
    }


    /**
     * Loads all four saved lists, then the background image data, then builds the flag lists from
     * both.
     */
    private void initData() {
        //封面截图信息
        clipInfoBeanList = PreferencesUtil.getClipInfoList(mContext);
        // PreferencesUtil may return null when nothing is saved, so an empty list is used instead;
        // the later loops and add calls need a non-null list.
        if (clipInfoBeanList == null){
            clipInfoBeanList = new ArrayList<>();
        }

        smallClipInfoBeanList = PreferencesUtil.getSmallClipInfoList(mContext);
        if (smallClipInfoBeanList == null){
            smallClipInfoBeanList = new ArrayList<>();
        }

        //大小截图图片信息
        clipImageBeanList = PreferencesUtil.getClipImageList(mContext);
        if (clipImageBeanList == null){
            clipImageBeanList = new ArrayList<>();
        }

        smallClipImageBeanList = PreferencesUtil.getSmallClipImageList(mContext);
        if (smallClipImageBeanList == null){
            smallClipImageBeanList = new ArrayList<>();
        }

        //获取当前应用封面背景图
        backgroundImageBean = DataAnalysisInstance.getInstance().getBackgroundImageBean();
        // The already cached bean is tried first, then the overload that takes this activity. If
        // neither has Data, mImages and mSmallImages stay empty and every item falls back to the
        // built-in wallpapers.
        if (backgroundImageBean != null && backgroundImageBean.Data != null){
            initImageData();
        }else{
            backgroundImageBean = DataAnalysisInstance.getInstance().getBackgroundImageBean(ChooseCoverTwoActivity.this);
            if (backgroundImageBean != null && backgroundImageBean.Data != null){
                initImageData();
            }
        }
        // Must run after initImageData, because the length of each flag list depends on how many
        // images were found.
        initBigCoverData();
        initSmallCoverData();
    }

    /**
     * 初始化大小封面图片数据
     */
    private void initImageData(){
        //获取当前应用的大小封面图片
        for(BackgroundImageBean.BGImageInfo info : backgroundImageBean.Data){
            // Collects images from every Data entry whose module equals pkgName, so several
            // matching entries are appended in order. The images field feeds the big list and
            // mid_images the small list, and entries with an empty module are skipped.
            String module = info.module;
            if(!TextUtils.isEmpty(module) && module.equals(pkgName)){
                if(info.images != null){
                    mImages.addAll(info.images);
                }
                if(info.mid_images != null){
                    mSmallImages.addAll(info.mid_images);
                }

            }
        }
    }

    /**
     * 初始化大封面数据
     */
    private void initBigCoverData(){
        // Rebuilds the big flags from the saved imageUrl for this package. A URL selects the
        // matching listed image, a non-empty local path selects the gallery item, and an empty
        // value or no record selects the default item.
        if(clipInfoBeanList.size() > 0){
            boolean isExist = false;
            for(int i=0 ; i<clipInfoBeanList.size();i++){
                ClipInfoBean clipInfoBean = clipInfoBeanList.get(i);
                if(clipInfoBean.pkg.equals(pkgName)){
                    isExist = true;
                    String imageUrl = clipInfoBean.imageUrl;
                    // URL case, for example mImages [a,b,c] with saved URL b gives
                    // [false,true,false] and then a trailing false for the gallery item. Index 1
                    // is the middle item showing b. A saved URL equal to a gives true at index 0,
                    // which is the default item.
                    if(imageUrl.startsWith("http") || imageUrl.startsWith("https")){
                        for(int j=0;j<mImages.size();j++){
                            String url = mImages.get(j);
                            if(url.equals(imageUrl)){
                                bigSelectedList.add(true);
                            }else{
                                bigSelectedList.add(false);
                            }
                        }
                        // Flag for the gallery item, which is never selected when a listed URL was
                        // saved.
                        bigSelectedList.add(false);
                    }else{
                        // Non-URL path case, meaning a cropped gallery image: one false per listed
                        // image, or a single false for the default item when none are listed, then
                        // true for the gallery item. For example, three images give
                        // [false,false,false,true] and no images give [false,true].
                        if(!TextUtils.isEmpty(imageUrl)){
                            if(mImages != null && mImages.size() > 0){
                                for(int j=0 ; j<mImages.size() ; j++){
                                    bigSelectedList.add(false);
                                }
                            }else{
                                bigSelectedList.add(false);
                            }
                            bigSelectedList.add(true);
                        }else{
                            // An empty saved value, written when the default or fallback is
                            // chosen, falls back to selecting the default item.
                            initSelectedList(mImages,bigSelectedList);
                        }
                    }

                }

            }
            // No record for this package, so the default item is selected.
            if(!isExist){
                initSelectedList(mImages,bigSelectedList);
            }

        }else{
            initSelectedList(mImages,bigSelectedList);
        }

    }

    /**
     * 初始化大小封面选择图片
     */
    private void initSelectedList(List<String> images,List<Boolean> selectedList){
        // Builds the starting flags with the default item selected: one flag per image, the first
        // true, then a false for the gallery item. Three images give [true,false,false,false], and
        // no images give [true,false], which matches the two-item count the adapters report.
        if(images.size() > 0){
            for (int i = 0 ; i<images.size();i++){
                if(i == 0){
                    selectedList.add(true);
                }else{
                    selectedList.add(false);
                }
            }
        }else{
            selectedList.add(true);
        }
        selectedList.add(false);
    }

    /**
     * 初始化小封面数据
     */
    private void initSmallCoverData(){
        // Same rules as initBigCoverData, applied to the small records and mSmallImages.
        if(smallClipInfoBeanList.size() > 0){
            boolean isExist = false;
            for (int i = 0 ; i < smallClipInfoBeanList.size() ; i++){
                SmallClipInfoBean smallClipInfoBean = smallClipInfoBeanList.get(i);
                if(smallClipInfoBean.pkg.equals(pkgName)){
                    isExist = true;
                    String imageUrl = smallClipInfoBean.imageUrl;
                    if(imageUrl.startsWith("http") || imageUrl.startsWith("https")){
                        for(int j=0;j<mSmallImages.size();j++){
                            String url = mSmallImages.get(j);
                            if(url.equals(imageUrl)){
                                smallSelectedList.add(true);
                            }else{
                                smallSelectedList.add(false);
                            }
                        }
                        smallSelectedList.add(false);
                    }else{
                        if(!TextUtils.isEmpty(imageUrl)){
                            if(mSmallImages != null && mSmallImages.size() > 0){
                                for(int j=0 ; j<mSmallImages.size() ; j++){
                                    smallSelectedList.add(false);
                                }
                            }else{
                                smallSelectedList.add(false);
                            }
                            smallSelectedList.add(true);
                        }else{
                            initSelectedList(mSmallImages,smallSelectedList);
                        }
                    }
                }
            }

            if(!isExist){
                initSelectedList(mSmallImages,smallSelectedList);
            }

        }else{
            initSelectedList(mSmallImages,smallSelectedList);
        }

    }

    /**
     * 初始化大封面
     */
    private void initBigCoverView() {
        // Attaches the big list and sets the preview. The last record whose clipPkgName matches is
        // used, since the loop keeps overwriting position. Without a usable clipPath the preview
        // falls back to initBigCoverbg.
        ivBigCoverbg = findViewById(R.id.iv_big_coverbg);
        bigRecyclerView = findViewById(R.id.big_recyclerview);
        bigRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        bigRecyclerView.addItemDecoration(new RecycleViewDivider());
        myBigAdapter = new MyBigAdapter();
        bigRecyclerView.setAdapter(myBigAdapter);
        if(clipImageBeanList != null && clipImageBeanList.size() > 0){
            boolean isExist = false;
            int position = -1;
            for(int i = 0; i<clipImageBeanList.size(); i++){
                ClipImageBean clipImageBean = clipImageBeanList.get(i);
                if(clipImageBean.clipPkgName.equals(pkgName)){
                    isExist = true;
                    position = i;
                }
            }

            if(isExist){
                String clipPath = clipImageBeanList.get(position).clipPath;
                // An empty clipPath is saved when the default or fallback was chosen, so it shows
                // the default background rather than loading nothing.
                if(!TextUtils.isEmpty(clipPath)){
                    Glide.with(mContext).load(clipPath).apply(requestOptions).into(ivBigCoverbg);
                }else{
                    initBigCoverbg();
                }
            }else{
                initBigCoverbg();
            }
        }else{
            initBigCoverbg();
        }
    }

    /**
     * 初始化小封面
     */
    private void initSmallCoverView() {
        // Same setup as initBigCoverView for the small list and its preview, using the small image
        // records.
        ivSmallCoverbg = findViewById(R.id.iv_small_coverbg);
        smallRecyclerview = findViewById(R.id.small_recyclerview);
        smallRecyclerview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        smallRecyclerview.addItemDecoration(new RecycleViewDivider());
        mySmallAdapter = new MySmallAdapter();
        smallRecyclerview.setAdapter(mySmallAdapter);
        if(smallClipImageBeanList != null && smallClipImageBeanList.size() > 0){
            boolean isExist = false;
            int position = -1 ;
            for (int i =0 ; i<smallClipImageBeanList.size() ; i++){
                ClipImageBean clipImageBean = smallClipImageBeanList.get(i);
                if(clipImageBean.clipPkgName.equals(pkgName)){
                    isExist = true;
                    position = i;
                }
            }

            if(isExist){
                String clipPath = smallClipImageBeanList.get(position).clipPath;
                if(!TextUtils.isEmpty(clipPath)){
                    Glide.with(mContext).load(clipPath).apply(requestOptions).into(ivSmallCoverbg);
                }else{
                    initSmallCoverbg();
                }
            }else{
                initSmallCoverbg();
            }
        }else{
            initSmallCoverbg();
        }

    }

    /**
     * 初始化大封面背景图
     */
    private void initBigCoverbg(){
        // Shows the first listed image if there is one; otherwise it shows the built-in wallpaper
        // picked by mPosition.
        if(mImages != null && mImages.size() > 0){
            Glide.with(mContext).load(mImages.get(0)).apply(requestOptions).into(ivBigCoverbg);
        }else{
            Glide.with(mContext).load(wallpapers[mPosition%wallpapers.length]).apply(requestOptions).into(ivBigCoverbg);
        }
    }

    /**
     * 初始化小封面背景图
     */
    private void initSmallCoverbg(){
        if(mSmallImages != null && mSmallImages.size() > 0){
            Glide.with(mContext).load(mSmallImages.get(0)).apply(requestOptions).into(ivSmallCoverbg);
        }else{
            // The index uses wallpapers.length, which is valid for smallWallpapers only because
            // both arrays hold five entries.
            Glide.with(mContext).load(smallWallpapers[mPosition%wallpapers.length]).apply(requestOptions).into(ivSmallCoverbg);
        }
    }

    /**
     * Two-step flow for each list: the gallery pick returns a Uri, which is handed to
     * EditPicturesActivity, and the crop result is then applied by dealBigCoverClip or
     * dealSmallCoverClip.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case OPEN_ALBUM_REQUEST_CODE:
                // A cancelled pick only shows a toast and returns, so no crop request starts and
                // the flags are unchanged.
                if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(mContext, getResources().getString(R.string.cancel_photo_selection), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (data == null) {
                    return;
                }
                // Assumes a successful pick carries a data Uri; the Uri is passed on as a string
                // for the cropper to open.
                Uri uri = data.getData();
                Intent intent = new Intent(mContext, EditPicturesActivity.class);
                intent.putExtra("photoUri", uri.toString());
                intent.putExtra("fromPage","fromCover");
                intent.putExtra("pkgName",pkgName);
                // The gallery item's index, passed so it can come back in the result's tag extra
                // that dealBigCoverClip reads. If the result lacks that extra, the default 0
                // selects the default item instead.
                intent.putExtra("tag",bigSelectedList.size()-1);
                // Opens the cropper with a slide-up entry and fade-out animation, and the result
                // returns under EDIT_PICTURES_REQUEST_CODE.
                startActivityForResult(intent, EDIT_PICTURES_REQUEST_CODE, ActivityOptions.makeCustomAnimation(ChooseCoverTwoActivity.this, R.anim.activity_up_in, R.anim.activity_alpha_out).toBundle());
                break;

            // Only RESULT_OK applies a crop; any other result leaves the screen unchanged.
            case EDIT_PICTURES_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    dealBigCoverClip(data);
                }
                break;
            case OPEN_ALBUM_REQUEST_CODE_SMALL:
                if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(mContext, getResources().getString(R.string.cancel_photo_selection), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (data == null) {
                    return;
                }

                uri = data.getData();
                intent = new Intent(mContext, EditPicturesActivity.class);
                // isSmall is the one extra that differs from the big request, so the cropper can
                // tell the two requests apart.
                intent.putExtra("isSmall", true);
                intent.putExtra("fromPage","fromCover");
                intent.putExtra("photoUri", uri.toString());
                intent.putExtra("pkgName",pkgName);
                intent.putExtra("tag",smallSelectedList.size()-1);
                startActivityForResult(intent, EDIT_PICTURES_REQUEST_CODE_SMALL, ActivityOptions.makeCustomAnimation(this, R.anim.activity_up_in, R.anim.activity_alpha_out).toBundle());
                break;

            case EDIT_PICTURES_REQUEST_CODE_SMALL:
                if (resultCode == RESULT_OK) {
                    dealSmallCoverClip(data);
                }
                break;
        }

    }

    /**
     * 处理大封面的图片截取结果
     */
    private void dealBigCoverClip(Intent data){
        // Applies a crop result: it selects the returned tag index, shows the image, and saves it
        // to the clip image records only. The clip info records are left as they were, and no
        // broadcast is sent.
        int tag = data.getIntExtra("tag",0);
        String imagePath = data.getStringExtra("imagePath");

        // A missing or empty imagePath is ignored, so the flags, preview and saved data all stay
        // unchanged.
        if (!TextUtils.isEmpty(imagePath)) {
            for(int i=0 ; i<bigSelectedList.size() ; i++){
                if(i == tag){
                    bigSelectedList.set(i,true);
                }else{
                    bigSelectedList.set(i,false);
                }
            }
            // "default" is a sentinel rather than a path: it restores the default background and
            // is saved as an empty string, which initBigCoverView later reads as "use the
            // fallback".
            if("default".equals(imagePath)){
                initBigCoverbg();
                imagePath = "";
            }else{
                Glide.with(mContext).load(imagePath).apply(requestOptions).into(ivBigCoverbg);
            }
            saveClipImageToPreference(imagePath);
            // Rebinds every item so the selection highlight follows the updated flags.
            myBigAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理小封面的图片截取结果
     */
    private void dealSmallCoverClip(Intent data){
        // Mirrors dealBigCoverClip for the small flags, the small preview and the small records.
        int tag = data.getIntExtra("tag",0);
        String imagePath = data.getStringExtra("imagePath");

        if (!TextUtils.isEmpty(imagePath)) {
            for(int i=0 ; i<smallSelectedList.size() ; i++){
                if(i == tag){
                    smallSelectedList.set(i,true);
                }else{
                    smallSelectedList.set(i,false);
                }
            }
            if("default".equals(imagePath)){
                initSmallCoverbg();
                imagePath = "";
            }else{
                Glide.with(mContext).load(imagePath).apply(requestOptions).into(ivSmallCoverbg);
            }
            saveSmallClipImageToPreference(imagePath);
            mySmallAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 保存大封面修改应用的信息到本地
     */
    private void saveClipImageToPreference(String url){
        // Upserts this package's displayed-image record. The last matching record wins, because
        // the loop does not break.
        boolean clipIsExist = false;
        for(int i=0;i<clipImageBeanList.size();i++){
            ClipImageBean clipImageBean = clipImageBeanList.get(i);
            // Calling equals on pkgName means a record with a null clipPkgName is simply skipped.
            if(pkgName.equals(clipImageBean.clipPkgName)){
                clipIsExist = true;
                currentPos = i;
                mPath = clipImageBean.clipPath;
            }
        }

        // Updates the record in place and writes the same bean into DataAnalysisInstance's
        // mClipImageBeanMap, keyed by package.
        if(clipIsExist){
            ClipImageBean bean = clipImageBeanList.get(currentPos);
            bean.clipPath = url;
            clipImageBeanList.set(currentPos,bean);
            DataAnalysisInstance.getInstance().mClipImageBeanMap.put(bean.clipPkgName,bean);
            // Deletes the previous file at the old clipPath if one exists there. A remote URL
            // names no local file, so nothing is deleted, and mPath is cleared only after a
            // deletion.
            if (!TextUtils.isEmpty(mPath)){
                File file = new File(mPath);
                if(file.exists()){
                    file.delete();
                    mPath = null;
                }
            }
        }else{
            // First choice for this package, so a new record is appended and also put into the
            // map.
            ClipImageBean clipImageBean = new ClipImageBean();
            clipImageBean.clipPkgName = pkgName;
            clipImageBean.clipPath = url;
            clipImageBeanList.add(clipImageBean);
            DataAnalysisInstance.getInstance().mClipImageBeanMap.put(clipImageBean.clipPkgName,clipImageBean);
        }

        // The whole list is written back each time, not just the changed record.
        PreferencesUtil.setClipImageList(mContext,clipImageBeanList);
    }

    /**
     * 保存大封面修改应用的信息到本地
     */
    private void saveClipInfoToPreference(String url){
        //存本地
        if(clipInfoBeanList.size() == 0){
            // Nothing saved yet, so the record is created without searching.
            ClipInfoBean clipInfoBean = new ClipInfoBean();
            clipInfoBean.pkg = pkgName;
            clipInfoBean.imageUrl = url;
            clipInfoBeanList.add(clipInfoBean);
            PreferencesUtil.setClipInfoList(mContext,clipInfoBeanList);
        }else{
            boolean clipIsExist = false;
            int currentPosition = -1;
            // Finds the last record for this package, again without breaking, and updates it; if
            // none is found, a new one is appended. Either way the full list is saved.
            for(int i=0;i<clipInfoBeanList.size();i++){
                ClipInfoBean item = clipInfoBeanList.get(i);
                if(item.pkg.equals(pkgName)){
                    clipIsExist = true;
                    currentPosition = i;
                }
            }

            if(clipIsExist){
                clipInfoBeanList.get(currentPosition).imageUrl = url;
                PreferencesUtil.setClipInfoList(mContext,clipInfoBeanList);
            }else{
                ClipInfoBean clipInfoBean = new ClipInfoBean();
                clipInfoBean.pkg = pkgName;
                clipInfoBean.imageUrl = url;
                clipInfoBeanList.add(clipInfoBean);
                PreferencesUtil.setClipInfoList(mContext,clipInfoBeanList);

            }
        }
    }


    /**
     * 保存小封面修改应用的信息到本地
     */
    private void saveSmallClipImageToPreference(String url){
        // Same upsert and deletion as saveClipImageToPreference, on the small list. It writes into
        // DataAnalysisInstance's mSmallClipInfoBeanMap, which this code fills with ClipImageBean
        // values.
        boolean clipIsExist = false;
        for(int i=0;i<smallClipImageBeanList.size();i++){
            ClipImageBean clipImageBean = smallClipImageBeanList.get(i);
            if(pkgName.equals(clipImageBean.clipPkgName)){
                clipIsExist = true;
                currentPos = i;
                mPath = clipImageBean.clipPath;
            }
        }

        if(clipIsExist){
            ClipImageBean bean = smallClipImageBeanList.get(currentPos);
            bean.clipPath = url;
            smallClipImageBeanList.set(currentPos,bean);
            DataAnalysisInstance.getInstance().mSmallClipInfoBeanMap.put(bean.clipPkgName,bean);
            if (!TextUtils.isEmpty(mPath)){
                File file = new File(mPath);
                if(file.exists()){
                    file.delete();
                    mPath = null;
                }
            }
        }else{
            ClipImageBean clipImageBean = new ClipImageBean();
            clipImageBean.clipPkgName = pkgName;
            clipImageBean.clipPath = url;
            smallClipImageBeanList.add(clipImageBean);
            DataAnalysisInstance.getInstance().mSmallClipInfoBeanMap.put(clipImageBean.clipPkgName,clipImageBean);
        }

        PreferencesUtil.setSmallClipImageList(mContext,smallClipImageBeanList);
    }

    /**
     * 保存小封面修改应用的信息到本地
     */
    private void saveSmallClipInfoToPreference(String url){
        //存本地
        if(smallClipInfoBeanList.size() == 0){
            // Same create-or-update logic as saveClipInfoToPreference, on the small records.
            SmallClipInfoBean smallClipInfoBean = new SmallClipInfoBean();
            smallClipInfoBean.pkg = pkgName;
            smallClipInfoBean.imageUrl = url;
            smallClipInfoBeanList.add(smallClipInfoBean);
            PreferencesUtil.setSmallClipInfoList(mContext,smallClipInfoBeanList);
        }else{
            boolean clipIsExist = false;
            int currentPosition = -1;
            for(int i = 0;i < smallClipInfoBeanList.size(); i++){
                SmallClipInfoBean item = smallClipInfoBeanList.get(i);
                if(item.pkg.equals(pkgName)){
                    clipIsExist = true;
                    currentPosition = i;
                }
            }

            if(clipIsExist){
                smallClipInfoBeanList.get(currentPosition).imageUrl = url;
                PreferencesUtil.setSmallClipInfoList(mContext,smallClipInfoBeanList);
            }else{
                SmallClipInfoBean smallClipInfoBean = new SmallClipInfoBean();
                smallClipInfoBean.pkg = pkgName;
                smallClipInfoBean.imageUrl = url;
                smallClipInfoBeanList.add(smallClipInfoBean);
                PreferencesUtil.setSmallClipInfoList(mContext,smallClipInfoBeanList);

            }
        }
    }



    /**
     * 给封面列表项之间加间距
     */
    private class RecycleViewDivider extends RecyclerView.ItemDecoration {


        /**
         * Leaves a 20 px gap to the right of every item, including the last one, in both
         * horizontal lists.
         */
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(0, 0, 20, 0);
        }
    }

    /**
     * Big cover list. Item 0 is the default choice, the last item opens the gallery, and the items
     * in between show mImages by position. The adapter also acts as the click listener for every
     * item and reads and writes bigSelectedList.
     */
    private class MyBigAdapter extends RecyclerView.Adapter<MyBigAdapter.ViewHolder> implements View.OnClickListener {
        private static final int ITEM_TYPE_DEFAULT = 0;
        private static final int ITEM_TYPE_NORMAL = 1;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            ViewHolder vh = null;
            View holder = null;
            // Both end items use the text-only default layout, and the middle items use the image
            // layout.
            if (viewType == ITEM_TYPE_DEFAULT) {
                holder = View.inflate(mContext, R.layout.item_big_cover_default, null);
            } else { // ITEM_TYPE_NORMAL
                holder = View.inflate(mContext, R.layout.item_big_cover, null);
            }

            vh = new ViewHolder(holder);
            // The adapter itself handles every click; the position is read from the view's tag
            // rather than captured here, because holders are recycled.
            holder.setOnClickListener(this);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The tag is reset on each bind so that onClick reports the position currently shown
            // by this recycled view.
            holder.itemView.setTag(position);
            if (position == 0){
                holder.tvContent.setText(getString(R.string.cover_default));
                // The default item has no image here; its selected state shows through the text
                // view.
                holder.tvContent.setSelected(bigSelectedList.get(0));
            } else if (position == getItemCount() - 1) {
                holder.tvContent.setText(getString(R.string.cover_gallery));
                holder.tvContent.setSelected(bigSelectedList.get(bigSelectedList.size()-1));
            } else {
                if(mImages != null && mImages.size() > 0){
                    // Position p shows mImages[p]; mImages[0] is never shown as a middle item
                    // because position 0 is the default item.
                    Glide.with(mContext).load(mImages.get(position)).apply(requestOptions).into(holder.ivItemCoverbg);
                }
                holder.ivItemCoverbg.setSelected(bigSelectedList.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // With n listed images there are n+1 items (default, n-1 middle images, gallery), and
            // with none there are just the default and gallery items. For example, three images
            // give four items.
            if(mImages != null && mImages.size() > 0){
                return mImages.size() + 1;
            }else{
                return 2;
            }

        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 || position == getItemCount() - 1 ?
                    ITEM_TYPE_DEFAULT : ITEM_TYPE_NORMAL;
        }

        @Override
        public void onClick(View v) {
            // count is the gallery item's index; every other position applies a choice
            // immediately.
            int count = getItemCount() - 1;
            int position = (int) v.getTag();
            if (position != count) {
                // With listed images, the tapped position indexes mImages directly, so the default
                // item applies mImages[0]. The choice is shown, saved to both record lists, and
                // broadcast with type 0.
                if(mImages != null && mImages.size() > 0){
                    String url = mImages.get(position);
                    Glide.with(mContext).load(url).apply(requestOptions).into(ivBigCoverbg);
                    saveClipImageToPreference(url);

                    Intent intent = new Intent();
                    intent.setAction(ACTION_CHANGE_COVER);
                    intent.putExtra("path",url);
                    intent.putExtra("pkgName",pkgName);
                    intent.putExtra("type",0);
                    sendBroadcast(intent);
                    saveClipInfoToPreference(url);
                }else{
                    // No listed images, so the default item restores the fallback wallpaper and
                    // saves empty strings, which later load as the fallback. No broadcast is sent
                    // in this case.
                    Glide.with(mContext).load(wallpapers[mPosition%wallpapers.length]).apply(requestOptions).into(ivBigCoverbg);
                    saveClipImageToPreference("");
                    saveClipInfoToPreference("");

                }

                // Exactly one flag ends up true; then all items are rebound to redraw the
                // highlight.
                for(int i=0;i<bigSelectedList.size();i++){
                    if(i == position){
                        bigSelectedList.set(i,true);
                    }else{
                        bigSelectedList.set(i,false);
                    }
                }
                myBigAdapter.notifyDataSetChanged();
            } else {
                // The gallery item only launches the picker and returns; the flags change only
                // when a crop result comes back.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(intent, OPEN_ALBUM_REQUEST_CODE);
                return;
            }
        }

        /**
         * Caches both views: default-type rows use tvContent and image rows use ivItemCoverbg, as
         * onBindViewHolder shows.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tvContent;
            private ImageView ivItemCoverbg;

            public ViewHolder(View view) {
                super(view);
                tvContent = view.findViewById(R.id.tv_content);
                ivItemCoverbg = view.findViewById(R.id.iv_item_coverbg);
            }
        }
    }
    /**
     * Small cover list, working the same way as MyBigAdapter but over mSmallImages and
     * smallSelectedList. It broadcasts type 1, writes the small records and uses
     * OPEN_ALBUM_REQUEST_CODE_SMALL for the gallery item.
     */
    private class MySmallAdapter extends RecyclerView.Adapter<MySmallAdapter.ViewHolder> implements View.OnClickListener {
        private static final int ITEM_TYPE_DEFAULT = 0;
        private static final int ITEM_TYPE_NORMAL = 1;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            ViewHolder vh = null;
            View holder = null;
            if (viewType == ITEM_TYPE_DEFAULT) {
                holder = View.inflate(mContext, R.layout.item_small_cover_default, null);
            } else { // ITEM_TYPE_NORMAL
                holder = View.inflate(mContext, R.layout.item_small_cover, null);
            }

            vh = new ViewHolder(holder);
            holder.setOnClickListener(this);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.itemView.setTag(position);
            if (position == 0){
                holder.tvContent.setText(getString(R.string.cover_default));
                holder.tvContent.setSelected(smallSelectedList.get(0));
            } else if (position == getItemCount() - 1) {
                holder.tvContent.setText(getString(R.string.cover_gallery));
                holder.tvContent.setSelected(smallSelectedList.get(smallSelectedList.size()-1));
            } else {
                if(mSmallImages != null && mSmallImages.size() > 0){
                    Glide.with(mContext).load(mSmallImages.get(position)).apply(requestOptions).into(holder.ivItemCoverbg);
                }
                holder.ivItemCoverbg.setSelected(smallSelectedList.get(position));
            }
        }

        @Override
        public int getItemCount() {
            if(mSmallImages != null && mSmallImages.size() > 0){
                return mSmallImages.size() + 1;
            }else{
                return 2;
            }

        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 || position == getItemCount() - 1 ?
                    ITEM_TYPE_DEFAULT : ITEM_TYPE_NORMAL;
        }

        @Override
        public void onClick(View v) {
            int count = getItemCount() - 1;
            int position = (int) v.getTag();
            if (position != count) {
                if(mSmallImages != null && mSmallImages.size() > 0){
                    String url = mSmallImages.get(position);
                    // Position 0 here also applies mSmallImages[0], since the default item stands
                    // for the first listed small image.
                    Glide.with(mContext).load(url).apply(requestOptions).into(ivSmallCoverbg);
                    saveSmallClipImageToPreference(url);

                    Intent intent = new Intent();
                    intent.setAction(ACTION_CHANGE_COVER);
                    intent.putExtra("path",url);
                    intent.putExtra("pkgName",pkgName);
                    intent.putExtra("type",1);
                    sendBroadcast(intent);

                    saveSmallClipInfoToPreference(url);
                }else{
                    // Fallback small wallpaper; as in initSmallCoverbg, the index uses
                    // wallpapers.length.
                    Glide.with(mContext).load(smallWallpapers[mPosition%wallpapers.length]).apply(requestOptions).into(ivSmallCoverbg);
                    saveSmallClipImageToPreference("");
                    saveSmallClipInfoToPreference("");
                }
                for(int i=0;i<smallSelectedList.size();i++){
                    if(i == position){
                        smallSelectedList.set(i,true);
                    }else{
                        smallSelectedList.set(i,false);
                    }
                }
                mySmallAdapter.notifyDataSetChanged();
            } else {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(intent, OPEN_ALBUM_REQUEST_CODE_SMALL);
                return;
            }
        }

        /**
         * Caches both views: default-type rows use tvContent and image rows use ivItemCoverbg.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tvContent;
            private ImageView ivItemCoverbg;

            public ViewHolder(View view) {
                super(view);
                tvContent = view.findViewById(R.id.tv_content);
                ivItemCoverbg = view.findViewById(R.id.iv_item_coverbg);
            }
        }
    }

    /**
     * Only a click on back_view is handled, by closing the screen; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_view:
                finish();
                break;
        }

    }

    /**
     * Every exit path, including the toolbar back button, goes through here, so the screen always
     * leaves with the slide-down animation and no enter animation for the screen below.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_down_out);
    }
}
