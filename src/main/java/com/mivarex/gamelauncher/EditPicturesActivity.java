package com.mivarex.gamelauncher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.view.clipview.ClipInfoBean;
import com.mivarex.gamelauncher.view.clipview.NewClipImageView;
import com.mivarex.gamelauncher.view.clipview.SmallClipInfoBean;
import com.bumptech.glide.Glide;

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

/**
 * Crops a gallery photo (the photoUri extra). From the cover picker (fromPage "fromCover") it
 * crops a big cover, or a small one with isSmall, announces it with ACTION_CHANGE_COVER and keeps
 * the crop for the package; from the theme page ("fromWallpaper") it crops a screen-sized
 * wallpaper. The saved file's path comes back as imagePath, with the caller's tag.
 */
public class EditPicturesActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "EditPicturesActivity";
    public static final String ACTION_CHANGE_COVER = "changecover";
    public static final String FROM_COVER = "fromCover";
    public static final String FROM_WALLPAPER = "fromWallpaper";

    private Context mContext;
    private NewClipImageView mClipImageView;
    private String mPhotoUri;
    private String mFromPage;
    private String mPkgName;
    private boolean mIsSmall;
    private int mTag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pictures);
        mContext = this;
        Intent intent = getIntent();
        mPhotoUri = intent.getStringExtra("photoUri");
        mFromPage = intent.getStringExtra("fromPage");
        mPkgName = intent.getStringExtra("pkgName");
        mIsSmall = intent.getBooleanExtra("isSmall", false);
        mTag = intent.getIntExtra("tag", 0);

        mClipImageView = findViewById(R.id.clip_image_view);
        if (FROM_WALLPAPER.equals(mFromPage)) {
            // The wallpaper fills the screen, whose long side is its width.
            Point size = new Point();
            getWindowManager().getDefaultDisplay().getRealSize(size);
            mClipImageView.setAspect(Math.max(size.x, size.y), Math.min(size.x, size.y));
        } else if (mIsSmall) {
            mClipImageView.setAspect(600, 600);
        } else {
            mClipImageView.setAspect(1080, 600);
        }
        mClipImageView.setCanOperate(true);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        if (mPhotoUri != null) {
            Glide.with(mContext).load(Uri.parse(mPhotoUri)).into(mClipImageView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                clipImage();
                break;
            case R.id.tv_cancel:
                // Like the cover editors, Cancel reports RESULT_OK with an empty imagePath.
                Intent intent = new Intent();
                intent.putExtra("imagePath", "");
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Clips and writes the file on the io scheduler; the result is handled on the main thread. A
     * failed clip or write finishes without a result.
     */
    private void clipImage() {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                Bitmap bitmap = mClipImageView.clip();
                String path = null;
                if (bitmap != null) {
                    String dir = FROM_WALLPAPER.equals(mFromPage) ? "wallpaper"
                            : mIsSmall ? "clipSmallImage" : "clipImage";
                    path = saveBitmaptoLocal(mContext, bitmap, dir, System.currentTimeMillis() + "");
                }
                subscriber.onNext(path);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String path) {
                if (path != null) {
                    if (FROM_COVER.equals(mFromPage)) {
                        Intent intent = new Intent();
                        intent.setAction(ACTION_CHANGE_COVER);
                        intent.putExtra("path", path);
                        intent.putExtra("pkgName", mPkgName);
                        intent.putExtra("type", mIsSmall ? 1 : 0);
                        sendBroadcast(intent);
                        saveClipInfo();
                    }
                    Intent data = new Intent();
                    data.putExtra("imagePath", path);
                    data.putExtra("tag", mTag);
                    setResult(RESULT_OK, data);
                }
                finish();
            }
        });
    }

    /**
     * Keeps the package's crop with the photo's uri as its image url: a url that is not http(s)
     * tells the cover pickers that the gallery choice is selected.
     */
    private void saveClipInfo() {
        float[] values = mClipImageView.getClipMatrixValues();
        if (mIsSmall) {
            List<SmallClipInfoBean> list = PreferencesUtil.getSmallClipInfoList(mContext);
            if (list == null) {
                list = new ArrayList<>();
            }
            SmallClipInfoBean bean = null;
            for (SmallClipInfoBean item : list) {
                if (item.pkg.equals(mPkgName)) {
                    bean = item;
                }
            }
            if (bean == null) {
                bean = new SmallClipInfoBean();
                bean.pkg = mPkgName;
                list.add(bean);
            }
            bean.imageUrl = mPhotoUri;
            bean.matrixValues = values;
            bean.mInitScale = mClipImageView.mInitScale;
            PreferencesUtil.setSmallClipInfoList(mContext, list);
        } else {
            List<ClipInfoBean> list = PreferencesUtil.getClipInfoList(mContext);
            if (list == null) {
                list = new ArrayList<>();
            }
            ClipInfoBean bean = null;
            for (ClipInfoBean item : list) {
                if (item.pkg.equals(mPkgName)) {
                    bean = item;
                }
            }
            if (bean == null) {
                bean = new ClipInfoBean();
                bean.pkg = mPkgName;
                list.add(bean);
            }
            bean.imageUrl = mPhotoUri;
            bean.matrixValues = values;
            bean.mInitScale = mClipImageView.mInitScale;
            PreferencesUtil.setClipInfoList(mContext, list);
        }
    }

    /**
     * Writes the bitmap as a JPEG into the named folder of the external cache directory and
     * returns its path, or null when the write fails.
     */
    public String saveBitmaptoLocal(Context context, Bitmap bitmap, String dirName, String fileName) {
        File dir = new File(context.getExternalCacheDir(), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            Log.w(TAG, "saveBitmaptoLocal: " + e.getMessage());
            return null;
        }
        return file.getAbsolutePath();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_down_out);
    }
}
