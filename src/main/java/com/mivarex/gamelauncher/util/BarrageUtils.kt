/*
 * Decides whether the barrage package is authorized by reading two system settings: a global flag
 * recording acceptance of the user agreement, and the secure list of enabled notification
 * listeners. hasAuthorization needs both checks to pass, and the agreement flag is read only when
 * the listener check succeeds.
 */
package com.mivarex.gamelauncher.util

import android.content.ComponentName
import android.content.Context
import android.provider.Settings
import android.text.TextUtils

object BarrageUtils {

    val KEY_USER_AGREEMENT_AND_POLICY = "key_user_agreement_and_policy"
    val ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners"
    val barragePkgName = "com.mivarex.barrage"
    val SWITCH_OFF = 0
    val SWITCH_ON = 1

    fun getUserAgreementAndPolicy(context: Context): Boolean {
        val userAgreementAndPolicy = Settings.Global.getInt(
            context.contentResolver, KEY_USER_AGREEMENT_AND_POLICY, SWITCH_OFF
        )
        // A missing setting falls back to SWITCH_OFF, so only a stored value of 1 counts as
        // accepted.
        return userAgreementAndPolicy == SWITCH_ON
    }

    /**
     *判断通知是否真的开启
     */
    fun isNotificationPermissionEnabled(context: Context): Boolean {
        var enableNotificationListeners = Settings.Secure.getString(
            context.contentResolver,
            ENABLED_NOTIFICATION_LISTENERS
        )
        if (!TextUtils.isEmpty(enableNotificationListeners)) {
            // The setting holds colon-separated flattened component names. Entries that fail to
            // parse give null and are skipped, and the first entry whose package equals
            // barragePkgName returns true.
            val services = enableNotificationListeners.split(":")
            for (service in services) {
                val componentName = ComponentName.unflattenFromString(service)
                if (componentName != null) {
                    if (TextUtils.equals(barragePkgName, componentName.packageName)) {
                        return true
                    }
                }
            }
        }
        return false
    }


    fun hasAuthorization(context: Context): Boolean {
        return isNotificationPermissionEnabled(context) && getUserAgreementAndPolicy(context)
    }
}
