/*
 * Tests HoldOnManager against a voice-recognition stub bound through Robolectric. A command
 * executed before the service is connected is held and sent once the connection arrives. Results
 * pushed through the callback the manager registers reach the CompleteRunnable only once. The stub
 * keeps the registered callback and records every command string it receives.
 */
package com.mivarex.gamelauncher.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.mivarex.gamelauncher.voiceassistant.Command;
import com.mivarex.gamelauncher.voiceassistant.CompleteRunnable;
import com.piggylab.holdon.IVoiceRecognize;
import com.piggylab.holdon.IVoiceRecognizeCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HoldOnManagerTest {

    @Test
    public void commandSentOnceBoundAndResultRunsRunnableOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> commands = new ArrayList<>();
        // One-slot array so the anonymous stub can hand the registered callback back to the test.
        final IVoiceRecognizeCallBack[] callBack = new IVoiceRecognizeCallBack[1];
        IVoiceRecognize.Stub service = new IVoiceRecognize.Stub() {
            @Override
            public void registerCallBack(IVoiceRecognizeCallBack cb) {
                callBack[0] = cb;
            }

            @Override
            public void doCommand(String command) {
                commands.add(command);
            }
        };
        // Routes the HoldOn service intent to this component and stub for bindService.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.piggylab.holdon.action.EXECUTE_HOLDON").setPackage("com.piggylab.holdon"),
                new ComponentName("com.piggylab.holdon", "com.piggylab.holdon.Service"), service);
        HoldOnManager manager = HoldOnManager.getInstance();
        // init runs before execute; Robolectric delivers the connection on the main looper, so
        // nothing is connected until it idles.
        manager.init(app);
        final int[] runs = {0};
        CompleteRunnable runnable = new CompleteRunnable() {
            @Override
            public void run() {
                runs[0]++;
            }
        };
        // Built from 3, the same number the results below carry as their key.
        runnable.setCommand(Command.generateCommand(3));

        // Not bound yet: the command waits for the service and is sent once it connects.
        manager.execute(runnable);
        assertEquals(0, commands.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, commands.size());
        // What is sent is the command's toString().
        assertEquals(runnable.getCommand().toString(), commands.get(0));

        // Only the first result reaches the runnable.
        callBack[0].onResult("{\"key\":3,\"success\":1}");
        // A repeated result for the same command leaves the run count at 1.
        callBack[0].onResult("{\"key\":3,\"success\":1}");
        assertEquals(1, runs[0]);
        assertNotNull(runnable.getResult());
        // Unbinds so the singleton does not keep this stub for other tests.
        manager.unBindService();
    }
}
