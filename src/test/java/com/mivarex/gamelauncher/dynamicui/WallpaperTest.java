/*
 * Builds Wallpaper views in a Robolectric activity and checks two things: how the stored style and
 * background preferences are validated when a Wallpaper is constructed, and which child views it
 * shows after resume(true) for a static or a live choice. setUp hands the WallpaperManager
 * singleton the application context before any Wallpaper is built. The tests read the image child
 * through imageOf, because a live wallpaper puts a GLSurfaceView ahead of it.
 */
package com.mivarex.gamelauncher.dynamicui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.widget.ImageView;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen wallpaper: the stored choice checked, loaded and shown. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private Activity mActivity;

    @Before
    public void setUp() {
        // Done before any Wallpaper exists, since the tests construct them with only the activity.
        WallpaperManager.getInstance().setApplicationContext(mApp);
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns the first ImageView child, or null if there is none; a scan is needed because its
     * index differs between static and live layouts.
     */
    private static ImageView imageOf(Wallpaper wallpaper) {
        for (int i = 0; i < wallpaper.getChildCount(); i++) {
            if (wallpaper.getChildAt(i) instanceof ImageView) {
                return (ImageView) wallpaper.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void lostStaticWallpaperFallsBackToTheFirstOne() {
        // Style 2 with a background name the launcher does not recognise is rewritten on
        // construction to "wallpaper_style_four".
        PreferencesUtil.saveWallpaperStyle(mApp, 2);
        PreferencesUtil.saveWallpaperBg(mApp, "wallpaper_style_nine");
        new Wallpaper(mActivity);
        assertEquals("wallpaper_style_four", PreferencesUtil.getWallpaperBg(mApp));

        // A photo wallpaper is the user's own file and stays.
        PreferencesUtil.saveWallpaperStyle(mApp, 0);
        // Under style 0 the stored file path survives construction unchanged.
        PreferencesUtil.saveWallpaperBg(mApp, "/sdcard/wallpaper/1");
        new Wallpaper(mActivity);
        assertEquals("/sdcard/wallpaper/1", PreferencesUtil.getWallpaperBg(mApp));
    }

    @Test
    public void chosenStaticWallpaperIsShownOnResume() throws Exception {
        WallpaperManager manager = WallpaperManager.getInstance();
        // Records a pending change; resume(true) applies it and clears the flag checked next.
        manager.wallpaperChangePending(2, "wallpaper_style_five");
        Wallpaper wallpaper = new Wallpaper(mActivity);
        mActivity.setContentView(wallpaper);

        wallpaper.resume(true);
        assertFalse(manager.wallpaperMaybeChanged());
        ImageView image = imageOf(wallpaper);
        // The image loads off the main thread, so this polls up to 300 × 10 ms, about 3 s, idling
        // the main looper each round so the posted drawable gets set.
        for (int i = 0; i < 300 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(image.getDrawable() != null);
    }

    @Test
    public void chosenLiveWallpaperGetsItsSurfaceAndCover() {
        // A live choice with an .mp4 name puts a GLSurfaceView first and gives the image child the
        // matching cover drawable as its background.
        WallpaperManager.getInstance().wallpaperChangePending(1, "live_wallpaper1.mp4");
        Wallpaper wallpaper = new Wallpaper(mActivity);
        mActivity.setContentView(wallpaper);

        wallpaper.resume(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wallpaper.getChildAt(0) instanceof GLSurfaceView);
        assertEquals(R.drawable.cover_live_wallpaper1,
                shadowOf(imageOf(wallpaper).getBackground()).getCreatedFromResId());
    }
}
