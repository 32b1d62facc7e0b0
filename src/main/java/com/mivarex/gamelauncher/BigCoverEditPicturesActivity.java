/*
 * Shows a cover image in a crop view and, on save, either clips and stores the cropped bitmap or
 * reverts the package's cover to a default wallpaper. Each outcome is reported both as an
 * ACTION_CHANGE_COVER broadcast and as the activity result. Launch extras are read in initData
 * before initView, because initView picks its mode and image from tag, url, position and pkgName.
 * A per-package list of ClipInfoBean records, loaded from and written back through
 * PreferencesUtil, keeps the source url and crop matrix so a later edit of the same package can
 * reopen at the previous crop. Clipping and file writing run on an RxJava io thread, and the
 * result is handled on the main thread before finishing.
 */
package com.mivarex.gamelauncher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.view.clipview.ClipInfoBean;
import com.mivarex.gamelauncher.view.clipview.NewClipImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BigCoverEditPicturesActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private TextView tvCancel;
    private TextView tvSave;
    private NewClipImageView clipImageView;
    private RequestOptions requestOptions;
    /**
     * Fallback images for the read-only mode when no url is given; one is chosen by position
     * modulo this array's length.
     */
    private int[] wallpapers = {R.drawable.default_wallpaper_1, R.drawable.default_wallpaper_2,
            R.drawable.default_wallpaper_3, R.drawable.default_wallpaper_4};
    /**
     * Broadcast action sent with the keys path, pkgName and type whenever the cover is saved or
     * reset to default.
     */
    public static final String ACTION_CHANGE_COVER = "changecover";
    private String url;
    /**
     * Stored crop records, one per package in normal use; lookups take the last entry whose pkg
     * equals pkgName.
     */
    private List<ClipInfoBean> clipInfoBeanList;
    private String pkgName;
    /**
     * Mode switch from the launch intent: 0 means a read-only preview whose save resets to
     * default, any other value enables cropping.
     */
    private int tag;
    private int mPosition;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pictures);
        mContext = this;
        // Both placeholder and error use the same default wallpaper, so a failed url load still
        // shows an image.
        requestOptions = new RequestOptions().placeholder(R.drawable.default_wallpaper).error(R.drawable.default_wallpaper);
        initData();
        initView();
    }

    private void initView() {
        clipImageView = findViewById(R.id.clip_image_view);
        // Crop frame ratio of 1080 to 600, about 1.8 wide for each unit of height.
        clipImageView.setAspect(1080, 600);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvCancel.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        if (tag == 0) {
            if (TextUtils.isEmpty(url)) {
                // With no url the wallpaper is picked by position, for example position 5 gives 5
                // % 4 = 1, the second default wallpaper.
                Glide.with(mContext).load(wallpapers[mPosition % wallpapers.length]).into(clipImageView);
            } else {
                loadUrlResouce();
            }
            // Disabling operation also decides what save does, since onClick checks getCanOperate
            // to pick clipping or reset.
            clipImageView.setCanOperate(false);
        } else {
            boolean isContain = false;
            int pos = -1;
            // The loop has no break, so if several entries share pkgName the last one is used.
            for (int i = 0; i < clipInfoBeanList.size(); i++)
                if (clipInfoBeanList.get(i).pkg.equals(pkgName)) {
                    isContain = true;
                    pos = i;
                }
            if (isContain) {
                ClipInfoBean clipInfoBean = clipInfoBeanList.get(pos);
                String clipurl = clipInfoBean.imageUrl;
                if (!TextUtils.isEmpty(clipurl)) {
                    // Only a stored http or https image url restores the old crop matrix; any
                    // other stored value just loads url with no crop applied.
                    if (clipurl.startsWith("http") || clipurl.startsWith("https")) {
                        recoverAfterClipPosition(url, clipInfoBean);
                    } else {
                        loadUrlResouce();
                    }
                } else {
                    loadUrlResouce();
                }
            } else {
                loadUrlResouce();
            }
            clipImageView.setCanOperate(true);
        }
    }

    /**
     * Loads the launch url with placeholder and error images, leaving the view's default matrix in
     * place.
     */
    private void loadUrlResouce() {
        Glide.with(mContext).load(url).apply(requestOptions).into(clipImageView);
    }

    /**
     * Reloads the image and reapplies a saved crop by scaling and shifting the view's scale matrix
     * to the stored values.
     */
    private void recoverAfterClipPosition(String url, ClipInfoBean clipInfoBean) {
        // Deferred with post so the load and the matrix work start from the view's message queue
        // instead of inside initView.
        clipImageView.post(new Runnable() {
            @Override
            public void run() {
                Glide.with(mContext).load(url).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure itself; no saved crop is
                        // applied.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        // Because onResourceReady returns true, Glide does not set the drawable,
                        // so it is set here before the matrix is changed.
                        clipImageView.setImageDrawable(resource);
                        float[] values = clipInfoBean.matrixValues;
                        Matrix matrix = clipImageView.getScaleMatrix();
                        float[] saveValues = clipImageView.getClipMatrixValues();
                        float saveDx = saveValues[Matrix.MTRANS_X];
                        float saveDy = saveValues[Matrix.MTRANS_Y];
                        float saveScale = values[Matrix.MSCALE_X];
                        float tranX = values[Matrix.MTRANS_X];
                        float tranY = values[Matrix.MTRANS_Y];
                        // current is the ratio of the saved scale to the saved initial scale, for
                        // example 3 / 1.5 = 2. postScale multiplies the existing translation by
                        // current, so a start offset of saveDx becomes saveDx*2, and the following
                        // postTranslate adds tranX - saveDx*2, which leaves the x offset at tranX;
                        // y works the same way.
                        float current = saveScale / clipInfoBean.mInitScale;
                        if (current != 1.0f) {
                            matrix.postScale(current, current);
                        }
                        //目标位置移动的距离，相减就是要移动的距离
                        matrix.postTranslate(tranX - saveDx * current, tranY - saveDy * current);
                        clipImageView.setImageMatrix(matrix);
                        return true;
                    }
                }).into(clipImageView);
            }
        });
    }


    /**
     * Must run before initView, which reads every field set here; a missing list from preferences
     * becomes an empty one so later loops and size checks need no null test.
     */
    private void initData() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        tag = intent.getIntExtra("tag", 0);
        mPosition = intent.getIntExtra("position",0);
        pkgName = intent.getStringExtra("pkgName");
        clipInfoBeanList = PreferencesUtil.getClipInfoList(mContext);
        if (clipInfoBeanList == null) {
            clipInfoBeanList = new ArrayList<>();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // In edit mode save clips the image; in read-only mode it resets this package to
                // the default cover.
                if (clipImageView.getCanOperate()) {
                    clipImage();
                } else {
                    Intent mIntent = new Intent();
                    mIntent.setAction(ACTION_CHANGE_COVER);
                    // An empty path in the broadcast marks a return to the default cover.
                    mIntent.putExtra("path", "");
                    mIntent.putExtra("pkgName", pkgName);
                    mIntent.putExtra("type", 0);
                    sendBroadcast(mIntent);

                    // The package's stored crop is dropped so a later edit starts without the old
                    // matrix.
                    if (clipInfoBeanList.size() > 0) {
                        for (int i = 0; i < clipInfoBeanList.size(); i++)
                            if (clipInfoBeanList.get(i).pkg.equals(pkgName)) {
                                clipInfoBeanList.remove(i);
                            }
                    }
                    PreferencesUtil.setClipInfoList(mContext, clipInfoBeanList);

                    Intent intent = new Intent();
                    // The result path "default" tells the caller the default cover was chosen, and
                    // tag is returned with it.
                    intent.putExtra("imagePath", "default");
                    intent.putExtra("tag", tag);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.tv_cancel:
                Intent intent = new Intent();
                // Cancel returns RESULT_OK with an empty imagePath and no tag, so callers must
                // treat an empty path as no change.
                intent.putExtra("imagePath", "");
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }


    /**
     * 裁剪图片
     */
    private void clipImage() {
        // Clips and saves off the main thread, then broadcasts the new path, sets the result and
        // stores the crop state for pkgName.
        Observable.create(new Observable.OnSubscribe<String>(){
            @Override
            public void call(Subscriber<? super String> subscriber) {
                Bitmap bitmap = clipImageView.clip();
                String path = null;
                if (bitmap != null) {
                    path = saveBitmaptoLocal(mContext, bitmap, System.currentTimeMillis() + "");
                }
                // A null path is still emitted when clipping or saving fails, so the subscriber
                // always runs and can finish the activity.
                subscriber.onNext(path);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // For a null path no broadcast, result or crop record is written; only finish
                // runs.
                if (s != null) {
                    Intent intent = new Intent();
                    intent.setAction(ACTION_CHANGE_COVER);
                    intent.putExtra("path", s);
                    intent.putExtra("pkgName", pkgName);
                    intent.putExtra("type", 0);
                    sendBroadcast(intent);

                    Intent data = new Intent();
                    data.putExtra("imagePath", s);
                    data.putExtra("tag", tag);
                    setResult(RESULT_OK, data);

                    // The crop record keeps the launch url, the current clip matrix values and the
                    // initial scale, which recoverAfterClipPosition later uses to compute the
                    // restore ratio.
                    if (clipInfoBeanList.size() == 0) {
                        ClipInfoBean clipInfoBean = new ClipInfoBean();
                        clipInfoBean.pkg = pkgName;
                        clipInfoBean.imageUrl = url;
                        clipInfoBean.matrixValues = clipImageView.getClipMatrixValues();
                        clipInfoBean.mInitScale = clipImageView.mInitScale;
                        clipInfoBeanList.add(clipInfoBean);
                        PreferencesUtil.setClipInfoList(mContext, clipInfoBeanList);
                    } else {
                        boolean isContain = false;
                        int pos = -1;
                        for (int i = 0; i < clipInfoBeanList.size(); i++)
                            if (clipInfoBeanList.get(i).pkg.equals(pkgName)) {
                                isContain = true;
                                pos = i;
                            }
                        // An existing record for the package is updated in place; otherwise a new
                        // one is appended, and the list is written back in both cases.
                        if (isContain) {
                            ClipInfoBean clipInfoBean = clipInfoBeanList.get(pos);
                            clipInfoBean.imageUrl = url;
                            clipInfoBean.matrixValues = clipImageView.getClipMatrixValues();
                            clipInfoBean.mInitScale = clipImageView.mInitScale;
                            PreferencesUtil.setClipInfoList(mContext, clipInfoBeanList);
                        } else {
                            ClipInfoBean clipInfoBean = new ClipInfoBean();
                            clipInfoBean.pkg = pkgName;
                            clipInfoBean.imageUrl = url;
                            clipInfoBean.matrixValues = clipImageView.getClipMatrixValues();
                            clipInfoBean.mInitScale = clipImageView.mInitScale;
                            clipInfoBeanList.add(clipInfoBean);
                            PreferencesUtil.setClipInfoList(mContext, clipInfoBeanList);
                        }
                    }
                }
                // Called whether or not saving worked, so the screen always closes after a save
                // attempt.
                finish();
            }
        });
    }

    /**
     * 保存图片到本地
     */
    public String saveBitmaptoLocal(Context context, Bitmap bitmap, String fileName) {
        // Writes the bitmap as a JPEG named fileName in a clipImage folder under the external
        // cache directory and returns its absolute path, or null if writing fails.
        File file = new File(context.getExternalCacheDir().getPath() + File.separator + "clipImage");
        if (!file.exists()) {
            try {
                file.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The name is the caller's timestamp without an extension, for example
        // clipImage/1650000000000.
        String newUrl = context.getExternalCacheDir().getPath() + File.separator + "clipImage" + File.separator + fileName;
        file = new File(newUrl);
        // Any existing file of that name is deleted first so the new image replaces it.
        if (file.exists()) {
            file.delete();
        }
        {
            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);//第一个参数用来指定保存的格式，第二个参数表示保存图片的质量，
                // 可选值是0到100，数值越小图片质量越低，但占的内存和磁盘空间也就越小，而quality值为100，则表示最高质量压缩，占的空间也就越高

                out.flush();
                out.close();
            } catch (IOException e) {
                // On IOException null is returned, and clipImage then skips the broadcast and
                // result.
                return null;
            }
        }
        return file.getAbsolutePath();
    }

    @Override
    public void finish() {
        super.finish();
        // A zero enter animation with a slide-down exit is applied to every finish, including
        // cancel and save.
        overridePendingTransition(0, R.anim.activity_down_out);
    }
}
