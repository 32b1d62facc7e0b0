/*
 * Stand-in for miui.process.ProcessManager (MIUI system service SDK). That system service is not
 * here: a kill request is logged and nothing is killed.
 */
package miui.process;

import android.util.Log;

public class ProcessManager {
    private static final String TAG = "ProcessManager";

    private ProcessManager() {
    }

    public static boolean kill(ProcessConfig config) {
        Log.d(TAG, "kill: no process service here, " + config);
        return false;
    }
}
