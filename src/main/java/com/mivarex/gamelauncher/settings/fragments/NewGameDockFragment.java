/*
 * Builds the game dock settings screen. It inflates the layout, shows the master switch state read
 * from GameDockManager, hides rows based on locale, region and device checks, and sends row clicks
 * either to external intent actions or to SubSettingsActivity along with a fragment class name and
 * a title. A reset dialog lists items built from two string arrays and tracks each item's checked
 * state by position in stateMap. After a second confirmation, it writes those flags as JSON
 * through GameDockManager. initData fills itemDataList and stateMap before initView runs, and the
 * adapter reads both.
 */
package com.mivarex.gamelauncher.settings.fragments;

import android.app.ActivityOptions;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mivarex.gamedock.GameDockManager;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.bean.DockResetItemData;
import com.mivarex.gamelauncher.settings.SubSettingsActivity;
import com.mivarex.gamelauncher.util.SizeUtils;
import com.mivarex.gamelauncher.util.Utils;

import gxd.app.AlertDialog;
import gxd.widget.ItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * One onClick handles every row that initView registers, switching on the clicked view's id.
 */
public class NewGameDockFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout layoutGameAssistant;
    /**
     * Intent action for the barrage row; initView shows that row only when Utils.actionExist finds
     * this action and the locale is not right-to-left.
     */
    public static final String BARRAGE_ACTION = "com.mivarex.barrage.action.MIVAREX_BARRAGE";
    /**
     * Checked with Utils.actionExist only when the row is clicked, so the hang machine row stays
     * visible and a tap does nothing when the action is absent.
     */
    public static final String HOLDON_ACTION = "com.piggylab.holdon.action.SETTING_LANDSCAPE";
    //相关跳转地址
    private static final String ELEVATOR_BUTTONS_FRAGMENT
            = "com.mivarex.gamelauncher.settings.fragments.ElevatorButtonsFragment";
    private static final String GAMEVOICE_FRAGMENT
            = "com.mivarex.gamelauncher.settings.fragments.GameVoiceFragment";
    private static final String MONITOR_FRAGMENT
            = "com.mivarex.gamelauncher.settings.fragments.MonitorFragment";
    private static final String TENCENTGAME_SPEED_FRAGMENT
            = "com.mivarex.gamelauncher.settings.fragments.TencentGameSpeedUpFragment";
    private static final String MISCONTACT_SETTINGS_FRAGMENT =
            "com.mivarex.gamelauncher.settings.fragments.MiscontactSettingsFragment";
    private static final String QOS_FRAGMENT
            = "com.mivarex.gamelauncher.settings.fragments.QoSFragment";
    private static final String DSL_FRAGMENT
            = "com.mivarex.gamelauncher.settings.fragments.MobileTravelSpeedUpFragment";
    private static final String BRIGHTNESS_LOCK_FRAGMENT
            = "com.mivarex.gamelauncher.settings.fragments.BrightnessLockFragment";
    private static final String NOTIFY_OPTIMIZE_FRAGMENT
            = "com.mivarex.gamelauncher.settings.fragments.NotifyOptimizeFragment";
    private static final String PERSONALIZATION_FRAGMENT
            = "com.mivarex.gamelauncher.settings.fragments.PersonalizationFragment";


    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private ItemView gameAssistantSwitch;
    /**
     * Taken from the default locale in onCreateView, not from the view's resolved layout
     * direction.
     */
    private boolean isRTL = false;

    /**
     * One entry per title in R.array.dock_reset_item_title, in array order; the list position is
     * the key used by stateMap and the adapter.
     */
    private List<DockResetItemData> itemDataList = new ArrayList<>();
    /**
     * Maps a list position to whether that reset item is ticked; the positive button of the second
     * confirmation reads keys 0 to 5.
     */
    private HashMap<Integer, Boolean> stateMap = new HashMap<>();
    private RelativeLayout layoutPersonalization;
    private RelativeLayout layoutBarrage;
    private RelativeLayout layoutElevatorButtons;
    private RelativeLayout layoutVoiceOptimize;
    private RelativeLayout layoutPalmRejection;
    private RelativeLayout layoutMonitorWindow;
    private RelativeLayout layoutTencentGameAccelerated;
    private RelativeLayout layoutXunyouSpeedsUp;
    private RelativeLayout layoutBrightnessLock;
    private RelativeLayout layoutNotifyOptimize;
    private RelativeLayout layoutResetGameDock;
    private RelativeLayout layoutWangkaSpeedsUp;
    private RelativeLayout layoutHangMachineModel;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container.
        View view = View.inflate(getActivity(),R.layout.fragment_new_gamedock, null);
        Locale locale = Locale.getDefault();
        // For example, an Arabic or Hebrew default locale gives LAYOUT_DIRECTION_RTL, which later
        // hides the barrage row.
        isRTL = TextUtils.getLayoutDirectionFromLocale(locale)==View.LAYOUT_DIRECTION_RTL;
        // Set before initData and initView because jumpPage and the click handlers use mContext.
        mContext = getActivity();
        // Must come before initView and any dialog, since the adapter and showDialog depend on the
        // filled list and map.
        initData();
        initView(view);
        return view;
    }

    private void initView(View view) {
        layoutGameAssistant = (RelativeLayout) view.findViewById(R.id.layout_game_assistant);
        gameAssistantSwitch = (ItemView) view.findViewById(R.id.game_assistant_switch);
        // Defaults to true when no value has been stored for game_dock_switch.
        boolean isOpen = GameDockManager.getBoolean("game_dock_switch", true);
        gameAssistantSwitch.setChecked(isOpen);
        // Makes the switch itself ignore taps so they reach layoutGameAssistant, whose click both
        // flips the switch and saves the new value.
        setUnClickable(gameAssistantSwitch);
        layoutPersonalization = (RelativeLayout) view.findViewById(R.id.layout_personalization);
        layoutBarrage = (RelativeLayout) view.findViewById(R.id.layout_barrage);
        // Hidden when either the action is missing or the layout is RTL; only otherwise does the
        // row get a listener.
        if(!Utils.actionExist(getContext(), BARRAGE_ACTION)||isRTL){
            hideView(layoutBarrage);
        }else {
            layoutBarrage.setOnClickListener(this);
        }
        layoutElevatorButtons = (RelativeLayout) view.findViewById(R.id.layout_elevator_buttons);
        if(!Utils.isM()){
            hideView(layoutElevatorButtons);
        }
        layoutPalmRejection = (RelativeLayout) view.findViewById(R.id.layout_palm_rejection);
        layoutMonitorWindow = (RelativeLayout) view.findViewById(R.id.layout_monitor_window);
        // Gets no RelativeLayout cast, and its listener is set here instead of with the batch
        // below.
        layoutHangMachineModel = view.findViewById(R.id.layout_hang_machine_model);
        layoutHangMachineModel.setOnClickListener(this);
        layoutTencentGameAccelerated = (RelativeLayout) view.findViewById(R.id.layout_tencent_game_accelerated);
        layoutWangkaSpeedsUp = (RelativeLayout) view.findViewById(R.id.layout_wangka_speeds_up);
        layoutXunyouSpeedsUp = (RelativeLayout) view.findViewById(R.id.layout_dsl_speeds_up);
        layoutVoiceOptimize = (RelativeLayout) view.findViewById(R.id.layout_voice_optimize);
        // Hidden directly instead of via hideView; the listener added later has no effect because
        // views set to GONE receive no touches.
        if(Utils.isKatyusha() || Utils.isPatriot()) {
            layoutVoiceOptimize.setVisibility(View.GONE);
        }
        layoutBrightnessLock = (RelativeLayout) view.findViewById(R.id.layout_brightness_lock);
        layoutResetGameDock = (RelativeLayout) view.findViewById(R.id.layout_reset_game_dock);
        layoutGameAssistant.setOnClickListener(this);
        layoutPersonalization.setOnClickListener(this);
        // Registered even when the row was hidden above; a hidden row cannot be tapped, so this is
        // harmless.
        layoutElevatorButtons.setOnClickListener(this);
        layoutPalmRejection.setOnClickListener(this);
        layoutMonitorWindow.setOnClickListener(this);
        layoutTencentGameAccelerated.setOnClickListener(this);
        layoutWangkaSpeedsUp.setOnClickListener(this);
        layoutXunyouSpeedsUp.setOnClickListener(this);
        layoutVoiceOptimize.setOnClickListener(this);
        layoutBrightnessLock.setOnClickListener(this);
        layoutResetGameDock.setOnClickListener(this);

        // Overseas builds hide all three speed-up rows.
        if(Utils.isOversea()){
            hideView(layoutTencentGameAccelerated);
            hideView(layoutWangkaSpeedsUp);
            hideView(layoutXunyouSpeedsUp);
        }

        // The dsl row stays visible only on the listed devices and only when the overseas check
        // above did not already hide it.
        if(!(Utils.isPenrose() || Utils.isPenrosePro() ||
                Utils.isKaiser() || Utils.isKaiserPro() || Utils.isK2S())){
            hideView(layoutXunyouSpeedsUp);
        }
    }

    /**
     * Ignores a null view, for layouts that lack the given id.
     */
    private void hideView(View view) {
        if(view!=null) {
            view.setVisibility(View.GONE);
        }

    }

    private void setUnClickable(ItemView view){
        view.setClickable(false);
    }

    @Override
    public void onClick(final View v) {
        // Ids that are not listed here fall through and do nothing.
        switch (v.getId()){
            case R.id.layout_game_assistant:
                // Flips first and then saves isChecked(), so the stored value is the new state.
                // For example, checked true becomes false and false is saved.
                gameAssistantSwitch.setChecked(!gameAssistantSwitch.isChecked());
                GameDockManager.put("game_dock_switch", gameAssistantSwitch.isChecked());
                break;
            case R.id.layout_personalization:
                jumpPage(PERSONALIZATION_FRAGMENT, getResources().getString(R.string.dock_personalized_settings_title));
                break;
            case R.id.layout_barrage:
                startActivity(new Intent(BARRAGE_ACTION),
                        ActivityOptions.makeCustomAnimation(getContext(),
                                R.anim.activity_up_in,R.anim.activity_alpha_out).toBundle());
                break;
            case R.id.layout_hang_machine_model:
                // When no activity handles HOLDON_ACTION, the click is dropped silently.
                if(Utils.actionExist(mContext,HOLDON_ACTION)){
                    startActivity(new Intent(HOLDON_ACTION),
                            ActivityOptions.makeCustomAnimation(getContext(),
                                    R.anim.activity_up_in,R.anim.activity_alpha_out).toBundle());
                }
                break;
            case R.id.layout_elevator_buttons:
                jumpPage(ELEVATOR_BUTTONS_FRAGMENT, getResources().getString(R.string.title_elevator_buttons));
                break;
            case R.id.layout_palm_rejection:
                jumpPage(MISCONTACT_SETTINGS_FRAGMENT, getResources().getString(R.string.title_palm_rejection));
                break;
            case R.id.layout_monitor_window:
                jumpPage(MONITOR_FRAGMENT, getResources().getString(R.string.title_monitor_window));
                break;
            case R.id.layout_tencent_game_accelerated:
                jumpPage(TENCENTGAME_SPEED_FRAGMENT, getResources().getString(R.string.title_tencent_game_accelerated));
                break;
            case R.id.layout_wangka_speeds_up:
                jumpPage(QOS_FRAGMENT, getResources().getString(R.string.title_wangka_speeds_up));
                break;
            case R.id.layout_dsl_speeds_up:
                jumpPage(DSL_FRAGMENT, getResources().getString(R.string.xunyou_title));
                break;
            case R.id.layout_voice_optimize:
                jumpPage(GAMEVOICE_FRAGMENT, getResources().getString(R.string.title_voice_optimize));
                break;
            case R.id.layout_brightness_lock:
                jumpPage(BRIGHTNESS_LOCK_FRAGMENT ,getResources().getString(R.string.title_brightness_lock));
                break;
            case R.id.layout_reset_game_dock:
                showDialog();
                break;
        }
    }

    /**
     * Opens SubSettingsActivity with the fragment class name and title in the
     * ":settings:show_fragment" extras, using the app's slide-up enter animation and the platform
     * fade-out for the leaving screen.
     */
    private void jumpPage(String fragment, String title){
        Intent intent = new Intent(mContext, SubSettingsActivity.class);
        intent.putExtra(":settings:show_fragment", fragment);
        intent.putExtra(":settings:show_fragment_title", title);
        startActivity(intent,
                ActivityOptions.makeCustomAnimation(mContext,
                        R.anim.activity_up_in,android.R.anim.fade_out).toBundle());
    }

    private void initData() {
        // The titles array sets how many reset items exist.
        List<String> itemTitles = Arrays.asList(getResources().getStringArray(R.array.dock_reset_item_title));
        for (String title:itemTitles){
            DockResetItemData itemData = new DockResetItemData();
            itemData.title = title;
            itemDataList.add(itemData);
        }

        List<String> itemSummary = Arrays.asList(getResources().getStringArray(R.array.dock_reset_item_summary));
        // Summaries are matched to titles by index, so the summary array must not be longer than
        // the title array, or get(i) throws IndexOutOfBoundsException.
        for (int i = 0;i< itemSummary.size();i++){
            itemDataList.get(i).summary = itemSummary.get(i);
            // Default selection: the first two items are ticked and the rest are not. Six
            // summaries give {0:true, 1:true, 2-5:false}.
            if(i==0||i==1) {
                stateMap.put(i, true);
            }else {
                stateMap.put(i, false);
            }
        }

    }


    private void showDialog(){
        // Restores the defaults on each open, so ticks left in a cancelled dialog do not carry
        // into the next one. Keys run from 0 to stateMap.size()-1, as initData set them.
        for (int i = 0;i<stateMap.size();i++){
            if(i==0||i==1) {
                stateMap.put(i, true);
            }else {
                stateMap.put(i, false);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.title_reset_game_dock));
        final View view = View.inflate(getActivity(),R.layout.layout_reset_dialog_listview_gxd,null);
        TextView explain = view.findViewById(R.id.tv_explain);
        explain.setText(getString(R.string.dock_reset_function_range));
        ListView listView = (ListView) view.findViewById(R.id.select_dialog_listview);
        MyAdapter adapter = new MyAdapter();
        listView.setAdapter(adapter);
        // A tap anywhere on a row toggles that row's checkbox and records the new value under the
        // row's position.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                CheckBox checkBox = view.findViewById(android.R.id.checkbox);
                checkBox.toggle();
                stateMap.put(position, checkBox.isChecked());
            }
        });
        // The first dialog only collects choices; its Reset button opens a second confirmation,
        // and only that second Reset writes anything.
        AlertDialog.Builder alertDialogBuilder =  builder.setView(view)
                .setPositiveButton(getString(R.string.reset), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(getString(R.string.title_reset_game_dock))
                                .setMessage(getString(R.string.reset_explain))
                                .setPositiveButton(getString(R.string.reset), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        try {
                                            // Positions map to keys in order, 0 through 5. With
                                            // the defaults this gives resetGameDock and
                                            // resetGameStudio true and the other four false.
                                            JSONObject object = new JSONObject();
                                            object.put("resetGameDock", stateMap.get(0));
                                            object.put("resetGameStudio", stateMap.get(1));
                                            object.put("resetKeyMapCenter", stateMap.get(2));
                                            object.put("resetMacro", stateMap.get(3));
                                            object.put("resetBarrage", stateMap.get(4));
                                            object.put("restGameSupport", stateMap.get(5));
                                            // Passes config id 17 along with the JSON text to
                                            // GameDockManager.
                                            GameDockManager.setGameDockConfig(17, object.toString());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            boolean isOpen = GameDockManager.getBoolean("game_dock_switch", true);
                                            gameAssistantSwitch.setChecked(isOpen);
                                        }

                                    }
                                })
                                .setNegativeButton(getString(R.string.cancel), null)
                                .setCancelable(false);
                        AlertDialog alertDialog = builder.create();
                        // The navigation bar is hidden on the dialog window before it is shown,
                        // the same as for the first dialog.
                        Utils.hideNavigationBar(alertDialog.getWindow());
                        alertDialog.show();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .setCancelable(false);
        AlertDialog alertDialogCreate = alertDialogBuilder.create();

        Utils.hideNavigationBar(alertDialogCreate.getWindow());
        alertDialogCreate.show();

        // Runs after show(), so it changes the padding of the views the dialog displays: equal top
        // and bottom space on the panel, a gap under the title, and no padding around the custom
        // list.
        View parentPanel = alertDialogCreate.getWindow().findViewById(R.id.parentPanel);
        // 14.55 dp is converted to pixels for the current display density, both above and below.
        parentPanel.setPadding(0, SizeUtils.dpToPx(getActivity(),14.55f),
                0, SizeUtils.dpToPx(getActivity(),14.55f));

        TextView ir4s_alertTitle = parentPanel.findViewById(R.id.ir4s_alertTitle);
        ir4s_alertTitle.setPadding(0,0,0,SizeUtils.dpToPx(getActivity(),7.27f));

        ViewGroup customPanel = parentPanel.findViewById(R.id.customPanel);
        customPanel.setPadding(0,0,0,0);

    }

    /**
     * Each bind takes the text from itemDataList and the tick from stateMap, so toggles made in
     * onItemClick remain when rows scroll and are reused.
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return itemDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DockResetItemData itemData = itemDataList.get(position);
            MyViewHolder myViewHolder;
            // A new row is inflated and its three child views cached in a holder tag only when no
            // view can be reused; reused rows get their holder back from the tag.
            if(convertView==null){
                convertView = View.inflate(getActivity(), R.layout.layout_reset_dialog_item_listview_gxd,null);
                myViewHolder = new MyViewHolder();
                myViewHolder.title = convertView.findViewById(android.R.id.title);
                myViewHolder.summary = convertView.findViewById(android.R.id.summary);
                myViewHolder.checkBox = convertView.findViewById(android.R.id.checkbox);
                convertView.setTag(myViewHolder);
            }else {
                myViewHolder = (MyViewHolder) convertView.getTag();
            }
            myViewHolder.title.setText(itemData.title);
            myViewHolder.summary.setText(itemData.summary);
            // Sets the checkbox on every bind, because a reused convertView still shows the
            // previous row's tick.
            myViewHolder.checkBox.setChecked(stateMap.get(position));

            return convertView;
        }

        class MyViewHolder{
            TextView title;
            TextView summary;
            CheckBox checkBox;
        }
    }
}
