/*
 * A process-wide singleton that holds a fixed set of task apps and runs two background server
 * checks for the current account: whether new tasks exist, and the sign-in status. Each check runs
 * on its own thread, is refused while one is already running, and posts a boolean to a handler on
 * the main looper. That handler clears the thread field and passes the result to the one
 * registered listener. initContext must be called first, because the worker threads read the token
 * and package info through the stored context.
 */
package com.mivarex.gamelauncher.taskcenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.mivarex.gamelauncher.account.BsAccountManager;
import com.mivarex.gamelauncher.account.Profile;
import com.mivarex.gamelauncher.net.DResponse;
import com.mivarex.gamelauncher.net.Download;
import com.mivarex.gamelauncher.util.PreferencesUtil;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskManager {

    private static final String TAG = "TaskManager";
    /**
     * Message codes that tell the main handler which check finished.
     */
    private static final int WHAT_CHECK_TASK_COMPLETE = 1;
    private static final int WHAT_CHECK_SIGNED_COMPLETE = 2;
    private static TaskManager INSTANCE;
    /**
     * Guards the first creation of INSTANCE in getInstance.
     */
    private static final Object lockObject = new Object();
    private HashSet<String> mTaskApps;
    /**
     * The last results delivered on the main thread. hasCheckedIn is reset right after each
     * delivery.
     */
    private boolean hasNewTask, hasCheckedIn;
    private Context mContext;

    private OnTaskCenterListener mOnTaskCenterListener;
    private Handler mMainHandler;

    /**
     * Each is non-null while its check runs: set on the calling thread and cleared only in the
     * main handler, so a second call in between returns early.
     */
    private Thread mCheckTaskThread;
    private Thread mCheckSignedThread;
    private Runnable mCheckTaskComplete;

    private TaskManager() {
        mTaskApps = new HashSet<>();
        initHandler();
        initTaskApps();
    }

    public static TaskManager getInstance() {
        if (INSTANCE == null) {
            synchronized (lockObject) {
                if (INSTANCE == null) {
                    INSTANCE = new TaskManager();
                }
            }
        }
        return INSTANCE;
    }

    public void initContext(Context context) {
        // Keeping the application context rather than the given one stops the singleton from
        // holding an Activity.
        mContext = context.getApplicationContext();
    }

    private void initHandler() {
        mMainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case WHAT_CHECK_SIGNED_COMPLETE:
                        mCheckSignedThread = null;
                        // msg.obj is the Boolean boxed by the worker, and null is read as false.
                        hasCheckedIn = msg.obj != null && (boolean) msg.obj;
                        if (mOnTaskCenterListener != null) {
                            mOnTaskCenterListener.updateTaskIcon(hasCheckedIn);
                        }
                        // The flag is cleared after the listener is told, so the hasCheckedIn
                        // guard in checkAppSigned does not block a later check.
                        hasCheckedIn = false;
                        break;
                    case WHAT_CHECK_TASK_COMPLETE:
                        // Clearing the field here, on the main thread, is what lets the next
                        // checkTask call start a new thread.
                        mCheckTaskThread = null;
                        hasNewTask = msg.obj != null && (boolean) msg.obj;
                        if (mOnTaskCenterListener != null) {
                            mOnTaskCenterListener.updateUnreadViewState(hasNewTask);
                        }
                        break;
                }
            }
        };
    }

    private void initTaskApps() {
        // Rebuilds the set from scratch. getTaskApps hands out this same set, not a copy.
        mTaskApps.clear();
        mTaskApps.add("com.mivarex.discovery");
    }

    public HashSet<String> getTaskApps() {
        return mTaskApps;
    }

    public boolean hasNewTask() {
        return hasNewTask;
    }

    public void checkTask() {
        // Returns with no thread, no message and no listener call when there is no listener, the
        // listener has no unread view, or a check is already running.
        if (mOnTaskCenterListener == null
                || !mOnTaskCenterListener.needCheckUnread()
                || mCheckTaskThread != null) {
            return;
        }
        mCheckTaskThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Profile profile = BsAccountManager.getInstance().getProfile();
                String token = PreferencesUtil.getToken(mContext);
                boolean hasNew = false;
                // A missing profile, an empty token or a failed account check skips the request.
                // hasNew stays false and is still posted, so the listener receives false.
                if (profile == null
                        || TextUtils.isEmpty(token)
                        || !BsAccountManager.getInstance().checkSharkAccount(mContext, profile)) {
                } else {
                    JSONArray appListArray = new JSONArray();
                    PackageManager pm = mContext.getPackageManager();
                    PackageInfo packageInfo;
                    try {
                        // One try wraps the whole loop, so the first uninstalled package ends it.
                        // For example, if the single default package is missing, the array stays
                        // empty and is still sent to checkNewTask.
                        for (String taskApp : mTaskApps) {
                            packageInfo = pm.getPackageInfo(taskApp, 0);
                            JSONObject object = new JSONObject();
                            object.put("package", taskApp);
                            object.put("version_name", packageInfo.versionName);
                            object.put("version_code", packageInfo.getLongVersionCode());
                            appListArray.put(object);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DResponse dResponse = Download.checkNewTask(token, appListArray);
                    // A null response or empty content leaves hasNew false.
                    if (dResponse == null || TextUtils.isEmpty(dResponse.content)) {
                    } else {
                        String data = dResponse.getResultMaybeNeedDecode();
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int code = jsonObject.optInt("code", -1);
                            // Only code 0 with data counts. For example,
                            // {"code":0,"data":{"has":true}} gives true, while any other code, or
                            // a missing one read as -1, keeps false.
                            if (code == 0 && jsonObject.has("data")) {
                                hasNew = jsonObject.optJSONObject("data").optBoolean("has");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The result goes to the main looper, so the thread field, the result flag and the
                // listener are all touched on the main thread.
                Message message = Message.obtain();
                message.obj = hasNew;
                message.what = WHAT_CHECK_TASK_COMPLETE;
                mMainHandler.sendMessage(message);
            }
        });
        mCheckTaskThread.start();
    }

    public void checkAppSigned() {
        // Uses the same guards as checkTask, plus hasCheckedIn, which the handler clears after
        // each delivery.
        if (mOnTaskCenterListener == null
                || !mOnTaskCenterListener.needCheckSigned()
                || mCheckSignedThread != null
                || hasCheckedIn) {
            return;
        }
        mCheckSignedThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Profile profile = BsAccountManager.getInstance().getProfile();
                String token = PreferencesUtil.getToken(mContext);
                // This local shadows the field. The worker only posts its value and never writes
                // the field.
                boolean hasCheckedIn = false;
                if (profile == null
                        || TextUtils.isEmpty(token)
                        || !BsAccountManager.getInstance().checkSharkAccount(mContext, profile)) {
                } else {
                    DResponse dResponse = Download.checkAppSigned(token);
                    if (dResponse == null || TextUtils.isEmpty(dResponse.content)) {
                    } else {
                        String data = dResponse.getResultMaybeNeedDecode();
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int code = jsonObject.optInt("code", -1);
                            if (code == 0 && jsonObject.has("data")) {
                                // Reads data.is_signed. Any failure on the way leaves false, which
                                // is still posted.
                                hasCheckedIn = jsonObject.optJSONObject("data").optBoolean("is_signed");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Message message = Message.obtain();
                message.obj = hasCheckedIn;
                message.what = WHAT_CHECK_SIGNED_COMPLETE;
                mMainHandler.sendMessage(message);
            }
        });
        mCheckSignedThread.start();
    }


    public void setOnTaskCenterListener(OnTaskCenterListener onTaskCenterListener) {
        // Only one listener is kept: a later call replaces the earlier one, and null stops both
        // checks from starting.
        mOnTaskCenterListener = onTaskCenterListener;
    }

    /**
     * The needCheck methods are asked before a thread starts. The update methods are called on the
     * main thread with the result.
     */
    public interface OnTaskCenterListener {

        boolean needCheckSigned();

        boolean needCheckUnread();

        void updateUnreadViewState(boolean hasNew);

        void updateTaskIcon(boolean hasChecked);

    }
}
