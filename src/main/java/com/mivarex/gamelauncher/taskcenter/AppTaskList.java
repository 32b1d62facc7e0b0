/*
 * Builds the POST request for the task-list web page and supplies its title and URL, marking the
 * page as needing login; these are overrides of the web activity base class. The body starts from
 * the signed-in profile's union id and the package name and version of each installed task app.
 * That JSON is encrypted through EncryptUtils with a millisecond timestamp, then wrapped in an
 * outer object with the timestamp and the device model.
 */
package com.mivarex.gamelauncher.taskcenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivarex.deviceinfosdk.EncryptUtils;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.account.BsAccountManager;
import com.mivarex.gamelauncher.account.Profile;
import com.mivarex.gamelauncher.util.DebugConfig;
import com.mivarex.gamelauncher.web.BaseWebActivity;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppTaskList extends BaseWebActivity {

    private static final String TAG = "AppTaskList";
    private static final String TASK_CENTER_URL = "https://taskcenter.example/task/list/v1";
    /**
     * Both are set on each getPostParams call. The same timestamp string goes into the encryption
     * call and into the outer timestamp field.
     */
    private String mTimestamp;
    private String mModel;

    @Override
    public CharSequence getWebTitle() {
        return getResources().getString(R.string.app_task_center);
    }

    @Nullable
    @Override
    public byte[] getPostParams() {
        // With no profile there is no union id, so no body is built and null is returned.
        Profile profile = BsAccountManager.getInstance().getProfile();
        if (profile == null) {
            return null;
        }
        try {
            JSONObject unJson = new JSONObject();
            JSONArray appListArray = new JSONArray();
            // Fills appListArray in place. If no task app is installed, an empty array is still
            // sent.
            getAppList(AppTaskList.this, appListArray);
            unJson.put("union_id", profile.unionId);
            unJson.put("apps", appListArray);
            mModel = Build.MODEL;
            mTimestamp = Long.toString(System.currentTimeMillis());
            if (DebugConfig.DEBUG_ACCOUNT) {
                Log.i(TAG, unJson.toString());
            }
            // Only the encrypted result, the timestamp and Build.MODEL appear in clear in the
            // outer object.
            String data = EncryptUtils.getBsEncryptBody(unJson.toString(), "APP_KEY_PLACEHOLDER", mTimestamp);
            JSONObject js = new JSONObject();
            js.put("data", data);
            js.put("timestamp", mTimestamp);
            js.put("model", mModel);
            // getBytes() with no argument uses the platform default charset.
            return js.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void getAppList(Context context, JSONArray arrayList) {
        HashSet<String> taskApps = TaskManager.getInstance().getTaskApps();
        // Each package is looked up in its own try. An uninstalled package is logged and skipped,
        // and the loop goes on. For example, a set holding one uninstalled package leaves the
        // array empty.
        for (String taskApp : taskApps) {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = pm.getPackageInfo(taskApp, 0);
                if (packageInfo != null) {
                    JSONObject object = new JSONObject();
                    object.put("package", taskApp);
                    object.put("version_name", packageInfo.versionName);
                    object.put("version_code", packageInfo.getLongVersionCode());
                    arrayList.put(object);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @NonNull
    public String getPostUrl() {
        return TASK_CENTER_URL;
    }

    @Override
    public boolean needLogin() {
        return true;
    }

}
