/*
 * Shows one speed-up switch and one link row, keeps the switch in step with state pushed from
 * GameDockManager, and sends switch commands back as small JSON objects with a "switch" string
 * through GameDockManager.setGameDockConfig(0, ...). While the fragment is resumed it is
 * registered for OTT change callbacks and has sent "-1". On pause it unregisters and sends "2".
 * Tapping the switch row flips the switch at once. Turning it on may first pass through a
 * confirmation dialog before "1" is sent, and turning it off sends "0" straight away. The link row
 * opens a fixed web page.
 */
package com.mivarex.gamelauncher.settings.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mivarex.gamedock.GameDockManager;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.settings.SubSettingsActivity;
import com.mivarex.gamelauncher.settings.reflectUtils.ApkIsExitUtil;

import gxd.app.AlertDialog;
import gxd.widget.ItemView;

import org.json.JSONObject;

public class QoSFragment extends Fragment implements View.OnClickListener{
    private RelativeLayout layoutKingCardSpeedUp;
    private ItemView kingCardSpeedUpSwitch;
    private RelativeLayout layoutKingcardEntrance;
    private ItemView itemKingcardManagerEntrance;
    /**
     * Set in onCreateView and used later to launch the page and build the dialog, so the click
     * paths assume the view has already been created.
     */
    private Context mContext;

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens before the "-1" config is sent, so any change callback that this
        // call triggers already has a listener to reach.
        GameDockManager.registerOnOttChangeListener(onOttChangeListener);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("switch", "-1");
            GameDockManager.setGameDockConfig(0, jsonObject.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration made in onResume, so no callbacks arrive while the fragment is
        // not in front, and then sends "2".
        if(onOttChangeListener != null)
            GameDockManager.unregisterOnOttChangeListener(onOttChangeListener);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("switch", "2");
            GameDockManager.setGameDockConfig(0, jsonObject.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The callback may arrive off the main thread, so every view update is posted through
     * runOnUiThread. The views it touches exist once onCreateView has run.
     */
    private GameDockManager.OnOttChangeListener onOttChangeListener = new GameDockManager.OnOttChangeListener() {
        @Override
        public void onOttChanged(final String value) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = null;
                        // A null or empty value switches the feature off in the UI: the switch is
                        // unchecked, the row is disabled and the row is dimmed to 30% opacity.
                        if(TextUtils.isEmpty(value)){
                            kingCardSpeedUpSwitch.setChecked(false);
                            layoutKingCardSpeedUp.setEnabled(false);
                            layoutKingCardSpeedUp.setAlpha(0.3f);
                        }else {
                            // optBoolean returns false for a missing key. For example,
                            // {"isChecked":true} checks the switch but disables and dims the row,
                            // while {"isChecked":false,"isEnabled":true,"lastDuration":"12 min"}
                            // unchecks it, enables it at full opacity and shows "12 min".
                            // Malformed JSON throws here, before any view has changed, and the
                            // catch leaves the screen as it was.
                            jsonObject = new JSONObject(value);
                            kingCardSpeedUpSwitch.setChecked(jsonObject.optBoolean("isChecked"));
                            layoutKingCardSpeedUp.setEnabled(jsonObject.optBoolean("isEnabled"));
                            //判断处于灰色
                            if(!jsonObject.optBoolean("isEnabled")){
                                layoutKingCardSpeedUp.setAlpha(0.3f);
                            }else{
                                //当没有被灰色时保持
                                layoutKingCardSpeedUp.setAlpha(1f);
                            }
                            String lastDuration = jsonObject.optString("lastDuration");
                            // An empty or missing lastDuration keeps the summary that was shown
                            // before; it is not cleared.
                            if(!TextUtils.isEmpty(lastDuration)){
                                kingCardSpeedUpSwitch.getSummaryView().setText(lastDuration);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        // Inflated without a parent, so no container applies layout params to the root of the XML.
        View view = View.inflate(mContext, R.layout.fragment_king_card_speedup, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        layoutKingCardSpeedUp = view.findViewById(R.id.layout_king_card_speedup);
        layoutKingCardSpeedUp.setOnClickListener(this);
        kingCardSpeedUpSwitch = view.findViewById(R.id.king_card_speedup_switch);
        // The switch is made non-clickable so touches reach the row, and onClick handles all
        // speed-up taps through the row's id.
        kingCardSpeedUpSwitch.setClickable(false);
        layoutKingcardEntrance = view.findViewById(R.id.layout_kingcard_manager_entrance);
        layoutKingcardEntrance.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_kingcard_manager_entrance:
                // Opens a fixed web page in a new task. setPackage picks the first of the two
                // checked browser packages that is installed, in the order shown. If neither is
                // installed, the system resolves the VIEW intent on its own.
                Uri uri = Uri.parse("https://m.10010.com/scaffold-show/heisha?channel=01-1225-9999-9999");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //添加对黑游浏览器的支持
                if (ApkIsExitUtil.isMohuAppInstalled(mContext,"com.mivarex.browser")) {
                    intent.setPackage("com.mivarex.browser");
                } else if (ApkIsExitUtil.isMohuAppInstalled(mContext,"com.ume.browser.hs")) {
                    intent.setPackage("com.ume.browser.hs");
                }
                mContext.startActivity(intent);
                break;
            case R.id.layout_king_card_speedup:
                // The switch is flipped before the decision, so the checks below read the new
                // state. Going from off to on while "show_ott_tips_dialog" is still true (its
                // default) shows the dialog and sends nothing yet. Going from on to off, or from
                // off to on after the user has opted out of the tips, sends "0" or "1" at once.
                boolean isCheck = kingCardSpeedUpSwitch.isChecked();
                kingCardSpeedUpSwitch.setChecked(!isCheck);
                if(kingCardSpeedUpSwitch.isChecked() &&
                        GameDockManager.getBoolean("show_ott_tips_dialog",true)){
                    showTipsDialog();
                }else{
                    try {
                        JSONObject jsonObject = new JSONObject();
                        if(kingCardSpeedUpSwitch.isChecked()){
                            jsonObject.put("switch", "1");
                        }else{
                            jsonObject.put("switch", "0");
                        }
                        GameDockManager.setGameDockConfig(0, jsonObject.toString());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * The dialog is not cancelable, so it closes only through one of its two buttons. The positive
     * button stores the opt-out choice and sends the config for the switch as already flipped. The
     * negative button flips the switch back and sends nothing.
     */
    private void showTipsDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater
                .inflate(com.mivarex.gamelauncher.R.layout.gxd_dialog_custom_checked, null);
        TextView textView = view.findViewById(R.id.gxd_dialog_hint);
        textView.setText(getResources().getString(R.string.not_tips));

        CompoundButton checkBox = view.findViewById(R.id.gxd_dialog_checkbox);
        builder.setTitle(getString(R.string.title_wangka_speeds_up))
                .setMessage(com.mivarex.gamelauncher.R.string.king_card_introduce_dialog)
                .setView(view)
                .setPositiveButton(getResources().getString(com.mivarex.gamelauncher.R.string.ensure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A ticked checkbox stores false, so later enables skip the dialog and
                        // send "1" directly from onClick.
                        GameDockManager.put("show_ott_tips_dialog",!checkBox.isChecked());
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // onClick already set the switch to checked before opening the dialog,
                            // so this branch normally sends "1".
                            if(kingCardSpeedUpSwitch.isChecked()){
                                jsonObject.put("switch", "1");
                            }else{
                                jsonObject.put("switch", "0");
                            }
                            GameDockManager.setGameDockConfig(0, jsonObject.toString());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                }
            }).setNegativeButton(getResources().getString(com.mivarex.gamelauncher.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Undoes the flip made in onClick, so the switch shows its state from
                            // before the tap.
                            boolean isCheck = kingCardSpeedUpSwitch.isChecked();
                            kingCardSpeedUpSwitch.setChecked(!isCheck);
                        }
                    }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // The host activity must be a SubSettingsActivity; any other host
                            // makes this cast throw when the dialog closes, whichever button was
                            // used.
                            SubSettingsActivity activity = (SubSettingsActivity)getActivity();
                            activity.hideNavigationBar();
                        }
                    });

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

}
