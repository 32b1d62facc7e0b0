/*
 * Keeps the signed-in user as a process-wide singleton and drives login through an OAuth SDK.
 * registerToShark sets up the SDK and restores a saved profile when a matching device account
 * exists; otherwise it starts an automatic login. login and autoLogin send the auth request on a
 * worker thread, handleIntent passes incoming intents to the SDK, and getUserInfo exchanges a code
 * on UserLoginThread. That thread and CheckUserInfoThread post results to mMainHandler, which sets
 * mProfile from the network, clears the thread field so a new call can start, and runs the
 * callback, login runnable or listeners on the main thread.
 */
package com.mivarex.gamelauncher.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.mivarex.bsaccount.oauthsdk.model.BSApiConfig;
import com.mivarex.bsaccount.oauthsdk.model.cmd.AuthCmd;
import com.mivarex.bsaccount.oauthsdk.openapi.BSAccountApiFactory;
import com.mivarex.bsaccount.oauthsdk.openapi.IBSAPI;
import com.mivarex.bsaccount.oauthsdk.openapi.IBSAPICmdHandler;
import com.mivarex.gamelauncher.net.DResponse;
import com.mivarex.gamelauncher.net.Download;
import com.mivarex.gamelauncher.util.HandlerHelper;
import com.mivarex.gamelauncher.util.PreferencesUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BsAccountManager {

    /**
     * Created lazily by getInstance with double-checked locking on lockObj; unregister sets it
     * back to null so the next getInstance builds a fresh manager.
     */
    private static BsAccountManager INSTANCE;

    private IBSAPI mSharkApi;

    public static final String APP_ID = "YOUR_APP_ID";
    private static final String REDIRECT_URI = "http://127.0.0.1:8088/internal/login/callback";
    private static final String TAG = "BsAccountManager";
    private static final Object lockObj = new Object();
    private Profile mProfile;
    private UserLoginThread mUserLoginThread;
    private CheckUserInfoThread mCheckUserInfoThread;
    /**
     * Runnable passed to login, posted to the main thread after a login result that carries a
     * profile and dropped on any other outcome or on loginOAuthError.
     */
    private Runnable mLoginRunnable;
    private static final int WHAT_USER_LOGIN = 2;
    private static final int WHAT_GET_USER_INFO = 1;

    /**
     * Bit flags OR-ed into msg.arg1 by CheckUserInfoThread; e.g. points and avatar both changed
     * gives 1 | 4 = 5, and the handler then notifies points and avatar listeners but not name
     * ones.
     */
    private static final int USER_POINTS_CHANGED = 1;
    private static final int USER_NAME_CHANGED = 2;
    private static final int USER_AVATAR_CHANGED = 4;
    private CallBack mCallBack;

    /**
     * True when the pending auth request came from autoLogin rather than an explicit login call;
     * callers read or reset it through isAuto and setIsAuto.
     */
    private boolean isAuto = false;
    private ArrayList<OnUserListener> mOnUserListeners = new ArrayList<>();
    public interface CallBack {

        void refreshAvatar();
    }

    public interface OnUserListener {

        void onUserPointsChanged(Profile profile);

        void onUserNameChanged(Profile profile);

        void onUserAvatarChanged(Profile profile);
    }

    private BsAccountManager() {
    }

    public static BsAccountManager getInstance() {
        if (INSTANCE == null) {
            synchronized (lockObj) {
                if (INSTANCE == null) {
                    INSTANCE = new BsAccountManager();
                }
            }
        }
        return INSTANCE;
    }

    private Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_USER_LOGIN:
                    // A null obj means the login exchange failed at some step, which clears the
                    // local profile.
                    if (msg.obj != null) {
                        mProfile = (Profile) msg.obj;

                        // 刷新头像
                        if (mCallBack != null) {
                            mCallBack.refreshAvatar();
                        }
                        mMainHandler.post(mLoginRunnable);
                    } else {
                        mProfile = null;
                    }
                    // Cleared in both outcomes so a stale runnable never runs for a later login
                    // and getUserInfo can start a new thread.
                    mLoginRunnable = null;
                    mUserLoginThread = null;
                    break;
                case WHAT_GET_USER_INFO:
                    // Skipped when the user logged out meanwhile or the thread found no change,
                    // since obj is only set when at least one flag is set.
                    if (mProfile != null && msg.obj != null) {
                        mProfile = (Profile) msg.obj;
                        int type = msg.arg1;
                        // user property changed
                        if ((type & USER_POINTS_CHANGED) == USER_POINTS_CHANGED) {
                            Log.i(TAG, "user score changed");
                            userPointsChanged(mProfile);
                        }
                        if ((type & USER_NAME_CHANGED) == USER_NAME_CHANGED) {
                           Log.i(TAG, "user name changed");
                           userNameChanged(mProfile);
                        }
                        if ((type & USER_AVATAR_CHANGED) == USER_AVATAR_CHANGED) {
                            Log.i(TAG, "user avatar changed");
                            userAvatarChanged(mProfile);
                        }
                    }
                    // Cleared on every WHAT_GET_USER_INFO message, including the empty one sent
                    // when no token is stored, so checkUserInfo can run again.
                    mCheckUserInfoThread = null;
                    break;
                default:
                    break;
            }
        }
    };

    // 发到平台
    public void registerToShark(Context context) {
        mSharkApi = BSAccountApiFactory.createApi(new BSApiConfig.Builder()
            .setAppId(APP_ID)
            .setContext(context)
            .setKeepCookies(false)
            .setForceWeb(false)
            .build());
        mSharkApi.regApp(APP_ID);
        // Profile JSON saved by the worker threads after the last successful login or update.
        String json = PreferencesUtil.getProfile(context);
        Profile profile = Profile.parseFromJson(json);
        if (profile != null) {
            // 判断当前是否有账号
            boolean hasAccount = checkSharkAccount(context, profile);
            if (hasAccount) {
                 mProfile = profile;
            } else {
                // 匹配账号
                autoLogin(context);
            }
        } else {
            mProfile = null;
            autoLogin(context);
        }
    }

    /**
     * Clears listeners, API and profile and drops the singleton, so getInstance afterwards returns
     * a new manager that needs registerToShark again.
     */
    public void unregister() {
        if (mSharkApi != null) {
            mSharkApi.unregApp();
        }
        mOnUserListeners.clear();
        mSharkApi = null;
        mProfile = null;
        INSTANCE = null;
    }

    /**
     * Clears the auto flag and stores the runnable to be posted once a login result with a profile
     * arrives.
     */
    public void login(final Runnable runnable) {
        isAuto = false;
        sendReq();
        mLoginRunnable = runnable;
    }

    /**
     * Builds the auth request on a worker thread and hands it to the SDK; mSharkApi must already
     * be set by registerToShark.
     */
    private void sendReq() {
        HandlerHelper.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                AuthCmd.Req req = new AuthCmd.Req();
                req.scope = "api_base";
                req.state = "gamelauncher";
                req.skip_confirm = true;
                req.redirect_uri = REDIRECT_URI;
                req.third_vendors = "xiaomi";
                mSharkApi.sendReqCmd(req);
            }
        });
    }

    private void autoLogin(Context context) {
        // 自动登录
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.mivarex");
        // Requests login only when at least one device account of that type exists; otherwise the
        // user stays logged out until login is called.
        if (accounts.length > 0) {
            isAuto = true;
            sendReq();
        }
    }

    public boolean isAuto() {
        return isAuto;
    }

    public void setIsAuto(boolean auto) {
        isAuto = auto;
    }

    public boolean handleIntent(Intent intent, IBSAPICmdHandler cmdHandler) {
        // False before registerToShark or after unregister; otherwise returns whatever the SDK's
        // handleIntent returns.
        return mSharkApi != null && mSharkApi.handleIntent(intent, cmdHandler);
    }



    // 本地是不是有用户信息
    public boolean hasAndroidSharkAccount(Context context) {
        // Any exception from the account lookup is printed and reported as no account.
        boolean hasAccount = false;
        try {
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.mivarex");
            for (Account account : accounts) {
                Log.v(TAG, account.toString());
            }
            if (accounts.length > 0) {
                hasAccount = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasAccount;
    }

    public boolean checkSharkAccount(Context context, Profile profile) {
        try {
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.mivarex");
            for (Account account : accounts) {
                Log.v(TAG, account.toString());
                // Matches the account name against the stored uid; an exception during lookup is
                // treated as no match.
                if (account.name.equals(profile.uid)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public Profile getProfile() {
        return mProfile;
    }

    public void setProfileNull() {
        mProfile = null;
    }

    public void getUserInfo(Context context, String code) {
        // The code is passed on as the thread's token; a call while a login thread is still
        // running is ignored until the handler clears the field.
        if (mUserLoginThread == null) {
            mUserLoginThread = new UserLoginThread(code, mMainHandler, context);
            mUserLoginThread.start();
        }
    }

    public void loginOAuthError() {
        mLoginRunnable = null;
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public void checkUserInfo(@NonNull Context context ) {
        if (mProfile != null && mCheckUserInfoThread == null) {
            // The application context keeps the thread from holding an activity; the current
            // profile is the baseline for comparison.
            mCheckUserInfoThread = new CheckUserInfoThread(mMainHandler, context.getApplicationContext(), mProfile);
            mCheckUserInfoThread.start();
        }
    }

    @MainThread
    public void addOnUserListener(@NonNull OnUserListener listener) {
        // The list is unsynchronized and iterated by the handler on the main thread, so adds and
        // removes belong there too.
        mOnUserListeners.add(listener);
    }

    @MainThread
    public void removeOnUserListener(@NonNull OnUserListener listener) {
        mOnUserListeners.remove(listener);
    }

    /**
     * Exchanges the code for a session token and profile, saves both to preferences and posts
     * WHAT_USER_LOGIN with the parsed profile, or with a null obj when any step fails.
     */
    private class UserLoginThread extends Thread {

        private String token;
        private Handler handler;
        private Context context;

        public UserLoginThread(String token, Handler handler, Context context) {
            this.handler = handler;
            this.token = token;
            this.context = context;
        }

        @Override
        public void run() {
            super.run();
            // The message is sent at the end even on failure, so the handler can reset
            // mUserLoginThread.
            Message msg = Message.obtain();
            msg.what = WHAT_USER_LOGIN;
            DResponse response = Download.userLogin(token);
            if (response != null && !TextUtils.isEmpty(response.content)) {
                String json = response.getResultMaybeNeedDecode();
                try {
                    JSONObject root = new JSONObject(json);
                    int code = root.optInt("code", -1);
                    // Only a code of 0 counts as success; a missing code defaults to -1 and fails.
                    if (code == 0) {
                        JSONObject result = root.optJSONObject("data");
                        if (result != null) {
                            String token = result.optString("token");
                            if (!TextUtils.isEmpty(token)) {
                                // An empty token is only logged; the profile is still saved and
                                // returned.
                                PreferencesUtil.saveToken(context, token);
                            } else {
                                Log.w(TAG, "load token error.");
                            }
                            JSONObject profile = result.optJSONObject("profile");
                            if (profile != null) {
                                // Stored as raw JSON so registerToShark can restore it on the next
                                // start through Profile.parseFromJson.
                                PreferencesUtil.saveProfile(context, profile.toString());
                                msg.obj = Profile.parseFromJSONObject(profile);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            handler.sendMessage(msg);
        }
    }

    /**
     * Static so it holds no reference to the manager; compares a fresh server profile with the
     * snapshot taken when it was created.
     */
    private static class CheckUserInfoThread extends Thread {
        private Handler handler;
        private Context context;
        private Profile mCurrentProfile;

        public CheckUserInfoThread(Handler handler, Context context, Profile profile) {
            this.handler = handler;
            this.context = context;
            this.mCurrentProfile = profile;
        }

        @Override
        public void run() {
            super.run();
            // Reads the token saved by UserLoginThread.
            String token = PreferencesUtil.getToken(context);
            if (TextUtils.isEmpty(token)) {
                Log.w(TAG, "token info is null");
                // Posts an empty result so the handler clears mCheckUserInfoThread.
                handler.sendEmptyMessage(WHAT_GET_USER_INFO);
                return;
            }
            Message msg = Message.obtain();
            msg.what = WHAT_GET_USER_INFO;
            DResponse response = Download.checkUserInfo(token);
            if (response != null && !TextUtils.isEmpty(response.content)) {
                String json = response.getResultMaybeNeedDecode();
                try {
                    JSONObject root = new JSONObject(json);
                    int code = root.optInt("code", -1);
                    if (code == 0) {
                        JSONObject result = root.optJSONObject("data");
                        if (result != null) {
                            JSONObject object = result.optJSONObject("profile");
                            if(object != null) {
                                Profile profile = Profile.parseFromJSONObject(object);
                                int what = 0;
                                // A profile with a different union id leaves what at 0, so nothing
                                // is saved and the handler keeps the current profile.
                                if (mCurrentProfile.sameUser(profile)) {
                                    if (mCurrentProfile.scoreChanged(profile.points)) {
                                        what |= USER_POINTS_CHANGED;
                                    }
                                    if (mCurrentProfile.userNameChanged(profile.userName)) {
                                        what |= USER_NAME_CHANGED;
                                    }
                                    if (mCurrentProfile.userAvatarChanged(profile.avatar)) {
                                        what |= USER_AVATAR_CHANGED;
                                    }
                                }
                                // Saves and reports only on a change; an unchanged profile still
                                // sends the message, without obj, so the thread field gets
                                // cleared.
                                if (what != 0) {
                                    PreferencesUtil.saveProfile(context, object.toString());
                                    msg.obj = profile;
                                    msg.arg1 = what;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            handler.sendMessage(msg);
        }
    }

    /**
     * Calls listeners in registration order through the list's iterator, so a listener that adds
     * or removes listeners during the callback makes the ArrayList iterator throw.
     */
    private void userAvatarChanged(Profile profile) {
        for (OnUserListener l: mOnUserListeners) {
            l.onUserAvatarChanged(profile);
        }
    }

    private void userNameChanged(Profile profile) {
        for (OnUserListener l: mOnUserListeners) {
            l.onUserNameChanged(profile);
        }
    }

    private void userPointsChanged(Profile profile) {
        for (OnUserListener l: mOnUserListeners) {
            l.onUserPointsChanged(profile);
        }
    }
}
