/*
 * Tests of the theme page: choosing a static, live or gallery wallpaper and a list style, and what
 * the page stores through PreferencesUtil and returns in its result intent. setUp stores wallpaper
 * style 2 with "wallpaper_style_five" before each test, so the page opens with tile five selected.
 * Results are read from the activity's shadow after finish.
 */
package com.mivarex.gamelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.mivarex.gamelauncher.dynamicui.WallpaperManager;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.view.MyTextureView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The theme page: the wallpaper choice and the list style, stored and handed back. */
@RunWith(RobolectricTestRunner.class)
public class PersonalityThemeActivityTest {
    /**
     * A new test instance is made for each test, so each test gets the application of its own
     * sandbox.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The home screen gives the wallpaper manager its context before the page can be opened.
        WallpaperManager.getInstance().setApplicationContext(mApp);
        // Style 2 goes with the static tiles, as the click on tile four keeps style 2 and changes
        // only the stored name.
        PreferencesUtil.saveWallpaperStyle(mApp, 2);
        PreferencesUtil.saveWallpaperBg(mApp, "wallpaper_style_five");
    }

    private static Activity open() {
        return Robolectric.buildActivity(PersonalityThemeActivity.class).setup().get();
    }

    private static boolean selected(Activity activity, int id) {
        return activity.findViewById(id).isSelected();
    }

    @Test
    public void staticWallpaperChoiceIsStoredAndTipOnlyWhenChanged() {
        Activity activity = open();
        assertTrue(selected(activity, R.id.layout_style_five));
        assertFalse(selected(activity, R.id.layout_style_four));

        activity.findViewById(R.id.layout_style_four).performClick();
        assertTrue(selected(activity, R.id.layout_style_four));
        assertFalse(selected(activity, R.id.layout_style_five));
        assertEquals(2, PreferencesUtil.getWallpaperStyle(mApp));
        assertEquals("wallpaper_style_four", PreferencesUtil.getWallpaperBg(mApp));
        activity.finish();
        // The result intent is read only after finish; "isNeedTip" is true because the stored
        // wallpaper differs from the one the page opened with.
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("wallpaper_style_four", result.getStringExtra("wallpaperPath"));
        assertTrue(result.getBooleanExtra("isNeedTip", false));

        // Changed and changed back: nothing to save.
        Activity again = open();
        // Reopened with "wallpaper_style_four" stored, the page goes to five and back to four;
        // ending where it started gives "isNeedTip" false, and the default true makes the
        // assertion fail if the extra is missing.
        again.findViewById(R.id.layout_style_five).performClick();
        again.findViewById(R.id.layout_style_four).performClick();
        again.finish();
        assertFalse(shadowOf(again).getResultIntent().getBooleanExtra("isNeedTip", true));
    }

    @Test
    public void liveWallpaperPlaysInItsTileUntilAStaticOneIsChosen() {
        Activity activity = open();
        ViewGroup tile = activity.findViewById(R.id.layout_wallpaper_gif_two);
        // A live wallpaper tile stores style 1 and the name of the video file, and plays it in a
        // MyTextureView put in as the tile's first child.
        tile.performClick();
        assertEquals(1, PreferencesUtil.getWallpaperStyle(mApp));
        assertEquals("live_wallpaper1.mp4", PreferencesUtil.getWallpaperBg(mApp));
        assertTrue(tile.getChildAt(0) instanceof MyTextureView);

        // Choosing a static tile removes the player from the live tile and shows its
        // iv_dynamic_two image again.
        activity.findViewById(R.id.layout_style_six).performClick();
        assertFalse(tile.getChildAt(0) instanceof MyTextureView);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_dynamic_two).getVisibility());
        assertEquals("wallpaper_style_six", PreferencesUtil.getWallpaperBg(mApp));
    }

    @Test
    public void listStyleIsRestoredAndStored() {
        // Stored list style 1 maps to the second radio button; the first one stores 0.
        PreferencesUtil.saveListViewStyle(mApp, 1);
        Activity activity = open();
        assertTrue(((RadioButton) activity.findViewById(R.id.btn_list_view_two)).isChecked());

        activity.findViewById(R.id.btn_list_view_one).performClick();
        assertEquals(0, PreferencesUtil.getListViewStyle(mApp));
    }

    @Test
    public void galleryPhotoBecomesTheWallpaperAfterCropping() {
        Activity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.photo_wallpaper).performClick();
        // The photo tile starts a pick for a result; the test answers it by hand through the
        // shadow.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The picked URI is not stored yet: it goes on to EditPicturesActivity as the "photoUri"
        // string, with "fromPage" set to "fromWallpaper".
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/9")));
        Intent edit = shadow.getNextStartedActivityForResult().intent;
        assertEquals(EditPicturesActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("fromWallpaper", edit.getStringExtra("fromPage"));
        assertEquals("content://media/external/images/9", edit.getStringExtra("photoUri"));

        // Cancelling the editor keeps the old wallpaper.
        shadow.receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("imagePath", ""));
        // An empty "imagePath" in the editor's result, even with RESULT_OK, leaves the stored
        // wallpaper unchanged.
        assertEquals("wallpaper_style_five", PreferencesUtil.getWallpaperBg(mApp));

        // A non-empty path is stored with style 0 and selects the album tile in place of the
        // static one.
        shadow.receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("imagePath", "/sdcard/wallpaper/1"));
        assertEquals(0, PreferencesUtil.getWallpaperStyle(mApp));
        assertEquals("/sdcard/wallpaper/1", PreferencesUtil.getWallpaperBg(mApp));
        assertTrue(selected(activity, R.id.layout_wallpaper_photo_album));
        assertFalse(selected(activity, R.id.layout_style_five));
    }
}
