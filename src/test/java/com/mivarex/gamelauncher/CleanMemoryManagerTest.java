/*
 * Plays SystemUI's part with a Messenger whose binder Robolectric returns when the launcher binds
 * to SystemUiProxyService, then checks the messages CleanMemoryManager sends and the reply it
 * passes on. The service records a copy of each message and answers any message with replyTo set
 * by sending arg1 3, which must reach cleanMemory on the callback. All delivery runs on the main
 * looper, so every check follows an idle.
 */
package com.mivarex.gamelauncher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

// Memory cleaning through SystemUI: the first connection cleans at once, and SystemUI's answer
// tells how many times the cleaning animation plays.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CleanMemoryManagerTest {

    @Test
    public void connectingCleansAndTheAnswerReachesTheCallback() throws RemoteException {
        Application app = RuntimeEnvironment.getApplication();
        List<Message> requests = new ArrayList<>();
        // SystemUI's side: keeps each request and answers animated ones with three plays
        Messenger systemUi = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied because the Looper recycles msg once handleMessage returns, which would
                // clear the fields read by the asserts later.
                requests.add(Message.obtain(msg));
                if (msg.replyTo != null) {
                    try {
                        // The reply's arg1, 3, is the value the callback must receive as
                        // animationTimes.
                        msg.replyTo.send(Message.obtain(null, 8, 3, 0));
                    } catch (RemoteException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        });
        ComponentName component = new ComponentName("com.android.systemui", "com.android.systemui.SystemUiProxyService");
        // Any bind whose intent names this component connects to the Messenger's binder above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(component),
                component, systemUi.getBinder());
        int[] played = {0};
        // Reset so that a value left by an earlier test in this JVM does not carry into the bind.
        DataAnalysisInstance.LAST_PACKAGE_NAME = null;
        CleanMemoryManager.getInstance().bindService(app, new CleanMemoryManager.OnCleanMemoryCallback() {
            @Override
            public void cleanMemory(int animationTimes) {
                played[0] = animationTimes;
            }

            @Override
            public boolean launchAnimFinished() {
                // Reports the launch animation as finished.
                return true;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The bind alone sends exactly one request, with what 9, and the reply's 3 reaches the
        // callback.
        assertEquals(1, requests.size());
        assertEquals(9, requests.get(0).what);
        assertEquals(3, played[0]);

        // A clean without animation asks for no answer
        CleanMemoryManager.getInstance().cleanMemory(false, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, requests.size());
        // replyTo is null, so this request asks for no answer.
        assertEquals(null, requests.get(1).replyTo);
    }
}
