/*
 * Connects TaskManager's listener callbacks to two views. The unread marker is shown or hidden
 * from the new-task result. The task-center icon view, just by being present, allows the sign-in
 * check.
 */
package com.mivarex.gamelauncher.taskcenter;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class TaskIconView implements TaskManager.OnTaskCenterListener {

    private static final String TAG = "TaskIconView";
    private TextView mTaskCenterView;
    private View mTaskUnread;

    public TaskIconView(TextView mTaskCenterView, View mTaskUnread) {
        // Without the icon view, both fields stay null and this object is never registered with
        // TaskManager.
        if (mTaskCenterView == null) {
            Log.i(TAG, "no task center icon");
            return;
        }
        this.mTaskCenterView = mTaskCenterView;
        this.mTaskUnread = mTaskUnread;
        TaskManager.getInstance().setOnTaskCenterListener(this);
    }

    @Override
    public boolean needCheckUnread() {
        return mTaskUnread != null;
    }

    @Override
    public boolean needCheckSigned() {
        return mTaskCenterView != null;
    }

    @Override
    public void updateUnreadViewState(boolean hasNew) {
        if (mTaskUnread != null) {
            // Visibility is changed only when it differs from the wanted state, and hiding uses
            // GONE.
            if (hasNew) {
                if (mTaskUnread.getVisibility() != View.VISIBLE) {
                    mTaskUnread.setVisibility(View.VISIBLE);
                }
            } else {
                if (mTaskUnread.getVisibility() == View.VISIBLE) {
                    mTaskUnread.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void updateTaskIcon(boolean hasChecked) {
    }

}
