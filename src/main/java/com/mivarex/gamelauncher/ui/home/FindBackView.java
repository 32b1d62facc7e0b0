/*
 * Shows a card that offers to reinstall a package and starts the reinstall on a click.
 * setPkgParams stores the package, title and logo and applies them to any child views already
 * looked up. onFinishInflate looks up the children, applies the stored logo and resets the button
 * state. The logo is therefore applied in either order, but the title only when setPkgParams runs
 * after inflation. A click swaps the reinstall button for the installing label and passes the
 * package to AppFindBackManager.
 */
package com.mivarex.gamelauncher.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.manager.AppFindBackManager;

public class FindBackView extends ConstraintLayout
        implements View.OnClickListener {

    private static final String TAG = "FindBackView";

    private String mPkg;
    private String mAppTitle;
    private int mLogoRes;

    private TextView mTitleDescView;
    private ImageView mLogoView;
    private TextView mBtnInstall, mInstalling;

    public FindBackView(Context context) {
        this(context, null);
    }

    public FindBackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FindBackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitleDescView = findViewById(R.id.app_func_desc);
        mLogoView = findViewById(R.id.app_logo);
        // If setPkgParams has not run yet, mLogoRes is 0 and no image is shown.
        mLogoView.setImageResource(mLogoRes);

        mBtnInstall = findViewById(R.id.btn_reinstall);
        mBtnInstall.setOnClickListener(this);
        mInstalling = findViewById(R.id.installing);

        mBtnInstall.setVisibility(View.VISIBLE);
        mInstalling.setVisibility(View.GONE);
    }

    public void setPkgParams(String pkg, String description, int res) {
        mPkg = pkg;
        mAppTitle = description;
        mLogoRes = res;
        if (mLogoView != null) {
            mLogoView.setImageResource(mLogoRes);
        }
        setAppTitleRes();
    }

    private void setAppTitleRes() {
        // An empty or null title leaves the current text; otherwise the title fills the
        // app_find_back_desc1 format.
        if (!TextUtils.isEmpty(mAppTitle)) {
            if (mTitleDescView != null) {
                mTitleDescView.setText(getResources().getString(R.string.app_find_back_desc1, mAppTitle));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The button is hidden before the call, so it can't be clicked again while the reinstall
        // runs.
        mBtnInstall.setVisibility(View.GONE);
        mInstalling.setVisibility(View.VISIBLE);
        // mPkg is null if setPkgParams was never called.
        AppFindBackManager.getInstance().checkAndReinstall(getContext(), mPkg);
    }
}
