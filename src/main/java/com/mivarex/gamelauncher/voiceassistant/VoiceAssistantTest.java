/*
 * Activity for exercising the voice assistant by hand. On creation it initialises the assistant
 * helper and, half a second later, the game dock, showing a long toast if that throws. Buttons
 * that call onButtonClick either send start and stop requests to VoiceAssistantService or pass the
 * button's label to the hotword handler on a background thread. A flag set before opening the
 * notification-access settings makes the next onResume check whether access was granted and, if it
 * was, start NotificationAssistantService.
 */
package com.mivarex.gamelauncher.voiceassistant;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.mivarex.gamedock.GameDockManager;
import com.mivarex.gamelauncher.GxdBaseActivity;
import com.mivarex.gamelauncher.R;

public class VoiceAssistantTest extends GxdBaseActivity {

    private static final String TAG = "AssistantTest";
    private boolean requestNotificationPermission;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_assistant_test);
        // Posting through the view runs the game dock setup on the main thread 500 ms later.
        findViewById(R.id.register).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    GameDockManager.initGameDock(VoiceAssistantTest.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(VoiceAssistantTest.this, "初始化游戏助手异常！", Toast.LENGTH_LONG).show();
                }
            }
        }, 500);
        VoiceAssistantHelper.getInstance().init(getApplicationContext(), true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the resume that follows gotoNotificationAccessSetting acts. The flag is cleared
        // first, so later resumes skip the check.
        if (requestNotificationPermission) {
            requestNotificationPermission = false;
            if (checkNotificationListener()) {
                startNotificationService();
            } else {
                Toast.makeText(this, "打开通知使用权失败!!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The secure setting holds colon-separated flattened component names. Access counts as granted
     * when any entry belongs to this package, whichever listener class it names. A missing or
     * empty setting, or entries that fail to parse, count as not granted.
     */
    private boolean checkNotificationListener() {
        String enabledListeners = Settings.Secure.getString(getContentResolver(),"enabled_notification_listeners");
        final String packageName = getPackageName();
        boolean enabled = false;
        if (!TextUtils.isEmpty(enabledListeners)) {
            final String[] listeners = enabledListeners.split(":");
            for (String listener : listeners) {
                final ComponentName componentName = ComponentName.unflattenFromString(listener);
                if (componentName != null) {
                    if (packageName.equals(componentName.getPackageName())) {
                        enabled = true;
                        break;
                    }
                }
            }
        }
        return enabled;
    }

    private void gotoNotificationAccessSetting() {
        requestNotificationPermission = true;
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void startNotificationService() {
        Intent intent = new Intent(this, NotificationAssistantService.class);
        startService(intent);
    }

    /**
     * 事件回调
     * @param v 响应事件的View对象
     */
    public void onButtonClick(final View v) {
        int id = v.getId();
        if (id == R.id.register) {
            // Register and unregister go through the service's start intent rather than calling
            // the helper directly, so the service's preference check and lifecycle apply.
            Intent intent = new Intent(this, VoiceAssistantService.class);
            intent.putExtra(VoiceAssistantService.START_ACTION, VoiceAssistantService.ACTION_START_VOICE_SERVICE);
            startService(intent);
            return ;
        } else if (id == R.id.unregister) {
            Intent intent = new Intent(this, VoiceAssistantService.class);
            intent.putExtra(VoiceAssistantService.START_ACTION, VoiceAssistantService.ACTION_STOP_VOICE_SERVICE);
            startService(intent);
            return;
        }
        // Any other button acts only if it has a tag. Its trimmed label is the text passed to
        // dealHotword off the main thread: a button labelled " X " sends "X".
        if (v instanceof Button && v.getTag() != null) {
            final String text = ((Button)v).getText().toString().trim();
            Log.d(TAG, "点击了：" + text + " id:" + (String)v.getTag());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    VoiceAssistantHelper.getInstance().dealHotword(text);
                }
            }).start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
