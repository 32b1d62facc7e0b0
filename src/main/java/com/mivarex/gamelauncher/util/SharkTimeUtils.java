package com.mivarex.gamelauncher.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.mivarex.gamelauncher.R;

/**
 * Shark time lives in its own package. When it cannot be opened, or does not allow recording,
 * it is switched off on this device: the dialog here tells the user and leads to its page in
 * the system settings, where it can be turned on again.
 */
public class SharkTimeUtils {

    private static final String TAG = "SharkTimeUtils";
    private static final String PKG_SHARK_TIME = "com.mivarex.discovery";

    private SharkTimeUtils() {
    }

    public static void showDialogInSettings(final Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.shark_time_off_title)
                .setMessage(R.string.shark_time_off_message)
                .setPositiveButton(R.string.shark_time_open_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openSettings(context);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        Utils.hideNavigationBar(dialog.getWindow());
        dialog.show();
    }

    private static void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", PKG_SHARK_TIME, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "openSettings: " + e);
        }
    }
}
