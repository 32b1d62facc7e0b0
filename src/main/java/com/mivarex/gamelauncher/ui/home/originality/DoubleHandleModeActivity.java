/*
 * Shows one gamepad mode screen: it reports whether a fixed game package is installed, shows the
 * first configured banner cover in a rounded view, and opens other screens. onCreate binds the
 * layout, gives the binding a Listener for its click callbacks, and then init fills the views.
 * init stores the install result in the game-state text's selected flag, and gameStateClick later
 * reads that flag to choose between launching the game and showing the not-installed dialog.
 * Banner data comes from the gamepad config returned by OriginalityViewGroup. Clicking the cover
 * opens FullScreenEffectActivity with the first banner.
 */
package com.mivarex.gamelauncher.ui.home.originality;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.mivarex.gamelauncher.GxdBaseActivity;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.bean.BannerResourceBean;
import com.mivarex.gamelauncher.bean.GamepadConfig;
import com.mivarex.gamelauncher.databinding.ActivityDoubleHandleModeBinding;
import com.mivarex.gamelauncher.settings.reflectUtils.ApkIsExitUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import gxd.app.AlertDialog;

import java.util.ArrayList;

public class DoubleHandleModeActivity extends GxdBaseActivity {

    private Context mContext;
    private ActivityDoubleHandleModeBinding mBinding;
    private ArrayList<BannerResourceBean> mDatas;
    /**
     * Used for every cover load: the placeholder shows until the image arrives, and center-crop
     * fills the rounded frame.
     */
    private RequestOptions options = new RequestOptions().placeholder(R.drawable.gamepad_video_default_bg).centerCrop();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        mBinding = DataBindingUtil.setContentView(this,R.layout.activity_double_handle_mode);
        // The layout's click handlers call into this Listener, so it is attached before the views
        // can be used.
        mBinding.setListener(new Listener());
        init();
    }


    private void init()
    {
        mBinding.ivGameIcon.focus(true);
        // The selected flag records whether the package was found. gameStateClick checks
        // v.isSelected() instead of querying the package again.
        if(ApkIsExitUtil.isMohuAppInstalled(mContext,"com.tencent.metal.cn")) {
            mBinding.tvGameState.setText(getResources().getString(R.string.search_start));
            mBinding.tvGameState.setSelected(true);
        } else {
            mBinding.tvGameState.setText(getResources().getString(R.string.game_not_installed));
            mBinding.tvGameState.setSelected(false);
        }

        // Converts 8.73 dp to pixels for the current screen density. For example, a density of 3.0
        // gives about 26.2 px for the corner radius.
        float round = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,8.73f,getResources().getDisplayMetrics());
        mBinding.videoView.setRound(round);

        // A null config and an empty banner list both fall back to the default drawable. In those
        // cases no click listener is set, so tapping the cover does nothing.
        GamepadConfig gamepadConfig = OriginalityViewGroup.getGamepadConfig();
        if( gamepadConfig != null ) {
            mDatas = gamepadConfig.banners;
            if (mDatas != null && mDatas.size() > 0) {
                BannerResourceBean bannerResourceBean = mDatas.get(0);
                Glide.with(this).load(bannerResourceBean.cover).apply(options).into(mBinding.videoView);
                mBinding.videoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads mDatas at click time, which is the same list that held at least
                        // one entry when the listener was set.
                        BannerResourceBean bannerResourceBean = mDatas.get(0);
                        Intent intent = new Intent(mContext, FullScreenEffectActivity.class);
                        intent.putExtra("bannerResourceBean", bannerResourceBean);
                        mContext.startActivity(intent, ActivityOptions.makeCustomAnimation(mContext, R.anim.activity_up_in, R.anim.activity_alpha_out).toBundle());
                    }
                });
            } else {
                Glide.with(this).load(R.drawable.gamepad_video_default_bg).apply(options).into(mBinding.videoView);
            }
        } else {
            Glide.with(this).load(R.drawable.gamepad_video_default_bg).apply(options).into(mBinding.videoView);
        }
    }

    public class Listener {
        public void onClick(){
            finish();
        }

        /**
         * Only the about layout is handled; clicks from any other view id do nothing.
         */
        public void onSetOrAboutClick(View v)
        {
            if(v.getId() == R.id.layout_about)
            {
                Intent intent = new Intent(mContext, AboutOfHandleActivity.class);
                mContext.startActivity(intent, ActivityOptions.makeCustomAnimation(mContext, R.anim.activity_up_in, R.anim.activity_alpha_out).toBundle());

            }
        }

        public void gameStateClick(View v) {
            // Selected means init found the package, but the launch intent can still be null. Both
            // failure paths show the same dialog.
            if(v.isSelected()) {
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.metal.cn");
                if (intent != null) {
                    startActivity(intent);
                } else {
                    showDialog(getString(R.string.double_handle_metal_duel));
                }
            } else {
                showDialog(getString(R.string.double_handle_metal_duel));
            }
        }
    }

    @Override
    public void finish() {
        super.finish();

        //退出动画
        overridePendingTransition(0, R.anim.activity_down_out);

    }

    /**
     * msg is formatted into the not-installed description. The positive button only closes the
     * dialog, and dismissing it calls hideNavigationBar to restore the hidden-bar state.
     */
    private void showDialog(String msg) {
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.game_not_installed_describe, msg))
                .setPositiveButton(getResources().getString(R.string.dialog_no_sim_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        hideNavigationBar();
                    }
                })
                .show();
    }
}
