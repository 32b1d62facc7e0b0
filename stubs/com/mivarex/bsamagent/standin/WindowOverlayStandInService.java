// Stand-in for the agent app's window-overlay service (com.mivarex.bsamagent, action gamelauncher.windowoverlay), which the launcher binds to show the agent's page in its own window.
package com.mivarex.bsamagent.standin;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivarex.gamelauncher.IWindowOverlay;
import com.mivarex.gamelauncher.IWindowOverlayCallback;

/**
 * Takes the launcher's window and the frame it leaves free, reports the page prepared when the
 * frame has room, and shows the page (the agent's name) in a panel window over that frame on show,
 * removing it on hide. A click on the launcher's agent button opens the agent's own screen.
 */
public class WindowOverlayStandInService extends Service {
    private static final String TAG = "WindowOverlayStandIn";
    private static final String PKG = "com.mivarex.bsamagent";

    private IBinder mToken;
    private final Rect mFrame = new Rect();
    private TextView mPage;

    private final IWindowOverlayCallback.Stub mBinder = new IWindowOverlayCallback.Stub() {
        @Override
        public void onActivityCreated(IWindowOverlay overlay, WindowManager.LayoutParams params, Rect visibleFrame)
                throws RemoteException {
            mToken = params.token;
            mFrame.set(visibleFrame);
            Log.d(TAG, "onActivityCreated " + mFrame);
            overlay.viewPrepare(!mFrame.isEmpty());
        }

        @Override
        public void show(int screenType) {
            Log.d(TAG, "show " + screenType);
            if (mPage != null || mFrame.isEmpty()) {
                return;
            }
            TextView page = new TextView(WindowOverlayStandInService.this);
            try {
                PackageManager pm = getPackageManager();
                page.setText(pm.getApplicationLabel(pm.getApplicationInfo(PKG, 0)));
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, "show: the agent app is gone");
                return;
            }
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(mFrame.width(), mFrame.height(),
                    WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.x = mFrame.left;
            lp.y = mFrame.top;
            lp.token = mToken;
            getSystemService(WindowManager.class).addView(page, lp);
            mPage = page;
        }

        @Override
        public void hide(int screenType) {
            Log.d(TAG, "hide " + screenType);
            if (mPage != null) {
                getSystemService(WindowManager.class).removeView(mPage);
                mPage = null;
            }
        }

        @Override
        public void onResume() {
            Log.d(TAG, "onResume");
        }

        @Override
        public void onPause() {
            Log.d(TAG, "onPause");
        }

        @Override
        public void onDestroy() {
            hide(0);
            mToken = null;
            mFrame.setEmpty();
        }

        @Override
        public void onClick() {
            Intent intent = getPackageManager().getLaunchIntentForPackage(PKG);
            Log.d(TAG, "onClick " + intent);
            if (intent != null) {
                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }

        @Override
        public void execute(Message msg) {
            // The launcher passes on the user's agreement (WHAT_PERMISSION_GRANTED); nothing else
            Log.d(TAG, "execute " + msg.what);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
