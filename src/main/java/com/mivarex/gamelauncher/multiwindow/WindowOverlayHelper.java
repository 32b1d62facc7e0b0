/*
 * Binds to overlay-window services in three companion packages and tracks which one of their
 * overlays is currently shown. Services are found by querying for the "gamelauncher.windowoverlay"
 * action, wrapped in WindowOverlayConnection objects and stored under an integer state key taken
 * from sPkgList. Each connection reports back through messages on mMainHandler, which attach
 * windows, pass on permission results, cache button bitmaps and relay download progress to the
 * registered listeners. init must run before binding, because it records the activity and computes
 * the overlay rectangle; clear unbinds every connection and drops the activity, and package add or
 * change events rebind a single package.
 */
package com.mivarex.gamelauncher.multiwindow;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.UserHandle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.mivarex.gamelauncher.GameLauncher;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.UserManagerCompat;
import com.mivarex.gamelauncher.launcher.LauncherAppState;
import com.mivarex.gamelauncher.viewmodel.TabController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WindowOverlayHelper implements LauncherAppState.OnAppsChangedCallback {
    public static final String TAG = "WindowOverlayHelper";

    public static final String PKG_SHARK_TIME = "com.mivarex.discovery";
    public static final String PKG_PERIPHERAL = "com.mivarex.bsperipheral";
    public static final String PKG_BSAMAGENT = "com.mivarex.bsamagent";

    /**
     * State values serve as keys into mWindowOverlayConnections and mButtonResource and arrive as
     * msg.arg1 in handler messages; STATE_NONE (0) means no overlay is current and is never stored
     * as a key, since sPkgList maps only the three non-zero values.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_SHARK_TIME = 1;
    private static final int STATE_PERIPHERAL = 2;
    private static final int STATE_BSAMAGENT = 3;

    /**
     * Side flags are distinct powers of two so they can be OR-ed together; this class only
     * forwards them to the connection's show and hide.
     */
    public static final int DIRECTION_LEFT = 0x1;
    public static final int DIRECTION_TOP = 0x2;
    public static final int DIRECTION_RIGHT = 0x4;
    public static final int DIRECTION_BOTTOM = 0x8;


    private static final int ACTION_BIND_SERVICE = 0x1;

    /**
     * lockObj guards the second null check in getInstance so that two threads racing past the
     * first check create only one instance.
     */
    private static final Object lockObj = new Object();
    /**
     * sPkgList is both the allow-list of packages whose services may be bound and the map from
     * package name to state key.
     */
    public static final HashMap<String, Integer> sPkgList = new HashMap<>();

    static {
        sPkgList.put(PKG_SHARK_TIME, STATE_SHARK_TIME);
        sPkgList.put(PKG_PERIPHERAL, STATE_PERIPHERAL);
        sPkgList.put(PKG_BSAMAGENT, STATE_BSAMAGENT);
    }

    private static WindowOverlayHelper INSTANCE;

    public static WindowOverlayHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (lockObj) {
                if (INSTANCE == null) {
                    INSTANCE = new WindowOverlayHelper();
                }
            }
        }
        return INSTANCE;
    }

    private WindowOverlayHelper() {
    }

    private Activity mGameLauncher;
    private SparseArray<WindowOverlayConnection> mWindowOverlayConnections = new SparseArray<>();
    private int mState = STATE_NONE;
    private OnButtonResourceChangeListener mOnButtonResourceChangeListener;
    private SparseArray<Bitmap> mButtonResource = new SparseArray<>();
    private final Rect mWindowRect = new Rect();
    private OnOverlayWindowPrepareListener mOnOverlayWindowPrepareListener;
    public TabListCallBack mTabListCallBack;
    /**
     * Handler on the main looper, so connection callbacks update fields and call listeners on the
     * main thread whichever thread posts them; msg.arg1 carries the sender's state key.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d(TAG, "handleMessage: what = " + msg.what);
            switch (msg.what) {
                // attach window
                case WindowOverlayConnection.WHAT_CONNECTED:
                    attachWindow(msg.arg1);
                    break;
                // permission agreed
                case WindowOverlayConnection.WHAT_VIEW_PREPARED:
                    // A positive arg2 means preparation succeeded; the listener receives the tab
                    // id, not the state key.
                    notifyPermissionAgreed(msg.arg1);
                    if (mOnOverlayWindowPrepareListener != null) {
                        mOnOverlayWindowPrepareListener.onPrepared(convertFromToId(msg.arg1), msg.arg2 > 0);
                    }
                    // 授权后立即显示
                    if (msg.arg2 > 0 && mState == msg.arg1) {
                        if (mWindowOverlayConnections.get(msg.arg1) != null) {
                            mWindowOverlayConnections.get(msg.arg1).show(0);
                        }
                    }
                    break;
                // unread changed
                case 2001:
                    if (mOnButtonResourceChangeListener != null) {
                        mOnButtonResourceChangeListener.onUnreadChanged(convertFromToId(msg.arg1), true);
                    }
                    break;
                // button resource changed
                case WindowOverlayConnection.WHAT_BUTTON_BITMAP:
                    // The bitmap is cached for any sender, not only the current one, so
                    // getBSAMAgentButtonResource can return it later. Example: a bitmap from
                    // STATE_PERIPHERAL while mState is STATE_SHARK_TIME is stored, but no listener
                    // call is made.
                    Bitmap bitmap = (Bitmap) msg.obj;
                    mButtonResource.put(msg.arg1, bitmap);
                    if (mState == msg.arg1 && mOnButtonResourceChangeListener != null) {
                        // 更改通知ui
                        switch (mState) {
                            case STATE_NONE:
                                break;
                            case STATE_SHARK_TIME:
                                mOnButtonResourceChangeListener.onButtonResourceChanged(R.id.tab_shark_time);
                                break;
                            case STATE_PERIPHERAL:
                                mOnButtonResourceChangeListener.onButtonResourceChanged(R.id.tab_peripheral);
                                break;
                            case STATE_BSAMAGENT:
                                mOnButtonResourceChangeListener.onButtonResourceChanged(R.id.tab_game_recommend);
                                break;
                        }
                    }
                    break;
                // back home
                case 1002:
                    // Only acts when the activity passed to init is a GameLauncher and clear has
                    // not nulled it.
                    if (mGameLauncher != null && mGameLauncher instanceof GameLauncher) {
                        ((GameLauncher)mGameLauncher).backHome();
                    }
                    break;
                // download state changes
                case WindowOverlayConnection.WHAT_DOWNLOAD_START:
                case WindowOverlayConnection.WHAT_DOWNLOAD_PROGRESS:
                case WindowOverlayConnection.WHAT_DOWNLOAD_SUCCESS:
                case WindowOverlayConnection.WHAT_DOWNLOAD_ERROR:
                    // If no connection exists for arg1, the listener still fires with a null
                    // DownloadState.
                    WindowOverlayConnection windowOverlayConnection = null;
                    DownloadState downloadState = null;
                    if (mWindowOverlayConnections.get(msg.arg1) != null) {
                        windowOverlayConnection = mWindowOverlayConnections.get(msg.arg1);
                        downloadState = windowOverlayConnection.getDownloadState();
                    }
                    if (mOnButtonResourceChangeListener != null) {
                        mOnButtonResourceChangeListener.onProgressChanged(convertFromToId(msg.arg1), downloadState);
                    }
                    break;
            }
        }
    };

    /**
     * Registers for package events, stores the activity and computes the overlay area in landscape
     * terms: width is the longer real side and height the shorter, minus a 72.73dp top and a
     * 65.45dp bottom band. Example: a 1920x1080 screen at density 2.0 gives top (int)145.46 = 145
     * and bottom (int)130.9 = 130, so mWindowRect is (0, 145, 1920, 950).
     */
    public void init(Activity gameLauncher) {
        LauncherAppState.getInstance().addOnAppsChangedCallbacks(this);
        this.mGameLauncher = gameLauncher;
        Display display = mGameLauncher.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        int width = Math.max(point.x, point.y);
        int height = Math.min(point.x, point.y);
        DisplayMetrics displayMetrics = mGameLauncher.getResources().getDisplayMetrics();
        int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72.73f, displayMetrics);
        int bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65.45f, displayMetrics);
        mWindowRect.set(0, top, width, height - bottom);
    }

    private void notifyPermissionAgreed(int from) {
        // Rejects STATE_NONE and negative values, which are never connection keys.
        if (from <= 0) {
            return;
        }
        if (mWindowOverlayConnections.get(from) != null) {
            mWindowOverlayConnections.get(from).notifyPermissionAgreed();
        }
    }

    /**
     * Hands the activity's window layout params and mWindowRect to the sender's connection; it
     * does nothing if init has not run or clear has nulled the activity.
     */
    public void attachWindow(int from) {
        if (mGameLauncher != null) {
            WindowManager.LayoutParams layoutParams = mGameLauncher.getWindow().getAttributes();
            if (from <= 0) {
                return;
            }
            if (mWindowOverlayConnections.get(from) != null) {
                mWindowOverlayConnections.get(from).setParams(layoutParams, mWindowRect);
            }
        }
    }

    /**
     * Rebinds one allowed package. The new connection replaces the stored one only when connect()
     * returns true, and only then is the old one disconnected, so a failed bind keeps the previous
     * connection in place.
     */
    public void onPackageAdded(@NotNull String pkg) {
        if (mGameLauncher == null) {
            return;
        }
        if (!sPkgList.containsKey(pkg)) {
            return;
        }
        // The action, extra and category must match those in bindWindowOverlayService so both
        // methods discover the same services; setPackage narrows the query to pkg.
        Intent intent = new Intent("gamelauncher.windowoverlay");
        intent.putExtra("extra_action", ACTION_BIND_SERVICE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(pkg);
        List<ResolveInfo> services = mGameLauncher.getPackageManager().queryIntentServices(intent, 0);
        if (services != null) {
            for (ResolveInfo info : services) {
                ServiceInfo serviceInfo = info.serviceInfo;
                Log.d(TAG, serviceInfo.packageName + " --- " + serviceInfo.name);
                if (pkg.equals(serviceInfo.packageName)) {
                    Integer what = sPkgList.get(pkg);
                    if (what == null) {
                        continue;
                    }
                    Intent newIntent = new Intent(intent);
                    newIntent.setClassName(serviceInfo.packageName, serviceInfo.name);
                    WindowOverlayConnection windowOverlayConnection = new WindowOverlayConnection(mGameLauncher, newIntent, mMainHandler, what);
                    boolean connect = windowOverlayConnection.connect();
                    if (connect) {
                        WindowOverlayConnection oldConnection = mWindowOverlayConnections.get(what);
                        if (oldConnection != null) {
                            oldConnection.disconnect();
                        }
                        mWindowOverlayConnections.put(what, windowOverlayConnection);
                    }
                    // Stops after the first service whose package matches, whether or not its bind
                    // succeeded.
                    return;
                }
            }
        }
    }

    /**
     * Binds every allowed package that offers a matching service. mGameLauncher is dereferenced
     * without a check, so init must have run. An existing connection is simply reconnected and
     * does not receive permissionAgreed; a new one gets the flag before connect and is stored only
     * if connect returns true.
     */
    public void bindWindowOverlayService(boolean permissionAgreed) {
        Intent intent = new Intent("gamelauncher.windowoverlay");
        intent.putExtra("extra_action", ACTION_BIND_SERVICE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        List<ResolveInfo> services = mGameLauncher.getPackageManager().queryIntentServices(intent, 0);
        if (services != null) {
            for (ResolveInfo info : services) {
                ServiceInfo serviceInfo = info.serviceInfo;
                Log.d(TAG, serviceInfo.packageName + " --- " + serviceInfo.name + " permissionAgreed:" + permissionAgreed);
                if (serviceInfo.packageName == null) {
                    continue;
                }
                if (!sPkgList.containsKey(serviceInfo.packageName)) {
                    continue;
                }
                Integer what = sPkgList.get(serviceInfo.packageName);
                if (what == null) {
                    continue;
                }
                WindowOverlayConnection connection = mWindowOverlayConnections.get(what);
                if (connection != null) {
                    connection.connect();
                } else {
                    Intent newIntent = new Intent(intent);
                    newIntent.setClassName(serviceInfo.packageName, serviceInfo.name);
                    WindowOverlayConnection windowOverlayConnection = new WindowOverlayConnection(mGameLauncher, newIntent, mMainHandler, what);
                    windowOverlayConnection.setPermissionAgreed(permissionAgreed);
                    boolean connect = windowOverlayConnection.connect();
                    if (connect) {
                        mWindowOverlayConnections.put(what, windowOverlayConnection);
                    }
                }
            }
        }
    }

    /**
     * Disconnects each stored connection, then empties the map so hasConnections reports false.
     */
    private void unbindService() {
        int size = mWindowOverlayConnections.size();
        for (int i = 0; i < size; i++) {
            mWindowOverlayConnections.valueAt(i).disconnect();
        }
        mWindowOverlayConnections.clear();
    }

    public boolean hasConnections() {
        return mWindowOverlayConnections.size() > 0;
    }

    /**
     * Lifecycle events are forwarded only to the current overlay's connection, if one is shown.
     */
    public void onResume() {
        if (mState != STATE_NONE) {
            if (mWindowOverlayConnections.get(mState) != null) {
                mWindowOverlayConnections.get(mState).onResume();
            }
        }
    }

    public void onPause() {
        if (mState != STATE_NONE) {
            if (mWindowOverlayConnections.get(mState) != null) {
                mWindowOverlayConnections.get(mState).onPause();
            }
        }
    }

    /**
     * Forwards destroy to the current overlay and unregisters the package callback; it leaves the
     * connections bound, which is what clear does.
     */
    public void onDestroy() {
        if (mState != STATE_NONE) {
            if (mWindowOverlayConnections.get(mState) != null) {
                mWindowOverlayConnections.get(mState).onDestroy();
            }
        }
        LauncherAppState.getInstance().removeOnAppsChangedCallbacks(this);
    }

    public Bitmap getBSAMAgentButtonResource() {
        // Returns null until a bitmap for STATE_BSAMAGENT has arrived through the handler.
        return mButtonResource.get(STATE_BSAMAGENT, null);
    }

    public boolean showSharkTime(int direction) {
        return show(STATE_SHARK_TIME, direction);
    }

    public boolean showPeripheral(int direction) {
        return show(STATE_PERIPHERAL, direction);
    }

    public boolean showBSAMAgent(int direction) {
        return show(STATE_BSAMAGENT, direction);
    }

    /**
     * Works regardless of which overlay is current, as long as the peripheral connection exists.
     */
    public void checkPeripheralUpgrade() {
        if (mWindowOverlayConnections.get(STATE_PERIPHERAL) != null) {
            mWindowOverlayConnections.get(STATE_PERIPHERAL).checkUpgrade();
        }
    }

    /**
     * The click is delivered only while the BSAM agent overlay is the current one.
     */
    public void clickBSAMAgent() {
        if (mState != STATE_BSAMAGENT) {
            return;
        }
        if (mWindowOverlayConnections.get(mState) != null) {
            mWindowOverlayConnections.get(mState).onClick();
        }
    }

    /**
     * Returns true only when switching to a different state that has a connection; asking for the
     * current state, or for one with no connection, leaves mState unchanged and returns false. The
     * previously current overlay is not hidden here; hideOtherWindow does that.
     */
    private boolean show(int state, int direction) {
        if (mState != state) {
            Log.d(TAG, "Maybe show " + state + ", old is " + mState);
            if (mWindowOverlayConnections.get(state) != null) {
                WindowOverlayConnection connection = mWindowOverlayConnections.get(state);
                connection.show(direction);
                mState = state;
                return true;
            }
        } else {
            Log.d(TAG, "current is " + state);
        }
        return false;
    }

    /**
     * mState is reset to STATE_NONE even when the current state has no connection to hide.
     */
    public void hideOtherWindow(int direction) {
        if (mState != STATE_NONE) {
            if (mWindowOverlayConnections.get(mState) != null) {
                WindowOverlayConnection connection = mWindowOverlayConnections.get(mState);
                connection.hide(direction);
            }
            mState = STATE_NONE;
        }
    }

    /**
     * Drops the listener and activity and resets the state before disconnecting, so after this
     * init and a fresh bind are needed before overlays can show again.
     */
    public void clear() {
        mOnButtonResourceChangeListener = null;
        mGameLauncher = null;
        mState = STATE_NONE;
        unbindService();
    }

    /**
     * Only logs; no overlay action is taken.
     */
    public void showFloatIcon() {
        Log.d(TAG, "showFloatIcon");
    }

    public void setOnButtonResourceChangeListener(OnButtonResourceChangeListener l) {
        this.mOnButtonResourceChangeListener = l;
    }


    /**
     * Skips packages added for the Xspace user. getPackageInfo throws for an unknown package,
     * which the catch prints and ignores; otherwise the single-argument overload rebinds it if it
     * is allowed.
     */
    @Override
    public void onPackageAdded(String packageName, UserHandle user) {
        try {
            if (UserManagerCompat.isXspace(user)) {
                return;
            }
            PackageInfo packageInfo = LauncherAppState.getContext().getPackageManager().getPackageInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
            if (packageInfo == null) {
                return;
            }
            onPackageAdded(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removals are ignored, so a removed package's connection stays in the map until clear.
     */
    @Override
    public void onPackageRemoved(String packageName, UserHandle user) {
    }

    /**
     * Same as onPackageAdded, but without the Xspace user check.
     */
    @Override
    public void onPackageChanged(String packageName, UserHandle user) {
        try {
            PackageInfo packageInfo = LauncherAppState.getContext().getPackageManager().getPackageInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
            if (packageInfo == null) {
                return;
            }
            onPackageAdded(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The id is a tab resource id from convertFromToId, or -1 for an unknown state.
     */
    public interface OnOverlayWindowPrepareListener {
        void onPrepared(int id, boolean success);
    }


    public interface OnButtonResourceChangeListener {
        void onProgressChanged(int id, DownloadState downloadState);
        void onButtonResourceChanged(int id);
        void onUnreadChanged(int id, boolean unread);
    }

    /**
     * The callback is only stored in the public field mTabListCallBack; nothing in this class
     * invokes it.
     */
    public interface TabListCallBack {
        void onChange(ArrayList<TabController.TabBean> list);
    }

    public void setOnOverlayWindowPrepareListener(OnOverlayWindowPrepareListener l) {
        this.mOnOverlayWindowPrepareListener = l;
    }

    public void setTabListCallBack(TabListCallBack l) {
        this.mTabListCallBack = l;
    }

    /**
     * Maps a state key to its tab id. Example: 2 (STATE_PERIPHERAL) gives R.id.tab_peripheral,
     * while 0 or any unknown value gives -1.
     */
    private int convertFromToId(int from) {
        switch (from) {
            case STATE_NONE:
                return -1;
            case STATE_SHARK_TIME:
                return R.id.tab_shark_time;
            case STATE_PERIPHERAL:
                return R.id.tab_peripheral;
            case STATE_BSAMAGENT:
                return R.id.tab_game_recommend;
        }
        return -1;
    }

    /**
     * Inverse of convertFromToId; an unrecognised id maps to STATE_NONE.
     */
    private int idToState(int id) {
        if (id == R.id.tab_shark_time) {
            return STATE_SHARK_TIME;
        } else if (id == R.id.tab_peripheral) {
            return STATE_PERIPHERAL;
        } else if (id == R.id.tab_game_recommend) {
            return STATE_BSAMAGENT;
        }
        return STATE_NONE;
    }

}
