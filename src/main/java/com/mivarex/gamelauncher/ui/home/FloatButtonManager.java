package com.mivarex.gamelauncher.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.data.TabState;
import com.mivarex.gamelauncher.databinding.ActivityGameLauncher2Binding;
import com.mivarex.gamelauncher.multiwindow.DownloadState;
import com.mivarex.gamelauncher.multiwindow.WindowOverlayHelper;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.view.ImageWithRedPoint;
import com.mivarex.gamelauncher.view.SharkProgressView;

public class FloatButtonManager implements WindowOverlayHelper.OnButtonResourceChangeListener {

    private Context mContext;
    private int mLayoutType;
    private int mCheckedId;

    private ImageWithRedPoint mRightView;
    private SharkProgressView mSharkProgressView;
    private TextView mSharkProgressTextView;

    /**
     * Per-tab button state keyed by tab view id. Ids missing from this map are ignored by every
     * callback.
     */
    private final SparseArray<TabState> mTabStates = new SparseArray<>();

    public FloatButtonManager(Context context) {
        mContext = context;
        // An icon of 0 means no fixed icon. A GONE tab hides the right button entirely.
        mTabStates.put(R.id.tab_game_recommend, new TabState(0, View.VISIBLE));
        mTabStates.put(R.id.tab_shark_time, new TabState(0, View.GONE));
        mTabStates.put(R.id.tab_home, new TabState(0, View.VISIBLE));
        mTabStates.put(R.id.tab_originality, new TabState(0, View.GONE));
        mTabStates.put(R.id.tab_peripheral, new TabState(R.drawable.ic_app_layout_peripheral, View.VISIBLE));
        mCheckedId = R.id.tab_home;
    }

    public void init(ActivityGameLauncher2Binding binding) {
        mRightView = binding.btnEnd;
        mSharkProgressView = binding.peripheralDownloadProgress;
        mSharkProgressTextView = binding.peripheralDownloadProgressText;

        // Must run before any other method here that uses the views; they are not null-checked.
        mLayoutType = PreferencesUtil.getListViewStyle(mContext);
        showHomeButton(mLayoutType);
    }

    public void onClick() {
        // Clears the unread point of the current tab.
        onUnreadChanged(mCheckedId, false);
    }

    public void showHomeButton(int layoutType) {
        // Layout type 0 shows the grid icon; any other value shows the list icon.
        if (layoutType == 0) {
            mRightView.setImageResource(R.drawable.ic_app_layout_grid);
        } else {
            mRightView.setImageResource(R.drawable.ic_app_layout_list);
        }
    }

    public void showPeripheralButton() {
        mRightView.setImageResource(R.drawable.ic_app_layout_peripheral);
    }

    public void showRecommendButton() {
        Bitmap bitmap = WindowOverlayHelper.getInstance().getBSAMAgentButtonResource();
        if (bitmap == null) {
            mRightView.setImageResource(R.drawable.ic_app_layout_bsamagent);
        } else {
            mRightView.setImageBitmap(bitmap);
        }
    }

    private void hideDownloadView() {
        if (mSharkProgressView.getVisibility() == View.VISIBLE) {
            mSharkProgressView.setVisibility(View.GONE);
            mSharkProgressTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true while downloading. The right button is hidden during a download and shown again
     * otherwise.
     */
    private boolean showDownloadView(DownloadState downloadState) {
        if (downloadState.isDownloading()) {
            if (mRightView != null && mRightView.getVisibility() == View.VISIBLE) {
                mRightView.setVisibility(View.GONE);
            }
            int progress = downloadState.progress;
            if (mSharkProgressView.getVisibility() != View.VISIBLE) {
                mSharkProgressView.setVisibility(View.VISIBLE);
                mSharkProgressTextView.setVisibility(View.VISIBLE);
            }
            mSharkProgressView.setProgress(progress);
            mSharkProgressTextView.setText(progress + "%");
            return true;
        } else {
            if (mRightView != null && mRightView.getVisibility() == View.GONE) {
                mRightView.setVisibility(View.VISIBLE);
            }
            return false;
        }
    }

    public void onCheckedChanged(int checkedId, int layoutType) {
        mCheckedId = checkedId;
        mLayoutType = layoutType;
        TabState tabState = mTabStates.get(checkedId);
        if (tabState != null) {
            // Visibility is applied first, and the icon and point are set only if visible. A
            // non-zero iconRes overrides the recommend or home icon set just before it.
            mRightView.setVisibility(tabState.visible);
            if (tabState.visible == View.VISIBLE) {
                if (checkedId == R.id.tab_game_recommend) {
                    showRecommendButton();
                } else if (checkedId == R.id.tab_home) {
                    showHomeButton(layoutType);
                }
                if (tabState.iconRes != 0) {
                    mRightView.setImageResource(tabState.iconRes);
                }
                mRightView.showPoint(tabState.unread);
            }
            // The progress view shows only when a state is stored and still downloading.
            if (tabState.downloadState != null) {
                if (!showDownloadView(tabState.downloadState)) {
                    hideDownloadView();
                }
            } else {
                hideDownloadView();
            }
        }
    }

    @Override
    public void onButtonResourceChanged(int checkedId) {
        if (checkedId == R.id.tab_game_recommend) {
            showRecommendButton();
        } else if (checkedId == R.id.tab_peripheral) {
            showPeripheralButton();
        }
    }

    @Override
    public void onUnreadChanged(int checkedId, boolean unread) {
        TabState tabState = mTabStates.get(checkedId);
        if (tabState == null) {
            return;
        }
        // Acts only on a real change, so repeated identical updates cause no refresh.
        if (tabState.unread ^ unread) {
            tabState.unread = unread;
            // Other tabs only store the flag; it is shown when they are checked.
            if (checkedId == mCheckedId) {
                onCheckedChanged(checkedId, mLayoutType);
            }
        }
    }

    @Override
    public void onProgressChanged(int checkedId, DownloadState downloadState) {
        TabState tabState = mTabStates.get(checkedId);
        if (tabState == null) {
            return;
        }
        // A null state is stored too, which hides the progress view for that tab.
        tabState.downloadState = downloadState;
        if (checkedId == mCheckedId) {
            onCheckedChanged(checkedId, mLayoutType);
        }
    }
}
