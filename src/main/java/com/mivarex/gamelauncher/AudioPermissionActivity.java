/*
 * Asks for the record-audio permission as soon as it is created. If the permission is granted, it
 * starts the system screen-recorder service with an immediate-start flag; if not, it shows a short
 * toast. Either way it closes once the result for its own request code arrives.
 */
package com.mivarex.gamelauncher;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import miuix.appcompat.app.AppCompatActivity;

public class AudioPermissionActivity extends AppCompatActivity {
    private static final int REQUEST_CODE = 1101;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // An empty result array, such as from an interrupted request, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                screenRecordStart();
            } else {
                Toast.makeText(this, getString(R.string.audio_permission_tip), Toast.LENGTH_SHORT).show();
            }
            // Results that carry other request codes leave the activity open.
            finish();
        }
    }

    private void screenRecordStart() {
        Intent screenRecord = new Intent();
        screenRecord.setAction("miui.intent.screenrecorder.RECORDER_SERVICE");
        // Naming the package makes this an explicit intent aimed at that app's service.
        screenRecord.setPackage("com.miui.screenrecorder");
        screenRecord.putExtra("is_start_immediately", true);
        startService(screenRecord);
    }
}
