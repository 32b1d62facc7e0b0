package com.mivarex.gamelauncher.manager;

import android.hardware.input.InputManager;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

/**
 * Smart (lift key) switch changes. The vendor's InputManager delivers them through its own nested
 * InputManager$OnSmartSwitchChangedListener, which the public SDK does not have; register and
 * unregister bridge to it by reflection, and only log on a platform without it.
 */
public interface OnSmartSwitchChangedListener {
    String TAG = "OnSmartSwitchChanged";
    String PLATFORM_LISTENER = "android.hardware.input.InputManager$OnSmartSwitchChangedListener";
    /**
     * The platform-side proxy per listener, so unregister hands back the registered object.
     */
    HashMap<OnSmartSwitchChangedListener, Object> sPlatformListeners = new HashMap<>();

    void onSmartSwitchChanged(long whichSwitch, boolean on);

    static void register(InputManager inputManager, OnSmartSwitchChangedListener listener, Handler handler) {
        try {
            Class<?> type = Class.forName(PLATFORM_LISTENER);
            Object platformListener = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                    (proxy, method, args) -> {
                        if ("onSmartSwitchChanged".equals(method.getName()) && args != null && args.length == 2) {
                            listener.onSmartSwitchChanged(((Number) args[0]).longValue(), (Boolean) args[1]);
                            return null;
                        }
                        // Object methods (equals, hashCode, toString) of the proxy.
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                                : "OnSmartSwitchChangedListener proxy";
                    });
            Method register = InputManager.class.getMethod("registerOnSmartSwitchChangedListener", type, Handler.class);
            register.invoke(inputManager, platformListener, handler);
            synchronized (sPlatformListeners) {
                sPlatformListeners.put(listener, platformListener);
            }
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "smart switch not supported on this platform: " + e);
        }
    }

    static void unregister(InputManager inputManager, OnSmartSwitchChangedListener listener) {
        Object platformListener;
        synchronized (sPlatformListeners) {
            platformListener = sPlatformListeners.remove(listener);
        }
        if (platformListener == null) {
            return;
        }
        try {
            Class<?> type = Class.forName(PLATFORM_LISTENER);
            InputManager.class.getMethod("unregisterOnSmartSwitchChangedListener", type)
                    .invoke(inputManager, platformListener);
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "unregister failed: " + e);
        }
    }
}
