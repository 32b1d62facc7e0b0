/*
 * Shows a cover image in a square clip view and, on save, crops it to a JPEG in the external
 * cache, announces it by broadcast and returns it to the caller. initData first reads the launch
 * extras (url, tag, position, pkgName) and the per-package clip records kept by PreferencesUtil.
 * initView then loads the image. With tag 0 the image is a read-only default or url image.
 * Otherwise it is editable, and a stored clip matrix is restored when the package's record has an
 * http image URL. Saving an editable view clips on an io thread and then writes or updates that
 * package's record on the main thread, while saving a read-only view drops the record and reports
 * "default".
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
import com.mivarex.gamelauncher.view.clipview.NewClipImageView;
import com.mivarex.gamelauncher.view.clipview.SmallClipInfoBean;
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

public class SmallCoverEditPicturesActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Broadcast action sent on both save paths; its extras carry path (empty for the default
     * cover), pkgName and type 1.
     */
    public static final String ACTION_CHANGE_COVER = "changecover";
    private NewClipImageView clipImageView;
    private Context mContext;
    private TextView tvCancel, tvSave;
    private String url, pkgName;
    /**
     * Saved clip records, at most one per package as written by clipImage; loaded in initData and
     * never null after it.
     */
    private List<SmallClipInfoBean> smallClipInfoBeanList;
    /**
     * Bundled fallback covers; tag 0 with no url picks one by position modulo 4, so position 6
     * gives index 2, the third image.
     */
    private int[] smallWallpapers = new int[]{R.drawable.default_wallpaper_small_1, R.drawable.default_wallpaper_small_2,
            R.drawable.default_wallpaper_small_3, R.drawable.default_wallpaper_small_4};
    /**
     * 0 shows the cover read-only and makes save reset it to default; any other value makes the
     * image movable and clippable.
     */
    private int tag;
    private int mPosition;
    /**
     * Placeholder and error image for loads made through loadResouce; the default-wallpaper branch
     * and the restore path do not apply these options.
     */
    private RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.default_wallpaper_small)
            .error(R.drawable.default_wallpaper_small);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pictures);
        // Set first because initData reads preferences with it and every Glide call uses it.
        mContext = this;
        // Extras and records must be loaded before initView, since dealWithCoverPicture reads tag,
        // url, mPosition and the record list.
        initData();
        initView();
    }

    private void initView() {
        clipImageView = findViewById(R.id.clip_image_view);
        // A 600:600 aspect gives a square clip frame.
        clipImageView.setAspect(600, 600);
        tvCancel = findViewById(R.id.tv_cancel);
        tvSave = findViewById(R.id.tv_save);
        tvCancel.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        dealWithCoverPicture();
    }

    private void dealWithCoverPicture() {
        // Read-only mode keeps no crop, so the view is locked once the image is requested.
        if (tag == 0) {
            if (TextUtils.isEmpty(url)) {
                Glide.with(mContext).load(smallWallpapers[mPosition % smallWallpapers.length]).into(clipImageView);
            } else {
                loadResouce(url);
            }
            clipImageView.setCanOperate(false);
        } else {
            int position = -1;
            boolean isClip = false;
            // Finds this package's record; if several match, the last one wins because position is
            // overwritten on each match.
            for (int i = 0; i < smallClipInfoBeanList.size(); i++) {
                if (smallClipInfoBeanList.get(i).pkg.equals(pkgName)) {
                    position = i;
                    isClip = true;
                }
            }
            if (isClip) {
                SmallClipInfoBean smallClipInfoBean = smallClipInfoBeanList.get(position);
                String imageUrl = smallClipInfoBean.imageUrl;
                if (!TextUtils.isEmpty(imageUrl)) {
                    // Only a stored http(s) image URL leads to restoring the saved matrix; an
                    // empty or other stored URL just loads url fresh.
                    if (imageUrl.startsWith("http") || imageUrl.startsWith("https")) {
                        recoverAfterClipPosition(url, smallClipInfoBean);
                    } else {
                        loadResouce(url);
                    }
                } else {
                    loadResouce(url);
                }
            } else {
                loadResouce(url);
            }
            // Editable mode, so a save here goes through clipImage.
            clipImageView.setCanOperate(true);
        }
    }

    private void loadResouce(String url) {
        Glide.with(mContext).load(url).apply(requestOptions).into(clipImageView);
    }

    private void recoverAfterClipPosition(String url, SmallClipInfoBean smallClipInfoBean) {
        // Runs on the view's message queue rather than inline in initView, so the view has a
        // chance to finish setup before the clip values are read.
        clipImageView.post(new Runnable() {
            @Override
            public void run() {
                Glide.with(mContext).load(url).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The drawable is set here and true is returned below, so Glide does not
                        // set it again and the restored matrix is kept.
                        clipImageView.setImageDrawable(resource);

                        // Restore the previously saved clip position and scale
                        float[] matrixValues = smallClipInfoBean.matrixValues;
                        Matrix matrix = clipImageView.getScaleMatrix();
                        float[] clipValues = clipImageView.getClipMatrixValues();
                        // In an Android 3x3 matrix value array, index 2 is the x translation,
                        // index 5 the y translation and index 0 the x scale.
                        float x1 = clipValues[2];
                        float y1 = clipValues[5];
                        float scaleX = matrixValues[0];

                        float transX = matrixValues[2];
                        float transY = matrixValues[5];

                        // Worked example: a saved scale of 2.0 with initial scale 1.0 gives ratio
                        // 2, so the fresh matrix is doubled; a saved translation of (-100, -50)
                        // with clip offset (50, 20) then gives a post-translate of (-200, -90).
                        float ratio = scaleX / smallClipInfoBean.mInitScale;
                        if (ratio != 1f) {
                            matrix.postScale(ratio, ratio);
                        }
                        float finalTransX = transX - x1 * ratio;
                        float finalTransY = transY - y1 * ratio;
                        matrix.postTranslate(finalTransX, finalTransY);
                        clipImageView.setImageMatrix(matrix);
                        return true;
                    }
                }).into(clipImageView);
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // Missing extras leave url and pkgName null and tag and position 0.
        url = intent.getStringExtra("url");
        tag = intent.getIntExtra("tag", 0);
        mPosition = intent.getIntExtra("position", 0);
        pkgName = intent.getStringExtra("pkgName");
        smallClipInfoBeanList = PreferencesUtil.getSmallClipInfoList(mContext);
        // A missing preference counts as no saved records, so later size() calls and loops never
        // see null.
        if (smallClipInfoBeanList == null) {
            smallClipInfoBeanList = new ArrayList<>();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Cancel still returns RESULT_OK and marks itself with an empty imagePath.
                Intent intent = new Intent();
                intent.putExtra("imagePath", "");
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_save:
                // This mirrors the mode set in dealWithCoverPicture: it is true only when tag was
                // non-zero.
                boolean canOperate = clipImageView.getCanOperate();
                if (canOperate) {
                    clipImage();
                } else {
                    //发广播
                    Intent broadIntent = new Intent();
                    broadIntent.setAction(ACTION_CHANGE_COVER);
                    // An empty path in the broadcast pairs with imagePath "default" in the result
                    // for this reset.
                    broadIntent.putExtra("path", "");
                    broadIntent.putExtra("pkgName", pkgName);
                    broadIntent.putExtra("type", 1);
                    sendBroadcast(broadIntent);
                    // Drops this package's stored clip, so a later edit loads the image fresh
                    // instead of restoring the old position.
                    if (smallClipInfoBeanList.size() > 0) {
                        for (int i = 0; i < smallClipInfoBeanList.size(); i++) {
                            String pkg = smallClipInfoBeanList.get(i).pkg;
                            if (pkg.equals(pkgName)) {
                                smallClipInfoBeanList.remove(i);
                            }
                        }
                    }
                    // Written back even when nothing was removed.
                    PreferencesUtil.setSmallClipInfoList(mContext, smallClipInfoBeanList);
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("imagePath", "default");
                    resultIntent.putExtra("tag", tag);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
                break;
        }
    }

    /**
     * Crops off the main thread and then, on the main thread, broadcasts the new file, sets the
     * result and stores this package's clip record. finish runs whether or not a file was written,
     * so a failed clip ends with the default RESULT_CANCELED.
     */
    private void clipImage() {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // clip() runs on the io thread here; a null bitmap skips the save and passes null
                // on.
                Bitmap bitmap = clipImageView.clip();
                String outPath = null;
                if (bitmap != null) {
                    // The current time in milliseconds gives each save its own file name, without
                    // an extension.
                    outPath = saveBitmaptoLocal(mContext, bitmap, System.currentTimeMillis() + "");
                }
                subscriber.onNext(outPath);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String path) {
                if (path != null) {
                    //发广播
                    Intent intent = new Intent();
                    intent.setAction(ACTION_CHANGE_COVER);
                    intent.putExtra("path", path);
                    intent.putExtra("pkgName", pkgName);
                    intent.putExtra("type", 1);
                    sendBroadcast(intent);
                    Intent mIntent = new Intent();
                    mIntent.putExtra("imagePath", path);
                    mIntent.putExtra("tag", tag);
                    setResult(RESULT_OK, mIntent);
                    // Each record stores url as the edited source, plus the clip matrix and
                    // initial scale that recoverAfterClipPosition later reads back.
                    if (smallClipInfoBeanList.size() == 0) {
                        SmallClipInfoBean smallClipInfoBean = new SmallClipInfoBean();
                        smallClipInfoBean.pkg = pkgName;
                        smallClipInfoBean.imageUrl = url;
                        float[] matrixValues = clipImageView.getClipMatrixValues();
                        smallClipInfoBean.matrixValues = matrixValues;
                        smallClipInfoBean.mInitScale = clipImageView.mInitScale;
                        smallClipInfoBeanList.add(smallClipInfoBean);
                        PreferencesUtil.setSmallClipInfoList(mContext, smallClipInfoBeanList);
                    } else {
                        // Updates this package's existing record in place, or appends a new one if
                        // none matches.
                        int position = -1;
                        boolean isClip = false;
                        for (int i = 0; i < smallClipInfoBeanList.size(); i++) {
                            if (smallClipInfoBeanList.get(i).pkg.equals(pkgName)) {
                                position = i;
                                isClip = true;
                            }
                        }
                        if (isClip) {
                            SmallClipInfoBean smallClipInfoBean = smallClipInfoBeanList.get(position);
                            smallClipInfoBean.imageUrl = url;
                            float[] matrixValues = clipImageView.getClipMatrixValues();
                            smallClipInfoBean.matrixValues = matrixValues;
                            smallClipInfoBean.mInitScale = clipImageView.mInitScale;
                            PreferencesUtil.setSmallClipInfoList(mContext, smallClipInfoBeanList);
                        } else {
                            SmallClipInfoBean smallClipInfoBean = new SmallClipInfoBean();
                            smallClipInfoBean.pkg = pkgName;
                            smallClipInfoBean.imageUrl = url;
                            float[] matrixValues = clipImageView.getClipMatrixValues();
                            smallClipInfoBean.matrixValues = matrixValues;
                            smallClipInfoBean.mInitScale = clipImageView.mInitScale;
                            smallClipInfoBeanList.add(smallClipInfoBean);
                            PreferencesUtil.setSmallClipInfoList(mContext, smallClipInfoBeanList);
                        }
                    }
                }
                finish();
            }
        });

    }

    public String saveBitmaptoLocal(Context context, Bitmap bmp, String picName) {
        // Files go into a clipSmallImage folder inside the app's external cache directory; mkdir
        // creates only that last level.
        File dir = new File(context.getExternalCacheDir().getPath() + File.separator + "clipSmallImage");
        if (!dir.exists()) {
            try {
                dir.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String fileName = context.getExternalCacheDir().getPath() + File.separator + "clipSmallImage" + File.separator + picName;
        File file = new File(fileName);
        // An existing file with the same name is replaced.
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 100; an IOException returns null, which clipImage treats as no
            // result.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation for the screen being returned to; this one leaves with
        // activity_down_out.
        overridePendingTransition(0, R.anim.activity_down_out);
    }

}
