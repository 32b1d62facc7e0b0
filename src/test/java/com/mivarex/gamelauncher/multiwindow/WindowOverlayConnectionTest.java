/*
 * Checks the launcher's side of the overlay link end to end under Robolectric. A fake overlay
 * service stub sits behind a Binder that hands every transaction to the stub, so each launcher
 * call is marshalled through parcels as it would be across processes. The test connects, pushes
 * layout params, shows a screen and asks for an upgrade check, then compares the stub's call log.
 * It then reports download progress through the IWindowOverlay the service was handed, and checks
 * both the connection's DownloadState and the messages posted to the launcher's main-looper
 * handler.
 */
package com.mivarex.gamelauncher.multiwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.WindowManager;

import com.mivarex.gamelauncher.IWindowOverlay;
import com.mivarex.gamelauncher.IWindowOverlayCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WindowOverlayConnectionTest {

    /** The overlay service side: records what the launcher asks and keeps the launcher's binder. */
    static class FakeOverlay extends IWindowOverlayCallback.Stub {
        /**
         * Each callback appends one string, so the assertion checks both the order and the
         * arguments of the calls the launcher made.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Set only by onActivityCreated and null until then. It is the test's only way back into
         * the launcher.
         */
        IWindowOverlay overlay;

        @Override public void show(int screenType) { calls.add("show " + screenType); }
        @Override public void hide(int screenType) { calls.add("hide " + screenType); }
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onPause() { calls.add("pause"); }
        @Override public void onDestroy() { calls.add("destroy"); }
        @Override public void onClick() { calls.add("click"); }
        @Override public void execute(Message msg) { calls.add("execute " + msg.what); }

        @Override
        public void onActivityCreated(IWindowOverlay overlay, WindowManager.LayoutParams params, Rect visibleFrame) {
            this.overlay = overlay;
            // Only the width and the visible frame's right edge are logged, which is enough to see
            // that both objects crossed the binder intact (640 and 1080 here).
            calls.add("created " + params.width + " " + visibleFrame.right);
        }
    }

    @Test
    public void overlayServiceIsDrivenAndReportsDownloadProgress() throws RemoteException {
        final List<Message> received = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles a message once handleMessage returns, so a copy is kept
                // instead of msg itself.
                received.add(Message.obtain(msg));
            }
        };
        // The 7 comes back later as arg1 of the posted progress message.
        WindowOverlayConnection connection = new WindowOverlayConnection(RuntimeEnvironment.getApplication(),
                new Intent("overlay"), handler, 7);
        final FakeOverlay service = new FakeOverlay();
        // A binder of another process: calls go through parcels, not straight to the stub.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // This Binder attaches no local interface, so the connection gets a proxy and
                // every call is written to and read from a Parcel rather than reaching the stub
                // directly.
                return service.onTransact(code, data, reply, flags);
            }
        };
        // Must come first: the later calls use the binder given here, and connecting posts the
        // WHAT_CONNECTED message checked at the end.
        connection.onServiceConnected(new ComponentName("pkg", "Overlay"), remote);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = 640;
        connection.setParams(params, new Rect(0, 0, 1080, 720));
        connection.show(2);
        connection.checkUpgrade();
        assertEquals(List.of("created 640 1080", "show 2", "execute " + WindowOverlayConnection.WHAT_CHECK_UPGRADE),
                service.calls);

        // The overlay reports progress back through the binder it was given.
        assertNotNull(service.overlay);
        Message progress = Message.obtain();
        progress.what = WindowOverlayConnection.WHAT_DOWNLOAD_PROGRESS;
        Bundle data = new Bundle();
        data.putInt("progress", 40);
        progress.setData(data);
        service.overlay.callback(progress);
        // The state is already updated when callback returns, before the looper has run; only the
        // handler message waits for the idle below.
        assertEquals(DownloadState.STATE_DOWNLOADING, connection.getDownloadState().state);
        assertEquals(40, connection.getDownloadState().progress);

        shadowOf(Looper.getMainLooper()).idle();
        Message last = received.get(received.size() - 1);
        assertEquals(WindowOverlayConnection.WHAT_DOWNLOAD_PROGRESS, last.what);
        assertEquals(7, last.arg1);
        // WHAT_CONNECTED was posted at connect time, so it is first in the list, while the
        // progress message is last.
        assertEquals(WindowOverlayConnection.WHAT_CONNECTED, received.get(0).what);
    }
}
