/*
 * Holds the observable state of the home screen's top bar and keeps it in step with the account,
 * task center, peripheral and call log sources. The constructor registers this object with each
 * singleton and then reads the current profile; onCleared undoes each registration, the call log
 * manager included when one was created. Account changes flow through updateProfile or the
 * per-field callbacks, task center callbacks set the unread point and the icon, and the peripheral
 * receiver sets the red point. Missed calls are counted only after initMissedCallLog has built the
 * call log manager.
 */
package com.mivarex.gamelauncher.viewmodel;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableLong;
import androidx.lifecycle.AndroidViewModel;

import com.mivarex.gamelauncher.CallLogManager;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.account.BsAccountManager;
import com.mivarex.gamelauncher.account.Profile;
import com.mivarex.gamelauncher.multiwindow.WindowOverlayHelper;
import com.mivarex.gamelauncher.taskcenter.TaskManager;
import com.mivarex.gamelauncher.util.EquipmentBroadcastReceiver;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * State of the home screen's top bar: page title, account (login, avatar, points), task center
 * (unread point, signed-in icon), missed calls and the peripheral unread point.
 */
public class GameLauncherViewModel extends AndroidViewModel implements BsAccountManager.OnUserListener,
        BsAccountManager.CallBack, TaskManager.OnTaskCenterListener,
        EquipmentBroadcastReceiver.OnEquipmentUpdateListener {
    private static final String TAG = "GameLauncherViewModel";

    /**
     * Holds a string resource id, starting at the home tab's title.
     */
    private final ObservableField<Integer> mMainTitle = new ObservableField<>(R.string.tab_title_home);
    private final ObservableBoolean mIsLogin = new ObservableBoolean();
    private final ObservableField<String> mAvatar = new ObservableField<>();
    private final ObservableLong mUserScore = new ObservableLong();
    private final ObservableBoolean mShowTaskUnread = new ObservableBoolean();
    /**
     * Holds a drawable resource id; it starts as the unsigned icon, which matches a logged-out
     * state.
     */
    private final ObservableInt mTaskBackground = new ObservableInt(R.drawable.bg_task_center_unsigned);
    private final ObservableInt mMissedCallCount = new ObservableInt();
    private final ObservableBoolean mPeripheralUnread = new ObservableBoolean();

    /**
     * Null until initMissedCallLog runs; every call log method checks for that and then returns
     * empty results or does nothing.
     */
    private CallLogManager mCallLogManager;

    public GameLauncherViewModel(@NonNull Application application) {
        super(application);
        BsAccountManager.getInstance().addOnUserListener(this);
        BsAccountManager.getInstance().setCallBack(this);
        TaskManager.getInstance().setOnTaskCenterListener(this);
        EquipmentBroadcastReceiver.registerEquipmentReceiver(application, this);
        // Read after the listeners are registered, so the fields start from the current account.
        updateProfile(BsAccountManager.getInstance().getProfile());
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Passing null to the account and task center singletons stops them from calling into this
        // view model after it is cleared.
        BsAccountManager.getInstance().removeOnUserListener(this);
        BsAccountManager.getInstance().setCallBack(null);
        TaskManager.getInstance().setOnTaskCenterListener(null);
        EquipmentBroadcastReceiver.unregisterEquipmentReceiver(getApplication());
        // Present only if initMissedCallLog ran; unregistering it and clearing its listener drops
        // the anonymous listener that points back to this view model.
        if (mCallLogManager != null) {
            mCallLogManager.unregisterCallLog();
            mCallLogManager.setOnQueryCallLogListener(null);
        }
    }

    public ObservableField<Integer> getMainTitle() {
        return mMainTitle;
    }

    public ObservableBoolean getIsLogin() {
        return mIsLogin;
    }

    public ObservableField<String> getAvatar() {
        return mAvatar;
    }

    public ObservableLong getUserScore() {
        return mUserScore;
    }

    public ObservableBoolean getShowTaskUnread() {
        return mShowTaskUnread;
    }

    public ObservableInt getTaskBackground() {
        return mTaskBackground;
    }

    public ObservableInt getMissedCallCount() {
        return mMissedCallCount;
    }

    public ObservableBoolean getPeripheralUnread() {
        return mPeripheralUnread;
    }

    public void setPeripheralUnread(boolean unread) {
        mPeripheralUnread.set(unread);
    }

    /**
     * The points are the text of the task center view.
     */
    @BindingAdapter(value = {"score"})
    public static void setScoreText(TextView view, long score) {
        // Turns the long into its decimal text, e.g. 1200 becomes "1200"; a logged-out user shows
        // "0" because updateProfile sets the score to 0.
        view.setText(String.valueOf(score));
    }

    /**
     * Re-reads the account and looks for missed calls that came in while away.
     */
    public void onResume() {
        updateProfile(BsAccountManager.getInstance().getProfile());
        // Before initMissedCallLog has run, no call log is queried here.
        if (mCallLogManager != null) {
            mCallLogManager.queryNewCalls();
        }
    }

    /**
     * Asks the peripheral overlay whether a device firmware upgrade is waiting; the answer comes
     * back as a BSPERIPHERAL_UPDATE broadcast (showRedPoint).
     */
    public void checkDeviceUpgrade() {
        WindowOverlayHelper.getInstance().checkPeripheralUpgrade();
    }

    /**
     * Counts missed calls from now on; the count follows the call log.
     */
    public void initMissedCallLog(Context context) {
        // Built only once; later calls skip this block and only query again.
        if (mCallLogManager == null) {
            mCallLogManager = new CallLogManager(context);
            // The listener is set before registering, so any result from the call log already
            // updates the count.
            mCallLogManager.setOnQueryCallLogListener(new CallLogManager.OnQueryCallLogListener() {
                @Override
                public void onQueryCallLog() {
                    checkLostPhoneCount();
                }
            });
            mCallLogManager.registerCallLog();
        }
        mCallLogManager.queryNewCalls();
    }

    /**
     * Refreshes the shown count and tells whether there is any missed call.
     */
    public boolean checkLostPhoneCount() {
        // Counts the entries in the manager's missed call list; e.g. three entries set the bound
        // count to 3 and return true.
        int count = mCallLogManager == null ? 0 : mCallLogManager.getMissedCallLog().size();
        mMissedCallCount.set(count);
        return count > 0;
    }

    public ArrayList<String> getMissedCallLog() {
        // Without a manager a new empty list is returned, so callers can iterate without a null
        // check.
        return mCallLogManager == null ? new ArrayList<String>() : mCallLogManager.getMissedCallLog();
    }

    public HashMap<String, CallLogManager.ContactInfo> getContactInfo() {
        return mCallLogManager == null ? new HashMap<String, CallLogManager.ContactInfo>()
                : mCallLogManager.getContactInfo();
    }

    public void clearCallLog() {
        if (mCallLogManager != null) {
            mCallLogManager.clearCallLog();
        }
    }

    private void updateProfile(Profile profile) {
        // A null profile means logged out: login false, no avatar and a score of 0.
        mIsLogin.set(profile != null);
        mAvatar.set(profile != null ? profile.avatar : null);
        mUserScore.set(profile != null ? profile.points : 0);
        // Only logout resets the task point and icon; while logged in they are left to the
        // TaskManager callbacks.
        if (profile == null) {
            mShowTaskUnread.set(false);
            mTaskBackground.set(R.drawable.bg_task_center_unsigned);
        }
    }

    @Override
    public void refreshAvatar() {
        updateProfile(BsAccountManager.getInstance().getProfile());
    }

    @Override
    public void onUserPointsChanged(Profile profile) {
        // Expects a non-null profile; only the score changes, not the login state.
        mUserScore.set(profile.points);
    }

    @Override
    public void onUserNameChanged(Profile profile) {
        Log.d(TAG, "user name changed");
    }

    @Override
    public void onUserAvatarChanged(Profile profile) {
        mAvatar.set(profile.avatar);
    }

    @Override
    public boolean needCheckSigned() {
        // Both checks answer with the login state, so a logged-out user reports no need to check.
        return mIsLogin.get();
    }

    @Override
    public boolean needCheckUnread() {
        return mIsLogin.get();
    }

    @Override
    public void updateUnreadViewState(boolean hasNew) {
        mShowTaskUnread.set(hasNew);
    }

    @Override
    public void updateTaskIcon(boolean hasChecked) {
        // Picks the signed or the unsigned drawable by the check result.
        mTaskBackground.set(hasChecked ? R.drawable.bg_task_center_signed : R.drawable.bg_task_center_unsigned);
    }

    @Override
    public void showRedPoint(boolean isVisible) {
        // Writes the same field as setPeripheralUnread, so whichever of the two runs last wins.
        mPeripheralUnread.set(isVisible);
    }

    @Override
    public void onlineDeviceChanged(int count) {
        // Only logged; the count changes no state.
        Log.d(TAG, "online peripherals: " + count);
    }
}
