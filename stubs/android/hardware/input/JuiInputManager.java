/*
 * Stand-in for android.hardware.input.JuiInputManager (a phone vendor's input service that
 * reports its hardware lift keys). That device is not here: listeners are taken and never called.
 */
package android.hardware.input;

import android.os.Handler;
import android.util.Log;

public class JuiInputManager {
    private static final String TAG = "JuiInputManager";
    private static JuiInputManager sInstance;

    public interface OnSmartSwitchChangedListener {
        void onSmartSwitchChanged(long whichSwitch, boolean on);
    }

    private JuiInputManager() {
    }

    public static synchronized JuiInputManager getInstance() {
        if (sInstance == null) {
            sInstance = new JuiInputManager();
        }
        return sInstance;
    }

    public void registerOnSmartSwitchChangedListener(OnSmartSwitchChangedListener listener,
            Handler handler) {
        Log.d(TAG, "registerOnSmartSwitchChangedListener: no lift keys on this device");
    }

    public void unregisterOnSmartSwitchChangedListener(OnSmartSwitchChangedListener listener) {
        Log.d(TAG, "unregisterOnSmartSwitchChangedListener");
    }
}
