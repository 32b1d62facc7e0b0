/*
 * Lets the user choose a large and a small cover image for one app, identified by the package
 * name, display name and position passed in the launching Intent. On creation it loads saved clip
 * records from preferences and builds one selection-flag list per side. It then fills two
 * horizontal lists. In each list, every slot but the last is a fixed remote image, and the last
 * slot opens the system image picker. Tapping a slot starts an edit screen for result, and
 * onActivityResult routes each request code to the crop screen or to a deal method. The deal
 * method moves the selection flag, shows the new image, saves its path per package and refreshes
 * the adapter. The big and small sides run the same steps on separate fields.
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

public class NewChooseCoverActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;

    /**
     * The album codes mark a return from the system picker, which then leads to the crop screen.
     * The edit codes mark the final image coming back. The _SMALL pair routes results to the
     * small-cover side.
     */
    private static final int OPEN_ALBUM_REQUEST_CODE = 1;
    private static final int EDIT_PICTURES_REQUEST_CODE = 2;
    private static final int OPEN_ALBUM_REQUEST_CODE_SMALL = 3;
    private static final int EDIT_PICTURES_REQUEST_CODE_SMALL = 4;

    private BackgroundImageBean backgroundImageBean;

    /**
     * Saved per-package records of where each app's big cover came from; read only to seed
     * bigSelectedList in initBigCoverData.
     */
    private List<ClipInfoBean> clipInfoBeanList;

    private List<SmallClipInfoBean> smallClipInfoBeanList;

    /**
     * Saved per-package crop results. clipPath is the file shown as the big cover;
     * saveClipImageToPreference rewrites it and stores the list back.
     */
    private List<ClipImageBean> clipImageBeanList;

    private List<ClipImageBean> smallClipImageBeanList;

    /**
     * Fixed remote candidates for the big cover. Their count sets the big adapter's item count and
     * the length of bigSelectedList.
     */
    private List<String> mImages;

    private List<String> mSmallImages;

    private MyBigAdapter myBigAdapter;

    private MySmallAdapter mySmallAdapter;

    private RecyclerView bigRecyclerView;

    private RecyclerView smallRecyclerview;

    private ImageView ivBigCoverbg;

    private ImageView ivSmallCoverbg;

    /**
     * Taken from the Intent. It picks the fallback wallpaper by modulo and is forwarded to the
     * edit screens.
     */
    private int mPosition = 0;

    /**
     * Fallback drawables, used only when mImages is empty; smallWallpapers below is their small
     * counterpart.
     */
    private int[] wallpapers = {R.drawable.default_wallpaper_1, R.drawable.default_wallpaper_2,
            R.drawable.default_wallpaper_3, R.drawable.default_wallpaper_4};

    private int[] smallWallpapers = {R.drawable.default_wallpaper_small_1, R.drawable.default_wallpaper_small_2,
            R.drawable.default_wallpaper_small_3, R.drawable.default_wallpaper_small_4};

    private String pkgName;

    private String appName;

    /**
     * currentPos and mPath are scratch values shared by both save methods; each lookup loop sets
     * them before use.
     */
    private int currentPos;

    private String mPath;

    /**
     * One flag per big-list slot: mImages.size() entries for the remote images plus one for the
     * gallery slot. The slot whose flag is true is drawn as selected.
     */
    private ArrayList<Boolean> bigSelectedList = new ArrayList<>();

    private ArrayList<Boolean> smallSelectedList = new ArrayList<>();

    /**
     * Shared by every Glide load here. default_wallpaper shows while loading and on error, and a
     * 16 px corner rounding is applied.
     */
    private RequestOptions requestOptions;

    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newchoose_cover);
        mContext = this;

        requestOptions = new RequestOptions().placeholder(R.drawable.default_wallpaper).error(R.drawable.default_wallpaper).optionalTransform(new RoundedCorners(16));

        Intent intent = getIntent();
        appName = intent.getStringExtra("appName");
        pkgName = intent.getStringExtra("pkgName");
        mPosition = intent.getIntExtra("position", 0);

        // Data is built before the views because initBigCoverView's fallback reads mImages and the
        // adapters read the flag lists when they bind.
        setTopBar();

        initData();

        initBigCoverView();

        initSmallCoverView();

    }

    /**
     * Shows the app name as the title, and closes the screen on back through the overridden finish
     * animation.
     */
    private void setTopBar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.custom_toolbar);
        mToolbar.setTitle(appName);
        mToolbar.setSimpleListener(new Toolbar.SimpleListener() {

            public void onBackClick() {
                finish();
            }
        });
    }

    /**
     * Each preference read may return null. Null is replaced with an empty list so later size()
     * calls and loops need no null checks.
     */
    private void initData() {

        clipInfoBeanList = PreferencesUtil.getClipInfoList(mContext);
        if (clipInfoBeanList == null) {
            clipInfoBeanList = new ArrayList<>();
        }


        smallClipInfoBeanList = PreferencesUtil.getSmallClipInfoList(mContext);
        if (smallClipInfoBeanList == null) {
            smallClipInfoBeanList = new ArrayList<>();
        }

        clipImageBeanList = PreferencesUtil.getClipImageList(mContext);
        if (clipImageBeanList == null) {
            clipImageBeanList = new ArrayList<>();
        }

        smallClipImageBeanList = PreferencesUtil.getSmallClipImageList(mContext);
        if (smallClipImageBeanList == null) {
            smallClipImageBeanList = new ArrayList<>();
        }

        backgroundImageBean = DataAnalysisInstance.getInstance().getBackgroundImageBean();

        initBigCoverData();

        initSmallCoverData();

    }

    /**
     * Fills bigSelectedList for this package. With the two URLs here: no record gives
     * [true,false,false], a record matching the second URL gives [false,true,false], and a record
     * holding a local path gives [false,false,true].
     */
    private void initBigCoverData() {

        mImages = new ArrayList<>();

        mImages.add("https://images.example/cover/big_1.jpg");

        mImages.add("https://images.example/cover/big_2.jpg");


        boolean isContains = false;

        if (clipInfoBeanList.size() > 0) {

            for (int i = 0; i < clipInfoBeanList.size(); i++) {

                ClipInfoBean bigClipInfoBean = clipInfoBeanList.get(i);

                // Records are matched by package name, and only a matching record adds flags.
                if (bigClipInfoBean.pkg.equals(pkgName)) {

                    isContains = true;

                    String imageUrl = bigClipInfoBean.imageUrl;
                    // A remote URL flags the preset slot with the same URL and leaves the gallery
                    // slot false. A URL matching no preset leaves every flag false.
                    if (imageUrl.startsWith("http") || imageUrl.startsWith("https")) {
                        for (int j = 0; j < mImages.size(); j++) {
                            if (mImages.get(j).equals(imageUrl)) {
                                bigSelectedList.add(true);
                            } else {
                                bigSelectedList.add(false);
                            }
                        }
                        bigSelectedList.add(false);
                    } else {
                        // A non-URL value is taken as a picked photo, so every preset slot is
                        // false and the trailing gallery flag is true.
                        if (mImages != null && mImages.size() > 0) {
                            for (int j = 0; j < mImages.size(); j++) {
                                bigSelectedList.add(false);
                            }
                        } else {
                            bigSelectedList.add(false);
                        }
                        bigSelectedList.add(true);
                    }
                }
            }

            // No record for this package: the first preset slot starts selected, and the gallery
            // slot starts unselected.
            if (!isContains) {

                if (mImages.size() > 0) {
                    for (int k = 0; k < mImages.size(); k++) {
                        if (k == 0) {
                            bigSelectedList.add(true);
                        } else {
                            bigSelectedList.add(false);
                        }
                    }
                } else {
                    bigSelectedList.add(true);
                }
                bigSelectedList.add(false);
            }

        } else {

            if (mImages.size() > 0) {
                for (int k = 0; k < mImages.size(); k++) {
                    if (k == 0) {
                        bigSelectedList.add(true);
                    } else {
                        bigSelectedList.add(false);
                    }
                }
            } else {
                bigSelectedList.add(true);
            }
            bigSelectedList.add(false);
        }

    }

    /**
     * Builds smallSelectedList from smallClipInfoBeanList and mSmallImages with the same rules as
     * initBigCoverData. For example, a record holding a local path gives [false,false,true].
     */
    private void initSmallCoverData() {

        mSmallImages = new ArrayList<>();

        mSmallImages.add("https://images.example/cover/small_1.jpg");

        mSmallImages.add("https://images.example/cover/small_2.jpg");

        boolean isContains = false;

        if (smallClipInfoBeanList.size() > 0) {

            for (int i = 0; i < smallClipInfoBeanList.size(); i++) {

                SmallClipInfoBean smallClipInfoBean = smallClipInfoBeanList.get(i);

                if (smallClipInfoBean.pkg.equals(pkgName)) {

                    isContains = true;

                    String imageUrl = smallClipInfoBean.imageUrl;
                    if (imageUrl.startsWith("http") || imageUrl.startsWith("https")) {
                        for (int j = 0; j < mSmallImages.size(); j++) {
                            if (mSmallImages.get(j).equals(imageUrl)) {
                                smallSelectedList.add(true);
                            } else {
                                smallSelectedList.add(false);
                            }
                        }
                        smallSelectedList.add(false);
                    } else {
                        if (mSmallImages != null && mSmallImages.size() > 0) {
                            for (int j = 0; j < mSmallImages.size(); j++) {
                                smallSelectedList.add(false);
                            }
                        } else {
                            smallSelectedList.add(false);
                        }
                        smallSelectedList.add(true);
                    }
                }
            }

            if (!isContains) {

                if (mSmallImages.size() > 0) {
                    for (int k = 0; k < mSmallImages.size(); k++) {
                        if (k == 0) {
                            smallSelectedList.add(true);
                        } else {
                            smallSelectedList.add(false);
                        }
                    }
                } else {
                    smallSelectedList.add(true);
                }
                smallSelectedList.add(false);
            }

        } else {

            if (mSmallImages.size() > 0) {
                for (int k = 0; k < mSmallImages.size(); k++) {
                    if (k == 0) {
                        smallSelectedList.add(true);
                    } else {
                        smallSelectedList.add(false);
                    }
                }
            } else {
                smallSelectedList.add(true);
            }
            smallSelectedList.add(false);
        }

    }

    /**
     * Sets up the big list and then shows the saved crop for this package if it has a non-empty
     * path. Otherwise it shows the fallback from initBigCoverbg.
     */
    private void initBigCoverView() {

        ivBigCoverbg = findViewById(R.id.iv_big_coverbg);

        bigRecyclerView = findViewById(R.id.big_recyclerview);
        bigRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        bigRecyclerView.addItemDecoration(new RecycleViewDivider());
        myBigAdapter = new MyBigAdapter();
        bigRecyclerView.setAdapter(myBigAdapter);

        if (clipImageBeanList != null && clipImageBeanList.size() > 0) {

            boolean isContains = false;
            int position = -1;

            // The loop does not stop at the first match, so when several records share the
            // package, the last one's path is used.
            for (int i = 0; i < clipImageBeanList.size(); i++) {
                if (clipImageBeanList.get(i).clipPkgName.equals(pkgName)) {
                    isContains = true;
                    position = i;
                }
            }

            if (isContains) {
                String clipPath = clipImageBeanList.get(position).clipPath;
                if (!TextUtils.isEmpty(clipPath)) {
                    Glide.with(mContext).load(clipPath).apply(requestOptions).into(ivBigCoverbg);
                } else {
                    initBigCoverbg();
                }
            } else {
                initBigCoverbg();
            }
        } else {
            initBigCoverbg();
        }

    }

    /**
     * Mirrors initBigCoverView for the small list and small clip records.
     */
    private void initSmallCoverView() {

        ivSmallCoverbg = findViewById(R.id.iv_small_coverbg);

        smallRecyclerview = findViewById(R.id.small_recyclerview);
        smallRecyclerview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        smallRecyclerview.addItemDecoration(new RecycleViewDivider());
        mySmallAdapter = new MySmallAdapter();
        smallRecyclerview.setAdapter(mySmallAdapter);

        if (smallClipImageBeanList != null && smallClipImageBeanList.size() > 0) {

            boolean isContains = false;
            int position = -1;

            for (int i = 0; i < smallClipImageBeanList.size(); i++) {
                if (smallClipImageBeanList.get(i).clipPkgName.equals(pkgName)) {
                    isContains = true;
                    position = i;
                }
            }

            if (isContains) {
                String clipPath = smallClipImageBeanList.get(position).clipPath;
                if (!TextUtils.isEmpty(clipPath)) {
                    Glide.with(mContext).load(clipPath).apply(requestOptions).into(ivSmallCoverbg);
                } else {
                    initSmallCoverbg();
                }
            } else {
                initSmallCoverbg();
            }
        } else {
            initSmallCoverbg();
        }
    }

    /**
     * Shows the first remote image when the list has any. Otherwise it shows a bundled wallpaper
     * chosen by mPosition modulo 4; for example, position 5 gives index 1, the second wallpaper.
     */
    private void initBigCoverbg() {

        if (mImages != null && mImages.size() > 0) {
            Glide.with(mContext).load(mImages.get(0)).apply(requestOptions).into(ivBigCoverbg);
        } else {
            Glide.with(mContext).load(wallpapers[mPosition % wallpapers.length]).apply(requestOptions).into(ivBigCoverbg);
        }
    }

    /**
     * Same fallback as initBigCoverbg, using the small images. The modulo uses wallpapers.length;
     * both arrays hold four entries, so the index matches.
     */
    private void initSmallCoverbg() {

        if (mSmallImages != null && mSmallImages.size() > 0) {
            Glide.with(mContext).load(mSmallImages.get(0)).apply(requestOptions).into(ivSmallCoverbg);
        } else {
            Glide.with(mContext).load(smallWallpapers[mPosition % wallpapers.length]).apply(requestOptions).into(ivSmallCoverbg);
        }
    }

    /**
     * The picker codes forward the chosen photo to the crop screen. The edit codes apply the
     * returned image only when the result is RESULT_OK; any other result leaves the selection and
     * saved data unchanged.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case OPEN_ALBUM_REQUEST_CODE:
                // Cancelling the picker shows a toast and returns before any crop screen starts.
                if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(mContext, getResources().getString(R.string.cancel_photo_selection), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (data != null) {
                    Uri uri = data.getData();
                    //裁剪图片
                    Intent intent = new Intent(mContext, EditPicturesActivity.class);
                    // The picked photo's Uri is passed as a string along with the package, so the
                    // crop result can be tied to this app.
                    intent.putExtra("photoUri", uri.toString());
                    intent.putExtra("fromPage", "fromCover");
                    intent.putExtra("pkgName", pkgName);
                    // The tag is the gallery slot's index, the last flag; with two presets it is
                    // 2. dealBigCoverClip reads a tag from the edit result to decide which slot to
                    // highlight.
                    intent.putExtra("tag", bigSelectedList.size() - 1);
                    startActivityForResult(intent, EDIT_PICTURES_REQUEST_CODE, ActivityOptions.makeCustomAnimation(NewChooseCoverActivity.this, R.anim.activity_up_in, R.anim.activity_alpha_out).toBundle());
                }
                break;
            // A successful edit result carries the image path and the slot tag handled by
            // dealBigCoverClip.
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
                if (data != null) {
                    Uri uri = data.getData();
                    //裁剪图片
                    Intent intent = new Intent(mContext, EditPicturesActivity.class);
                    // isSmall marks the crop as a small cover; the result then comes back under
                    // EDIT_PICTURES_REQUEST_CODE_SMALL.
                    intent.putExtra("isSmall", true);
                    intent.putExtra("fromPage", "fromCover");
                    intent.putExtra("photoUri", uri.toString());
                    intent.putExtra("pkgName", pkgName);
                    intent.putExtra("tag", smallSelectedList.size() - 1);
                    startActivityForResult(intent, EDIT_PICTURES_REQUEST_CODE_SMALL, ActivityOptions.makeCustomAnimation(NewChooseCoverActivity.this, R.anim.activity_up_in, R.anim.activity_alpha_out).toBundle());
                }
                break;
            case EDIT_PICTURES_REQUEST_CODE_SMALL:
                if (resultCode == RESULT_OK) {
                    dealSmallCoverClip(data);
                }
                break;
        }
    }

    /**
     * A missing or empty imagePath ignores the whole result. The tag defaults to 0, the first
     * slot, when absent.
     */
    private void dealBigCoverClip(Intent data) {
        int tag = data.getIntExtra("tag", 0);

        String imgPath = data.getStringExtra("imagePath");
        if (!TextUtils.isEmpty(imgPath)) {

            // Only the tagged slot stays true. A tag outside the list leaves every flag false.
            for (int i = 0; i < bigSelectedList.size(); i++) {
                if (i == tag) {
                    bigSelectedList.set(i, true);
                } else {
                    bigSelectedList.set(i, false);
                }
            }

            // The "default" value shows the fallback image and stores an empty path. On the next
            // launch initBigCoverView then finds an empty clipPath and falls back again.
            if ("default".equals(imgPath)) {
                initBigCoverbg();

                imgPath = "";
            } else {
                Glide.with(mContext).load(imgPath).apply(requestOptions).into(ivBigCoverbg);
            }


            saveClipImageToPreference(imgPath);

            // The whole list is redrawn because any slot's selected state may have changed.
            myBigAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same steps as dealBigCoverClip, applied to the small flags, image view, saved list and
     * adapter.
     */
    private void dealSmallCoverClip(Intent data) {
        int tag = data.getIntExtra("tag", 0);
        String imgPath = data.getStringExtra("imagePath");
        if (!TextUtils.isEmpty(imgPath)) {

            for (int i = 0; i < smallSelectedList.size(); i++) {
                if (i == tag) {
                    smallSelectedList.set(i, true);
                } else {
                    smallSelectedList.set(i, false);
                }
            }

            if ("default".equals(imgPath)) {
                initSmallCoverbg();

                imgPath = "";
            } else {
                Glide.with(mContext).load(imgPath).apply(requestOptions).into(ivSmallCoverbg);
            }

            saveSmallClipImageToPreference(imgPath);

            mySmallAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Finds this package's crop record and keeps the last match's index in currentPos and its old
     * path in mPath. It then replaces the path, or adds a record on the first save, and writes the
     * full list back to preferences.
     */
    private void saveClipImageToPreference(String mCurrentPhotoPath) {

        boolean isContains = false;
        for (int i = 0; i < clipImageBeanList.size(); i++) {
            ClipImageBean clipImageBean = clipImageBeanList.get(i);
            if (pkgName.equals(clipImageBean.clipPkgName)) {
                isContains = true;
                currentPos = i;
                mPath = clipImageBean.clipPath;
            }
        }

        if (isContains) {
            ClipImageBean clipImageBean = clipImageBeanList.get(currentPos);
            clipImageBean.clipPath = mCurrentPhotoPath;
            clipImageBeanList.set(currentPos, clipImageBean);
            // When a record is replaced, the old crop file is deleted from disk if it exists.
            // mPath is cleared only after that delete.
            if (!TextUtils.isEmpty(mPath)) {
                File oldFile = new File(mPath);
                if (oldFile.exists()) {
                    oldFile.delete();
                    mPath = null;
                }
            }
        } else {
            //该游戏图片是第一次裁剪保存
            ClipImageBean clipImageBean = new ClipImageBean();
            clipImageBean.clipPkgName = pkgName;
            clipImageBean.clipPath = mCurrentPhotoPath;
            clipImageBeanList.add(clipImageBean);
        }

        PreferencesUtil.setClipImageList(mContext, clipImageBeanList);
    }

    /**
     * Same lookup, replace-or-add and write-back as saveClipImageToPreference, using the small
     * clip list and its own preference key.
     */
    private void saveSmallClipImageToPreference(String mCurrentPhotoPath) {

        boolean isContains = false;
        for (int i = 0; i < smallClipImageBeanList.size(); i++) {
            ClipImageBean clipImageBean = smallClipImageBeanList.get(i);
            if (pkgName.equals(clipImageBean.clipPkgName)) {
                isContains = true;
                currentPos = i;
                mPath = clipImageBean.clipPath;
            }
        }

        if (isContains) {
            ClipImageBean clipImageBean = smallClipImageBeanList.get(currentPos);
            clipImageBean.clipPath = mCurrentPhotoPath;
            smallClipImageBeanList.set(currentPos, clipImageBean);
            if (!TextUtils.isEmpty(mPath)) {
                File oldFile = new File(mPath);
                if (oldFile.exists()) {
                    oldFile.delete();
                    mPath = null;
                }
            }
        } else {
            //该游戏图片是第一次裁剪保存
            ClipImageBean clipImageBean = new ClipImageBean();
            clipImageBean.clipPkgName = pkgName;
            clipImageBean.clipPath = mCurrentPhotoPath;
            smallClipImageBeanList.add(clipImageBean);
        }

        PreferencesUtil.setSmallClipImageList(mContext, smallClipImageBeanList);
    }

    /**
     * A click on back_view closes the screen the same way as the toolbar's back button.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_view:
                finish();
                break;
        }
    }

    /**
     * Every close, including the toolbar back path, goes through here so the slide-down exit
     * animation always plays.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_down_out);
    }

    /**
     * Big-cover list. Position 0 shows the default label, the middle positions show images, and
     * the last position opens the gallery. Each slot's highlight comes from the flag at the same
     * index in bigSelectedList.
     */
    private class MyBigAdapter extends RecyclerView.Adapter<MyBigAdapter.ViewHolder> implements View.OnClickListener {

        /**
         * The first and last slots use the text layout, type 0. Middle slots use the image layout,
         * type 1.
         */
        private static final int ITEM_TYPE_NORMAL = 1;

        private static final int ITEM_TYPE_DEFAULT = 0;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = null;
            if (viewType == ITEM_TYPE_DEFAULT) {
                view = View.inflate(mContext, R.layout.item_big_cover_default, null);
            } else {
                view = View.inflate(mContext, R.layout.item_big_cover, null);
            }
            ViewHolder mViewHolder = new ViewHolder(view);
            // The adapter is the single click listener for every item. onClick tells items apart
            // by the position stored as the view tag in onBindViewHolder.
            view.setOnClickListener(this);
            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            // The tag is refreshed on every bind, so a recycled view always reports its current
            // position.
            holder.itemView.setTag(position);

            if (position == 0) {

                holder.tvContent.setText(getString(R.string.cover_default));

                boolean isSelect = bigSelectedList.get(0);

                holder.tvContent.setSelected(isSelect);

            } else if (position == getItemCount() - 1) {

                holder.tvContent.setText(getString(R.string.cover_gallery));

                // The gallery slot reads the last flag, which matches getItemCount() - 1 because
                // both sizes are mImages.size() + 1.
                boolean isSelect = bigSelectedList.get(bigSelectedList.size() - 1);

                holder.tvContent.setSelected(isSelect);

            } else {

                if (mImages != null && mImages.size() > 0) {
                    for (int i = 1; i < mImages.size(); i++) {
                        Glide.with(mContext).load(mImages.get(i)).apply(requestOptions).into(holder.ivItemCoverbg);
                    }
                }

                boolean isSelect = bigSelectedList.get(position);

                holder.ivItemCoverbg.setSelected(isSelect);

            }

        }

        @Override
        public int getItemCount() {
            // Remote images plus the gallery slot, so two URLs give three slots. With no images
            // there are still two slots: default and gallery.
            if (mImages != null && mImages.size() > 0) {
                return mImages.size() + 1;
            }
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0 || position == getItemCount() - 1) {
                return ITEM_TYPE_DEFAULT;
            } else {
                return ITEM_TYPE_NORMAL;
            }
        }

        /**
         * Any slot but the last opens BigCoverEditPicturesActivity with that slot's URL and tag;
         * for example, tag 0 sends mImages.get(0). The last slot opens the system picker instead.
         */
        public void onClick(View v) {

            int position = getItemCount() - 1;

            int tag = (int) v.getTag();

            if (tag != position) {

                Intent intent = new Intent(mContext, BigCoverEditPicturesActivity.class);
                if (mImages != null && mImages.size() > 0) {
                    intent.putExtra("url", mImages.get(tag));
                } else {
                    intent.putExtra("url", "");
                }
                intent.putExtra("tag", tag);
                intent.putExtra("position", mPosition);
                intent.putExtra("pkgName", pkgName);
                startActivityForResult(intent, EDIT_PICTURES_REQUEST_CODE, ActivityOptions.makeCustomAnimation(NewChooseCoverActivity.this, R.anim.activity_up_in, R.anim.activity_alpha_out).toBundle());

            } else {
                // The generic image pick goes through the OPEN_ALBUM_REQUEST_CODE branch of
                // onActivityResult, which passes the photo on to cropping.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(intent, OPEN_ALBUM_REQUEST_CODE);
            }

        }

        /**
         * Holds the text label, used by the first and last slots, and the image, used by middle
         * slots.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView tvContent;
            private ImageView ivItemCoverbg;

            public ViewHolder(View itemView) {
                super(itemView);
                tvContent = itemView.findViewById(R.id.tv_content);
                ivItemCoverbg = itemView.findViewById(R.id.iv_item_coverbg);
            }
        }

    }

    /**
     * Small-cover list with the same slot layout and click rules as MyBigAdapter. It reads
     * mSmallImages and smallSelectedList.
     */
    private class MySmallAdapter extends RecyclerView.Adapter<MySmallAdapter.ViewHolder> implements View.OnClickListener {

        private static final int ITEM_TYPE_NORMAL = 1;

        private static final int ITEM_TYPE_DEFAULT = 0;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = null;
            if (viewType == ITEM_TYPE_DEFAULT) {
                view = View.inflate(mContext, R.layout.item_small_cover_default, null);
            } else {
                view = View.inflate(mContext, R.layout.item_small_cover, null);
            }
            ViewHolder mViewHolder = new ViewHolder(view);
            view.setOnClickListener(this);
            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            holder.itemView.setTag(position);

            if (position == 0) {

                holder.tvContent.setText(getString(R.string.cover_default));

                boolean isSelect = smallSelectedList.get(0);

                holder.tvContent.setSelected(isSelect);

            } else if (position == getItemCount() - 1) {

                holder.tvContent.setText(getString(R.string.cover_gallery));

                boolean isSelect = smallSelectedList.get(smallSelectedList.size() - 1);

                holder.tvContent.setSelected(isSelect);

            } else {

                if (mSmallImages != null && mSmallImages.size() > 0) {
                    for (int i = 1; i < mSmallImages.size(); i++) {
                        Glide.with(mContext).load(mSmallImages.get(i)).apply(requestOptions).into(holder.ivItemCoverbg);
                    }
                }

                boolean isSelect = smallSelectedList.get(position);

                holder.ivItemCoverbg.setSelected(isSelect);
            }

        }

        @Override
        public int getItemCount() {
            // Small images plus the gallery slot; the minimum of two slots applies when the list
            // is empty.
            if (mSmallImages != null && mSmallImages.size() > 0) {
                return mSmallImages.size() + 1;
            }
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0 || position == getItemCount() - 1) {
                return ITEM_TYPE_DEFAULT;
            } else {
                return ITEM_TYPE_NORMAL;
            }
        }

        /**
         * Non-gallery slots open SmallCoverEditPicturesActivity under
         * EDIT_PICTURES_REQUEST_CODE_SMALL. The gallery slot's pick returns under
         * OPEN_ALBUM_REQUEST_CODE_SMALL.
         */
        public void onClick(View v) {

            int position = getItemCount() - 1;

            int tag = (int) v.getTag();

            if (tag != position) {

                Intent intent = new Intent(mContext, SmallCoverEditPicturesActivity.class);
                if (mSmallImages != null && mSmallImages.size() > 0) {
                    intent.putExtra("url", mSmallImages.get(tag));
                } else {
                    intent.putExtra("url", "");
                }
                intent.putExtra("tag", tag);
                intent.putExtra("position", mPosition);
                intent.putExtra("pkgName", pkgName);
                startActivityForResult(intent, EDIT_PICTURES_REQUEST_CODE_SMALL, ActivityOptions.makeCustomAnimation(NewChooseCoverActivity.this, R.anim.activity_up_in, R.anim.activity_alpha_out).toBundle());

            } else {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(intent, OPEN_ALBUM_REQUEST_CODE_SMALL);
            }

        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView tvContent;
            private ImageView ivItemCoverbg;

            public ViewHolder(View itemView) {
                super(itemView);
                tvContent = itemView.findViewById(R.id.tv_content);
                ivItemCoverbg = itemView.findViewById(R.id.iv_item_coverbg);
            }
        }

    }

    /**
     * Adds a 20 px gap to the right of every item in both horizontal lists, including the last
     * item.
     */
    private class RecycleViewDivider extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(0, 0, 20, 0);
        }

    }

}
