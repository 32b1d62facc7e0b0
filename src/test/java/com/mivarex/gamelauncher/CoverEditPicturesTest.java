/*
 * Opens each cover editor with a game's package, a tag, a URL and a photo URI, presses Save or
 * Cancel, then checks the activity result, the changecover broadcasts caught by the receiver and
 * the lists PreferencesUtil keeps. A crop is saved by putting a bitmap in the crop view and
 * polling until the editor finishes, because a crop is not written during the click; a default
 * save or a cancel completes after one idle of the main looper. Big covers broadcast type 0 and
 * keep ClipInfoBean entries, while small covers and gallery crops marked isSmall broadcast type 1
 * and keep SmallClipInfoBean entries.
 */
package com.mivarex.gamelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.view.clipview.ClipInfoBean;
import com.mivarex.gamelauncher.view.clipview.SmallClipInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The cover editors: save a crop or the default cover, announce it and keep it per game. */
@RunWith(RobolectricTestRunner.class)
public class CoverEditPicturesTest {
    /**
     * The game every editor is opened for.
     */
    static final String PKG = "com.example.racing";
    /**
     * The cover URL passed to the editors; a big cover crop keeps it as imageUrl.
     */
    static final String URL = "https://images.example/cover/big_2.jpg";

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final List<Intent> mCovers = new ArrayList<>();

    @Before
    public void setUp() {
        OfflineGlide.install(mApp);
        ContextCompat.registerReceiver(mApp, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mCovers.add(intent);
            }
        }, new IntentFilter("changecover"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Sets every extra the editors read in these tests; fromPage is null except in the wallpaper
     * case.
     */
    private Activity open(Class<? extends Activity> editor, int tag, String fromPage) {
        Intent intent = new Intent(mApp, editor).putExtra("pkgName", PKG).putExtra("tag", tag)
                .putExtra("url", URL).putExtra("position", 1)
                .putExtra("photoUri", "content://media/external/images/7").putExtra("fromPage", fromPage);
        return Robolectric.buildActivity(editor, intent).setup().get();
    }

    /** Shows a picture in the crop view, presses Save and waits for the io thread's answer. */
    private ShadowActivity cropAndSave(Activity activity) throws InterruptedException {
        // A 300 by 200 solid red bitmap gives the crop view content, so the written file is not
        // empty.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ImageView clip = activity.findViewById(R.id.clip_image_view);
        clip.setImageBitmap(picture);
        // Idle first so the new image is in place before Save crops it.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_save).performClick();
        // Polls up to 200 times at 10 ms, about two seconds, because the editor finishes only
        // after the file has been written.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        return shadowOf(activity);
    }

    private static ClipInfoBean clipInfo(String pkg) {
        ClipInfoBean bean = new ClipInfoBean();
        bean.pkg = pkg;
        bean.imageUrl = URL;
        // Nine floats, the size a 3 by 3 Matrix fills through getValues. They are left at zero
        // with scale 1, since the tests only read pkg and imageUrl.
        bean.matrixValues = new float[9];
        bean.mInitScale = 1f;
        return bean;
    }

    @Test
    public void bigCoverCropIsWrittenAnnouncedAndKept() throws Exception {
        ShadowActivity editor = cropAndSave(open(BigCoverEditPicturesActivity.class, 1, null));

        Intent result = editor.getResultIntent();
        assertEquals(Activity.RESULT_OK, editor.getResultCode());
        assertEquals(1, result.getIntExtra("tag", -1));
        // The result names the written file, which must be non-empty and inside a folder named
        // clipImage.
        File file = new File(result.getStringExtra("imagePath"));
        assertTrue(file.length() > 0);
        assertEquals("clipImage", file.getParentFile().getName());
        // Exactly one broadcast, carrying the same path, the package and type 0.
        assertEquals(1, mCovers.size());
        assertEquals(file.getPath(), mCovers.get(0).getStringExtra("path"));
        assertEquals(PKG, mCovers.get(0).getStringExtra("pkgName"));
        assertEquals(0, mCovers.get(0).getIntExtra("type", -1));
        List<ClipInfoBean> kept = PreferencesUtil.getClipInfoList(mApp);
        assertEquals(PKG, kept.get(0).pkg);
        assertEquals(URL, kept.get(0).imageUrl);
    }

    @Test
    public void bigCoverDefaultDropsTheCropOfThatGameOnly() {
        List<ClipInfoBean> saved = new ArrayList<>();
        saved.add(clipInfo("com.example.puzzle"));
        saved.add(clipInfo(PKG));
        PreferencesUtil.setClipInfoList(mApp, saved);

        // Tag 0 is the default cover, so Save needs no crop and finishes after one idle.
        Activity activity = open(BigCoverEditPicturesActivity.class, 0, null);
        activity.findViewById(R.id.tv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity editor = shadowOf(activity);
        assertEquals("default", editor.getResultIntent().getStringExtra("imagePath"));
        // The default is broadcast as an empty path, and only PKG's entry is dropped from the two
        // saved.
        assertEquals("", mCovers.get(0).getStringExtra("path"));
        List<ClipInfoBean> kept = PreferencesUtil.getClipInfoList(mApp);
        assertEquals(1, kept.size());
        assertEquals("com.example.puzzle", kept.get(0).pkg);
    }

    @Test
    public void cancelGivesAnEmptyPathAndNoBroadcast() {
        Activity activity = open(SmallCoverEditPicturesActivity.class, 1, null);
        // Cancel returns an empty imagePath and sends no broadcast.
        activity.findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("imagePath"));
        assertTrue(mCovers.isEmpty());
    }

    @Test
    public void smallCoverDefaultIsAnnouncedAsTypeOne() {
        List<SmallClipInfoBean> saved = new ArrayList<>();
        SmallClipInfoBean bean = new SmallClipInfoBean();
        bean.pkg = PKG;
        bean.imageUrl = URL;
        saved.add(bean);
        PreferencesUtil.setSmallClipInfoList(mApp, saved);

        Activity activity = open(SmallCoverEditPicturesActivity.class, 0, null);
        activity.findViewById(R.id.tv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, mCovers.get(0).getIntExtra("type", -1));
        assertEquals("default", shadowOf(activity).getResultIntent().getStringExtra("imagePath"));
        // The small default drops PKG's small entry, which leaves the list empty.
        assertTrue(PreferencesUtil.getSmallClipInfoList(mApp).isEmpty());
    }

    @Test
    public void smallCoverCropGoesToItsOwnFolderAndList() throws Exception {
        ShadowActivity editor = cropAndSave(open(SmallCoverEditPicturesActivity.class, 2, null));

        File file = new File(editor.getResultIntent().getStringExtra("imagePath"));
        // Small crops go to clipSmallImage, apart from big ones in clipImage.
        assertEquals("clipSmallImage", file.getParentFile().getName());
        assertEquals(1, mCovers.get(0).getIntExtra("type", -1));
        assertEquals(PKG, PreferencesUtil.getSmallClipInfoList(mApp).get(0).pkg);
    }

    @Test
    public void galleryCropForACoverKeepsThePhotoUri() throws Exception {
        // No url extra is passed here; the kept imageUrl equals photoUri.
        Intent intent = new Intent(mApp, EditPicturesActivity.class).putExtra("pkgName", PKG)
                .putExtra("tag", 2).putExtra("isSmall", true).putExtra("fromPage", "fromCover")
                .putExtra("photoUri", "content://media/external/images/7");
        ShadowActivity editor = cropAndSave(Robolectric.buildActivity(EditPicturesActivity.class, intent).setup().get());

        assertEquals(2, editor.getResultIntent().getIntExtra("tag", -1));
        assertEquals(1, mCovers.get(0).getIntExtra("type", -1));
        SmallClipInfoBean kept = PreferencesUtil.getSmallClipInfoList(mApp).get(0);
        assertEquals("content://media/external/images/7", kept.imageUrl);
    }

    @Test
    public void galleryCropForTheWallpaperIsNotACover() throws Exception {
        ShadowActivity editor = cropAndSave(open(EditPicturesActivity.class, 0, "fromWallpaper"));

        // A crop from the wallpaper page is written under a wallpaper folder, with no broadcast
        // and no cover entry. The list may be null when nothing was ever saved.
        File file = new File(editor.getResultIntent().getStringExtra("imagePath"));
        assertEquals("wallpaper", file.getParentFile().getName());
        assertTrue(mCovers.isEmpty());
        assertTrue(PreferencesUtil.getClipInfoList(mApp) == null || PreferencesUtil.getClipInfoList(mApp).isEmpty());
    }
}
