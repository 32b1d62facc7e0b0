/*
 * Helpers for this app's notification-listener access: checking whether access is granted, opening
 * the system screen where the user grants it, and cycling the listener service's enabled state.
 */
package com.mivarex.gamelauncher.voiceassistant;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

public class NotificationUtility {
    /**
     * 检查本应用是否已获得通知监听权限
     */
    public static boolean checkNotificationListener(Context context) {
        // The setting holds flattened component names joined by colons, e.g.
        // "a.b/a.b.Svc:c.d/c.d.Other". Each name is unflattened and its package compared with
        // ours, so any enabled component of this package counts. A null or empty value gives
        // false.
        String sets = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        String myPkgName = context.getPackageName();
        final boolean isEmpty = TextUtils.isEmpty(sets);
        if (!isEmpty) {
            final String[] names = sets.split(":");
            for (String name : names) {
                final ComponentName componentName = ComponentName.unflattenFromString(name);
                if (componentName != null && myPkgName.equals(componentName.getPackageName())) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * 跳转到通知权限设置界面
     */
    public static void gotoNotificationAccessSetting(Context context) {
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        // Needed because the context passed in may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 重新开启监听服务
     */
    public static void toggleNotificationListenerService(Context context) {
        PackageManager pm = context.getPackageManager();
        // Disables and then re-enables the service component; DONT_KILL_APP keeps the app process
        // running across both changes.
        pm.setComponentEnabledSetting(new ComponentName(context, NotificationAssistantService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        pm.setComponentEnabledSetting(new ComponentName(context, NotificationAssistantService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}
