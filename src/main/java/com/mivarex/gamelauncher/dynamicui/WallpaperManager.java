/*
 * Keeps one shared record of the chosen wallpaper and of whether the wallpaper is very light or
 * very dark behind a few launcher views. The wallpaper style and path are read lazily from
 * preferences and cached; wallpaperChangePending writes both through and flags a change until
 * wallpaperLoaded clears it. initViewRect captures each view's screen rectangle after the first
 * layout. reloadExtractedColor then decodes the matching wallpaper regions on a worker thread,
 * sets Palette-based light/dark flags, and tells listeners through a main-looper handler.
 * setApplicationContext and initScreenSize must run first, since the worker reads the context and
 * scales by the stored screen width.
 */
package com.mivarex.gamelauncher.dynamicui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.WorkerThread;
import androidx.palette.graphics.Palette;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.util.PreferencesUtil;

import java.io.IOException;
import java.util.ArrayList;

public class WallpaperManager {
    private static final String TAG = "WallpaperManager";

    /**
     * Indices into mColors, one per screen region whose lightness is tracked.
     */
    public static final int LOGO_INDEX = 0;
    public static final int DIVING_INDEX = 1;
    public static final int GAMEPAD_INDEX = 2;
    public static final int THEME_INDEX = 3;
    public static final int SETTING_INDEX = 4;
    public static final int FOCUSE_NAME_INDEX = 5;
    public static final int GAME_DOCK_INDEX = 6;

    private static final int WHAT_LOAD_WALLPAPER = 1;
    /**
     * Sent by the worker once every region's flags have been recomputed.
     */
    private static final int WHAT_EXTRACTED_COLOR = 2;

    private static final Object lockObj = new Object();

    /**
     * -1 means the style has not been read from preferences yet.
     */
    private int mWallpaperStyle = -1;
    private String mWallpaperPath;

    /**
     * Set by wallpaperChangePending, cleared by wallpaperLoaded, and read by
     * wallpaperMaybeChanged.
     */
    private boolean mWallpaperChangePending;

    /**
     * The longer side of the real display, whatever the current rotation.
     */
    private int mScreenWidth;

    /**
     * The shorter side of the real display.
     */
    private int mScrrenHeight;

    private Context mContext;
    private Thread mLoadWallpaperThread;
    public static final int NUM_COLOR_PROFILES = 7;
    /**
     * A null slot has no captured rectangle, so reloadPaletteColor skips it and isSuperDark and
     * isSuperLight report false for it.
     */
    private ExtractedColor[] mColors = new ExtractedColor[NUM_COLOR_PROFILES];
    /**
     * Bound to the main looper so that listener callbacks run on the UI thread, although the flags
     * are computed on a worker.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_EXTRACTED_COLOR:
                    extractedColorChanged();
                    break;

                default:
                    break;
            }
        }
    };

    private WallpaperManager() {

    }

    private static WallpaperManager INSTANCE;

    /**
     * The second null check inside the lock keeps two threads that both saw null from each
     * building an instance.
     */
    public static WallpaperManager getInstance() {
        if (INSTANCE == null) {
            synchronized (lockObj) {
                if (INSTANCE == null) {
                    INSTANCE = new WallpaperManager();
                }
            }
        }
        return INSTANCE;
    }

    public void setApplicationContext(Context context) {
        // Keeps the application context so that the shared instance never holds an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * 静态壁纸地址失效时，将壁纸置为默认静态壁纸
     */
    public void checkWallpaper(Context context) {
        int wallpaperStyle = PreferencesUtil.getWallpaperStyle(context);
        // Only style 2 is checked. A saved path that matches none of mStaticWallpapers is replaced
        // by the first entry; a null path never matches, because equals(null) is false.
        if (wallpaperStyle == 2) {
            String wallpaperPath = PreferencesUtil.getWallpaperBg(context);
            boolean isItemOk = false;
            for (String wallpaper : mStaticWallpapers) {
                if (wallpaper.equals(wallpaperPath)) {
                    isItemOk = true;
                    break;
                }
            }
            if (!isItemOk) {
                PreferencesUtil.saveWallpaperBg(context, mStaticWallpapers[0]);
            }
        }
    }

    public void initScreenSize(Display display) {
        Point size = new Point();
        display.getRealSize(size);
        // Sorted so that width is the longer side; a portrait 1080x2340 display gives width 2340
        // and height 1080.
        if (size.x > size.y) {
            mScreenWidth = size.x;
            mScrrenHeight = size.y;
        } else {
            mScreenWidth = size.y;
            mScrrenHeight = size.x;
        }
    }

    public void initViewRect(View root) {
        if (root == null)
            return;

        View divingView = root.findViewById(R.id.diving_view);
        View gamepadView = root.findViewById(R.id.rl_gamepad);
        View themeView = root.findViewById(R.id.more);
        View settingView = root.findViewById(R.id.setting);

        // The theme view's first layout triggers capture. Without it, no rectangles are recorded
        // and no reload starts.
        if (themeView != null) {
            ViewTreeObserver treeObserver = themeView.getViewTreeObserver();
            treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewTreeObserver vto = themeView.getViewTreeObserver();
                    // Removed before any work is done, so the capture and reload run once rather
                    // than on every later layout.
                    vto.removeOnGlobalLayoutListener(this);

                    setExtractedColor(divingView, DIVING_INDEX);
                    setExtractedColor(gamepadView, GAMEPAD_INDEX);
                    setExtractedColor(themeView, THEME_INDEX);
                    setExtractedColor(settingView, SETTING_INDEX);
                    setExtractedColor(null, FOCUSE_NAME_INDEX);
                    setExtractedColor(null, GAME_DOCK_INDEX);

                    // Starts only after all rectangles are stored, so the worker sees the full
                    // set.
                    reloadExtractedColor();
                }
            });
        }

    }

    /**
     * Reused buffer for getLocationOnScreen, filled on the main thread.
     */
    private int[] mTemp = new int[2];

    /**
     * Stores the view's bounds in screen coordinates; a null view leaves the slot unchanged.
     */
    private void setExtractedColor(View view, int index) {
        if (view != null) {
            view.getLocationOnScreen(mTemp);
            Rect rect = new Rect(mTemp[0], mTemp[1],
                    mTemp[0] + view.getWidth(),
                    mTemp[1] + view.getHeight());
            mColors[index] = new ExtractedColor(rect);
        }
    }

    public boolean isSuperDark(int index) {
        ExtractedColor extractedColor = mColors[index];
        return extractedColor != null && extractedColor.superDark;
    }

    public boolean isSuperLight(int index) {
        ExtractedColor extractedColor = mColors[index];
        return extractedColor != null && extractedColor.superLight;
    }

    public void reloadExtractedColor() {
        // Starts a new thread on each call. The message is sent even when reloadPaletteColor
        // returns early or catches an IOException, so listeners are notified either way.
        new Thread(new Runnable() {
            @Override
            public void run() {
                reloadPaletteColor();
                mMainHandler.sendEmptyMessage(WHAT_EXTRACTED_COLOR);
            }
        }).start();
    }

    @WorkerThread
    private void reloadPaletteColor() {
        // Reads the saved path from preferences each time, not the cached mWallpaperPath.
        String path = PreferencesUtil.getWallpaperBg(mContext);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode: it fills outWidth without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int wallpaperWidth = options.outWidth;

        // A non-positive width means the file could not be decoded, so the existing flags are left
        // as they were.
        if (wallpaperWidth <= 0) {
            return;
        }

        // Maps screen coordinates onto the wallpaper bitmap
        float scale = wallpaperWidth * 1.0f / mScreenWidth;

        // The same factor is applied to both axes. For example, a 3840-wide wallpaper on a
        // 2560-wide screen gives 1.5, so (100,50,300,150) becomes (150,75,450,225).
        try {
            // One decoder is opened for the file, reused for every region, and recycled after the
            // loop.
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(path, false);
            for (int i = 0; i < NUM_COLOR_PROFILES; i++) {
                if (mColors[i] == null) {
                    continue;
                }

                // Works on a copy, so the stored screen rectangle stays unscaled for later
                // reloads.
                Rect rect = new Rect(mColors[i].rect);
                rect.set((int) (rect.left * scale), (int) (rect.top * scale),
                        (int) (rect.right * scale), (int) (rect.bottom * scale));

                Bitmap bitmap = decoder.decodeRegion(rect, null);
                // clearFilters removes Palette's default filter, so near-white and near-black
                // swatches count toward the result.
                Palette palette = Palette.from(bitmap)
                        .clearFilters()
                        .generate();

                boolean isSuperLight = ExtractionUtils.isSuperLight(palette);
                boolean isSuperDark = ExtractionUtils.isSuperDark(palette);

                // Written on the worker and read on the main thread after the handler message
                // arrives.
                mColors[i].superLight = isSuperLight;
                mColors[i].superDark = isSuperDark;

                Log.d(TAG, "[" + i + "]:" + rect + " superLight:" + isSuperLight + " superDark:" + isSuperDark);
            }
            decoder.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * onExtractedColorChanged is delivered on the main thread through mMainHandler.
     */
    public interface OnWallpaperChangedListener {
        void onWallpaperChanged();
        void onExtractedColorChanged();
    }

    private ArrayList<OnWallpaperChangedListener> mOnWallpaperChangedListeners = new ArrayList<>();

    /**
     * Null is ignored. Duplicates are allowed, so a listener added twice is called twice, and each
     * remove drops one occurrence.
     */
    public void addOnWallpaperChangedListener(OnWallpaperChangedListener l) {
        if (l != null) {
            mOnWallpaperChangedListeners.add(l);
        }
    }

    public void removeOnWallpaperChangedListener(OnWallpaperChangedListener l) {
        if (l != null) {
            mOnWallpaperChangedListeners.remove(l);
        }
    }

    private void wallpaperChanged() {
        Log.d(TAG, "wallpaperChanged, " + mOnWallpaperChangedListeners.size());
        for (OnWallpaperChangedListener l : mOnWallpaperChangedListeners) {
            l.onWallpaperChanged();
        }
    }

    private void extractedColorChanged() {
        // Runs on the main thread, reached only from the handler.
        Log.d(TAG, "extractedColorChanged, " + mOnWallpaperChangedListeners.size());
        for (OnWallpaperChangedListener l : mOnWallpaperChangedListeners) {
            l.onExtractedColorChanged();
        }
    }

    /**
     * Entry 0 is the fallback for style 1 when no path is saved.
     */
    private String[] mAssetWallpapers = {
            "live_wallpaper2.mp4",
            "live_wallpaper0.mp4",
            "live_wallpaper1.mp4"
    };

    /**
     * Entry 0 is the fallback that checkWallpaper writes.
     */
    private String[] mStaticWallpapers = {
            "wallpaper_style_four",
            "wallpaper_style_five",
            "wallpaper_style_six"
    };

    /**
     * After the first read, the value stays cached until wallpaperChangePending replaces it.
     */
    public int getWallpaperStyle() {
        if (mWallpaperStyle == -1) {
            mWallpaperStyle = PreferencesUtil.getWallpaperStyle(mContext);
        }
        return mWallpaperStyle;
    }

    public String getWallpaperPath() {
        if (mWallpaperPath == null) {
            mWallpaperPath = PreferencesUtil.getWallpaperBg(mContext);
            // With any style other than 1 a null stays null, so the next call reads preferences
            // again.
            if (mWallpaperPath == null && getWallpaperStyle() == 1) {
                mWallpaperPath = mAssetWallpapers[0];
            }
        }
        return mWallpaperPath;
    }

    /**
     * Updates the cache and preferences together, so the getters return the new values without
     * another read.
     */
    public void wallpaperChangePending(int wallpaperStyle, String wallpaperPath) {
        mWallpaperChangePending = true;
        mWallpaperPath = wallpaperPath;
        mWallpaperStyle = wallpaperStyle;
        PreferencesUtil.saveWallpaperStyle(mContext, wallpaperStyle);
        PreferencesUtil.saveWallpaperBg(mContext, wallpaperPath);
    }

    public boolean wallpaperMaybeChanged() {
        // True before the path has ever been resolved, or while a change is still pending.
        return mWallpaperPath == null || mWallpaperChangePending;
    }

    public void wallpaperLoaded() {
        mWallpaperChangePending = false;
    }

    public String getAssetWallpaper(int index) {
        // An index outside 0..2 throws ArrayIndexOutOfBoundsException.
        return mAssetWallpapers[index];
    }

    public String getStaticWallpaper(int index) {
        return mStaticWallpapers[index];
    }
}
