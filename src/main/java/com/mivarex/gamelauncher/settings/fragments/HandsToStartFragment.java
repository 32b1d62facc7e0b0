/*
 * Settings page with on/off rows for starting and exiting by shoulder key and by pressure, each
 * kept as an int in Settings.System. initView reads each key, defaulting the shoulder-key switches
 * on and the pressure switches off, and checks the matching ItemView. Tapping a row flips its
 * ItemView and writes the new value back as 1 or 0. Demo videos play in MyTextureViews added at
 * runtime; the pressure rows and the second video appear only when the build flavor and device
 * checks allow them, and onDestroy releases whichever texture views were created.
 */
package com.mivarex.gamelauncher.settings.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.BuildConfig;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.util.Utils;
import com.mivarex.gamelauncher.view.MyTextureView;
import com.mivarex.gamelauncher.view.RoundGroupView;

import gxd.widget.ItemView;

public class HandsToStartFragment extends Fragment implements View.OnClickListener {
    private ImageView ivPushButtonStart;
    private ImageView ivPressureToStart;
    private RelativeLayout layoutPushButtonStart;
    private ItemView itemPushButtonStart;
    private RelativeLayout layoutPressureToStart;
    private ItemView itemPressureToStart;
    private RoundGroupView layoutVideoOne;
    private RoundGroupView layoutVideoTwo;
    private MyTextureView oneTextureView;
    private MyTextureView twoTextureView;
    private RelativeLayout layoutPushButtonExit;
    private ItemView itemPushButtonExit;
    private View line;
    private RelativeLayout layoutPressureToExit;
    private ItemView itemPressureToExit;
    private View lineExit;
    private TextView videoTwoDescript;

    /**
     * Each key below is a Settings.System name paired with the value used when the key has never
     * been written.
     */
    public static final String PRESSURE_EXIT_SWITCH = "shark_space_pressure_exit_switch";
    public static final int PRESSURE_EXIT_SWITCH_DEFAULT = 0;

    public static final String SHARK_SPACE_SHOULDER_KEY_EXIT_SWITCH = "shark_space_shoulder_key_exit_switch";
    public static final int  SHARK_SPACE_SHOULDER_KEY_EXIT_SWITCH_DEFAULT = 1;

    public static final String PRESSURE_SWITCH = "shark_space_pressure_switch";
    public static final int  PRESSURE_SWITCH_DEFAULT = 0;

    public static final String SHARK_SPACE_SHOULDER_KEY_SWITCH = "shark_space_shoulder_key_switch";
    public static final int SHARK_SPACE_SHOULDER_KEY_SWITCH_DEFAULT = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_hands_to_start, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        layoutPushButtonStart = (RelativeLayout) view.findViewById(R.id.layout_push_button_start);
        layoutPushButtonStart.setOnClickListener(this);
        itemPushButtonStart = (ItemView) view.findViewById(R.id.item_push_button_start);
        // The item is made non-clickable so the tap reaches the enclosing row, whose listener does
        // the toggle in onClick.
        itemPushButtonStart.setClickable(false);
        int pushButtonStart = Settings.System.getInt(getContext().getContentResolver(), SHARK_SPACE_SHOULDER_KEY_SWITCH,
                SHARK_SPACE_SHOULDER_KEY_SWITCH_DEFAULT);
        // Shoulder-key switches count as on only for exactly 1, while the pressure switches below
        // count any non-zero value as on; a stored 2 would show this row off but a pressure row
        // on.
        itemPushButtonStart.setChecked(pushButtonStart == 1);

        layoutPushButtonExit = (RelativeLayout) view.findViewById(R.id.layout_push_button_exit);
        layoutPushButtonExit.setOnClickListener(this);
        itemPushButtonExit = (ItemView) view.findViewById(R.id.item_push_button_exit);
        itemPushButtonExit.setClickable(false);
        int pushButtonExit = Settings.System.getInt(getContext().getContentResolver(), SHARK_SPACE_SHOULDER_KEY_EXIT_SWITCH,
                SHARK_SPACE_SHOULDER_KEY_EXIT_SWITCH_DEFAULT);
        itemPushButtonExit.setChecked(pushButtonExit ==1);

        layoutVideoOne = (RoundGroupView) view.findViewById(R.id.layout_video_one);
        ivPushButtonStart = (ImageView) view.findViewById(R.id.iv_push_button_start);
        // Added at index 0, so the video is the container's first child and is drawn beneath the
        // children the layout already holds.
        oneTextureView = new MyTextureView(getActivity());
        layoutVideoOne.addView(oneTextureView, 0);
        oneTextureView.play("push_button_start.mp4", ivPushButtonStart);

        layoutPressureToStart = (RelativeLayout) view.findViewById(R.id.layout_pressure_to_start);
        line = view.findViewById(R.id.line);
        layoutPressureToExit = (RelativeLayout) view.findViewById(R.id.layout_pressure_to_exit);
        lineExit = view.findViewById(R.id.line_exit);
        layoutVideoTwo = (RoundGroupView) view.findViewById(R.id.layout_video_two);
        videoTwoDescript = (TextView) view.findViewById(R.id.video_two_descript);
        // The pressure rows are kept when the flavor is neither cn_penrose nor en_r, or when any
        // of the three Utils device checks is true; only a cn_penrose or en_r build failing all
        // three checks takes the else branch.
        if ((!"cn_penrose".equals(BuildConfig.FLAVOR)&&!"en_r".equals(BuildConfig.FLAVOR))||Utils.isPenrosePro()||Utils.isPatriot()||Utils.isKatyusha()) {
            layoutPressureToStart.setOnClickListener(this);
            // These items, ivPressureToStart and twoTextureView are assigned only in this branch
            // and stay null otherwise; the pressure cases in onClick are only reachable because
            // the row listeners are set here too.
            itemPressureToStart = (ItemView) view.findViewById(R.id.item_pressure_to_start);
            itemPressureToStart.setClickable(false);
            int pressureSwitch = Settings.System.getInt(getContext().getContentResolver(), PRESSURE_SWITCH,
                    PRESSURE_SWITCH_DEFAULT);
            itemPressureToStart.setChecked((pressureSwitch == 0)?false:true);

            layoutPressureToExit.setOnClickListener(this);
            itemPressureToExit = (ItemView) view.findViewById(R.id.item_pressure_to_exit);
            itemPressureToExit.setClickable(false);
            int pressureBack = Settings.System.getInt(getContext().getContentResolver(), PRESSURE_EXIT_SWITCH,
                    PRESSURE_EXIT_SWITCH_DEFAULT);
            itemPressureToExit.setChecked((pressureBack == 0)?false:true);

            ivPressureToStart = (ImageView) view.findViewById(R.id.iv_pressure_to_start);
            twoTextureView = new MyTextureView(getActivity());
            layoutVideoTwo.addView(twoTextureView, 0);
            twoTextureView.play("pressure_to_start.mp4", ivPressureToStart);
        } else {
            // With the pressure rows gone, the push-button rows are the last in their groups, so
            // they take the bottom-item background, and the dividers, second video and its
            // description are hidden.
            layoutPushButtonStart.setBackgroundResource(R.drawable.selector_settings_item_bottom);
            line.setVisibility(View.GONE);
            layoutPressureToStart.setVisibility(View.GONE);
            layoutVideoTwo.setVisibility(View.GONE);
            videoTwoDescript.setVisibility(View.GONE);

            layoutPushButtonExit.setBackgroundResource(R.drawable.selector_settings_item_bottom);
            layoutPressureToExit.setVisibility(View.GONE);
            lineExit.setVisibility(View.GONE);
        }
    }

    /**
     * The null checks matter because twoTextureView exists only when the pressure rows are shown,
     * and neither view exists if initView never ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (oneTextureView != null){
            oneTextureView.release();
        }
        if (twoTextureView != null){
            twoTextureView.release();
        }
    }

    /**
     * Each case flips the item first and then writes isChecked() as 1 or 0, so the stored value
     * follows what is displayed and becomes exactly 0 or 1 even if the key held another value
     * before.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_push_button_start:
                itemPushButtonStart.setChecked(!itemPushButtonStart.isChecked());
                Settings.System.putInt(getContext().getContentResolver(),
                        SHARK_SPACE_SHOULDER_KEY_SWITCH, itemPushButtonStart.isChecked() ? 1 : 0);
                break;

            case R.id.layout_push_button_exit:
                itemPushButtonExit.setChecked(!itemPushButtonExit.isChecked());
                Settings.System.putInt(getContext().getContentResolver(),
                        SHARK_SPACE_SHOULDER_KEY_EXIT_SWITCH, itemPushButtonExit.isChecked() ? 1 : 0);
                break;

            case R.id.layout_pressure_to_start:
                itemPressureToStart.setChecked(!itemPressureToStart.isChecked());
                Settings.System.putInt(getContext().getContentResolver(),
                        PRESSURE_SWITCH, itemPressureToStart.isChecked() ? 1 : 0);
                break;

            case R.id.layout_pressure_to_exit:
                itemPressureToExit.setChecked(!itemPressureToExit.isChecked());
                Settings.System.putInt(getContext().getContentResolver(),
                        PRESSURE_EXIT_SWITCH, itemPressureToExit.isChecked() ? 1 : 0);
                break;

            default:
                break;
        }
    }
}
