/*
 * Stores the offered covers in the launcher's preferences and registers a receiver that records
 * every changecover broadcast. Each test then opens a cover picker for one game and checks which
 * row is selected, what was broadcast and what PreferencesUtil keeps. Rows are found through the
 * picker's RecyclerView by adapter position, and a row's selection is read from its picture view,
 * or from its text view when it has no picture. Gallery and editor results are fed back with
 * ShadowActivity.receiveResult, matched to the intent the picker started.
 */
package com.mivarex.gamelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.view.clipview.ClipImageBean;
import com.mivarex.gamelauncher.view.clipview.ClipInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The cover pickers of one game: preset covers, the gallery choice and the saved choice. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCoverTest {
    /**
     * The game whose covers are offered and saved.
     */
    private static final String PKG = "com.example.racing";
    /**
     * The two offered big covers; in the picker, clicking row 1 applies BIG_1.
     */
    private static final String BIG_0 = "https://images.example/racing/big_0.jpg";
    private static final String BIG_1 = "https://images.example/racing/big_1.jpg";

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * changecover broadcasts in the order they arrive, filled by the receiver registered in setUp.
     */
    private final List<Intent> mCovers = new ArrayList<>();

    @Before
    public void setUp() {
        OfflineGlide.install(mApp);
        // The separator closes one JSON string and opens the next, so the images array holds two
        // entries, BIG_0 then BIG_1.
        offerCovers(BIG_0 + "\",\"" + BIG_1);
        // Registered on the application rather than on an activity, so it keeps receiving across
        // every picker and editor opened in the test.
        ContextCompat.registerReceiver(mApp, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mCovers.add(intent);
            }
        }, new IntentFilter("changecover"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /** The covers the server offered for the game, as the launcher keeps them. */
    private void offerCovers(String images) {
        // Stored as the server's JSON: Succ 1 and one Data entry for PKG, whose images array is
        // built from the argument and whose mid_images holds one fixed URL. commit writes
        // synchronously, before the picker that opens next reads it.
        mApp.getSharedPreferences(DataAnalysisInstance.PREFERENCE_BACKGROUND_IMAGEBEAN, Context.MODE_PRIVATE).edit()
                .putString("imageBean", "{\"Succ\":1,\"Data\":[{\"module\":\"" + PKG + "\",\"images\":[\""
                        + images + "\"],\"mid_images\":[\"https://images.example/racing/mid_0.jpg\"]}]}")
                .commit();
    }

    private <T extends Activity> T open(Class<T> picker) {
        // Every open passes position 1; the tests never vary it.
        Intent intent = new Intent(mApp, picker).putExtra("appName", "Racing Rivals")
                .putExtra("pkgName", PKG).putExtra("position", 1);
        return Robolectric.buildActivity(picker, intent).setup().get();
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.big_recyclerview);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // only ask for rows shown after setup.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The selected state of a row: the word of the first and last rows, the picture of the others. */
    private static boolean selected(Activity activity, int position) {
        View row = row(activity, position);
        View picture = row.findViewById(R.id.iv_item_coverbg);
        return (picture != null ? picture : row.findViewById(R.id.tv_content)).isSelected();
    }

    private static void saveChoice(Context context, String imageUrl) {
        ClipInfoBean bean = new ClipInfoBean();
        bean.pkg = PKG;
        bean.imageUrl = imageUrl;
        // Replaces the whole clip info list with a single entry for PKG.
        PreferencesUtil.setClipInfoList(context, Collections.singletonList(bean));
    }

    @Test
    public void presetCoverIsAppliedAnnouncedAndKept() {
        Activity activity = open(ChooseCoverTwoActivity.class);
        // With nothing saved yet, row 0 starts selected.
        assertTrue(selected(activity, 0));

        row(activity, 1).performClick();
        // Draining the main looper lets the broadcast reach the receiver before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(BIG_1, mCovers.get(0).getStringExtra("path"));
        // type 0 marks a big cover change; the small cover editors send 1.
        assertEquals(0, mCovers.get(0).getIntExtra("type", -1));
        assertEquals(BIG_1, PreferencesUtil.getClipImageList(mApp).get(0).clipPath);
        assertEquals(BIG_1, PreferencesUtil.getClipInfoList(mApp).get(0).imageUrl);
        // Selection moves rather than adds, so row 0 is no longer selected.
        assertFalse(selected(activity, 0));
        assertTrue(selected(activity, 1));
    }

    @Test
    public void savedChoiceIsSelectedOnReopen() {
        saveChoice(mApp, BIG_1);
        Activity preset = open(ChooseCoverTwoActivity.class);
        assertTrue(selected(preset, 1));
        assertFalse(selected(preset, 2));

        // A local crop is the gallery choice.
        saveChoice(mApp, "content://media/external/images/7");
        Activity gallery = open(ChooseCoverTwoActivity.class);
        assertFalse(selected(gallery, 0));
        assertTrue(selected(gallery, 2));

        // An empty URL is the default cover, with a flag for every row of three covers.
        offerCovers(BIG_0 + "\",\"" + BIG_1 + "\",\"https://images.example/racing/big_2.jpg");
        saveChoice(mApp, "");
        Activity byDefault = open(ChooseCoverTwoActivity.class);
        assertTrue(selected(byDefault, 0));
        assertFalse(selected(byDefault, 1));
        assertFalse(selected(byDefault, 2));
    }

    @Test
    public void galleryPhotoIsCroppedThenKept() throws Exception {
        Activity activity = open(ChooseCoverTwoActivity.class);
        ShadowActivity shadow = shadowOf(activity);
        // Row 2 asks for a gallery photo through startActivityForResult.
        row(activity, 2).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A cancelled pick only shows a toast and starts nothing.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(mApp.getString(R.string.cancel_photo_selection), ShadowToast.getTextOfLatestToast());

        // A picked photo goes to the editor with its URI as a string, the page it came from and
        // the row's tag, 2.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/7")));
        Intent edit = shadow.getNextStartedActivityForResult().intent;
        assertEquals(EditPicturesActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("content://media/external/images/7", edit.getStringExtra("photoUri"));
        assertEquals("fromCover", edit.getStringExtra("fromPage"));
        assertEquals(2, edit.getIntExtra("tag", -1));

        // A second crop replaces the first, whose file is removed.
        File first = File.createTempFile("crop", ".jpg");
        // Both crops come back for tag 2. The first points at a real temp file, so its deletion
        // can be observed.
        shadow.receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("imagePath", first.getPath()).putExtra("tag", 2));
        shadow.receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("imagePath", "/sdcard/crop2.jpg").putExtra("tag", 2));
        shadowOf(Looper.getMainLooper()).idle();

        // Only the second crop is kept, and the first file is gone.
        assertFalse(first.exists());
        List<ClipImageBean> kept = PreferencesUtil.getClipImageList(mApp);
        assertEquals(1, kept.size());
        assertEquals("/sdcard/crop2.jpg", kept.get(0).clipPath);
        assertTrue(selected(activity, 2));
    }

    @Test
    public void presetOfTheOtherPickerOpensTheEditorAndItsDefaultResetsTheCover() {
        NewChooseCoverActivity activity = open(NewChooseCoverActivity.class);
        ShadowActivity shadow = shadowOf(activity);
        // In NewChooseCoverActivity a preset row opens the big cover editor instead of applying at
        // once. The url it passes is not among the offered covers, and the row's position goes as
        // the tag.
        row(activity, 1).performClick();
        Intent edit = shadow.getNextStartedActivityForResult().intent;
        assertEquals(BigCoverEditPicturesActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("https://images.example/cover/big_2.jpg", edit.getStringExtra("url"));
        assertEquals(1, edit.getIntExtra("tag", -1));
        assertEquals(PKG, edit.getStringExtra("pkgName"));

        // The editor's default result, imagePath default with tag 0, clears the kept path to an
        // empty string and moves the selection to row 0.
        shadow.receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("imagePath", "default").putExtra("tag", 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", PreferencesUtil.getClipImageList(mApp).get(0).clipPath);
        assertTrue(selected(activity, 0));
        assertFalse(selected(activity, 1));
    }
}
