/*
 * Fills the user-center header with the signed-in profile: nickname, id, points and a
 * circle-cropped avatar loaded by Glide. refreshView pulls the whole profile from
 * BsAccountManager. The three *Changed methods each update one view from a profile the caller
 * supplies. The click setters forward taps on the avatar and on the points area to the caller.
 */
package com.mivarex.gamelauncher.usercenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.account.BsAccountManager;
import com.mivarex.gamelauncher.account.Profile;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.Locale;

public class AvatarFrame {
    private Context context;
    private ImageView avatarView;
    private TextView nickNameView;
    private TextView sharkIdView;
    private TextView scoreView;
    private View scoreViewContainer;
    public AvatarFrame(View root) {
        avatarView = root.findViewById(R.id.avatar);
        nickNameView = root.findViewById(R.id.nick_name);
        sharkIdView = root.findViewById(R.id.shark_id);
        scoreView = root.findViewById(R.id.score);
        scoreViewContainer = root.findViewById(R.id.score_container);
        context = root.getContext();
    }

    /**
     * When BsAccountManager has no profile, nothing is changed and the earlier text and image stay
     * visible; an empty avatar URL likewise leaves the current image in place.
     */
    public void refreshView() {
        Profile profile = BsAccountManager.getInstance().getProfile();
        if (profile != null) {
            nickNameView.setText(profile.userName);
            sharkIdView.setText(profile.uid);
            // Points are formatted with %d in the device's default locale, so the digits follow
            // that locale.
            scoreView.setText(String.format(Locale.getDefault(), "%d", profile.points));
            if (!TextUtils.isEmpty(profile.avatar)) {
                Glide.with(context)
                        .load(profile.avatar)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(avatarView);
            }
        }
    }

    /**
     * The profile argument must be non-null; only the view is checked.
     */
    public void userNameChanged(Profile profile) {
        if (nickNameView != null) {
            nickNameView.setText(profile.userName);
        }
    }

    public void userAvatarChanged(Profile profile) {
        if (avatarView != null) {
            if (!TextUtils.isEmpty(profile.avatar)) {
                Glide.with(context)
                        .load(profile.avatar)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(avatarView);
            } else {
                // Unlike refreshView, an empty avatar here resets the view to the default login
                // drawable.
                avatarView.setImageResource(R.drawable.svg_login_default);
            }
        }
    }

    public void userPointsChanged(Profile profile) {
        if (scoreView != null) {
            scoreView.setText(String.format(Locale.getDefault(), "%d", profile.points));
        }
    }

    public void setAvatarClickListener(View.OnClickListener clickListener) {
        avatarView.setOnClickListener(clickListener);
    }

    public void setScoreClickListener(View.OnClickListener clickListener) {
        scoreViewContainer.setOnClickListener(clickListener);
    }
}
