/*
 * A framework Preference that shows a number picker over a list of integers. The list is given
 * through setData, and its decimal strings become the picker labels. Picker positions are indexes
 * into mDatas. The initial selection comes from GameSwitchCRHelper's manual record time. setData
 * may be called before or after onCreateView, so both apply the same range and selection. Changes
 * report the new index, not the value, to CallBack.
 */
package com.mivarex.gamelauncher.verticalsettings.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivarex.game_helper.GameSwitchCRHelper;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.verticalsettings.verwheelview.MyNumberPicker;

import java.util.ArrayList;
import java.util.List;

import miui.widget.NumberPicker;

public class VerSTRecordSetPreference extends Preference {

    private List<Integer> mDatas;
    private String[] strs;
    private CallBack mCallBack;

    private MyNumberPicker pickerSeconds;
    private TextView title;

    public VerSTRecordSetPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        View rootView = View.inflate(getContext(), R.layout.preference_recordback_vertical, null);
        pickerSeconds = rootView.findViewById(R.id.picker_seconds);
        // 设置非选中和选中文字大小
        pickerSeconds.setTextSizeHint(70);
        pickerSeconds.setTextSizeHilight(86);
        // A null strs means setData has not run yet. In that case the range and selection are
        // applied later by setData.
        if (strs!=null){
            pickerSeconds.setMinValue(0);
            pickerSeconds.setMaxValue(strs.length - 1);
            pickerSeconds.setDisplayedValues(strs);
            // The stored value is kept if it is in the list. Otherwise 15 to 20 maps to 15 and
            // anything else maps to 30, and if that is missing too the first entry is used. With a
            // list of 15, 30 and 60, a stored 18 selects 15 and 45 selects 30. With a list of 10
            // and 20, 45 falls back to 10.
            int manualRecordConfigTimes = GameSwitchCRHelper.getManualRecordConfigTimes(getContext(), 15);
            if(!mDatas.contains(manualRecordConfigTimes)){
                if(15<=manualRecordConfigTimes && manualRecordConfigTimes<=20){
                    manualRecordConfigTimes = 15;
                }else{
                    manualRecordConfigTimes = 30;
                }
            }
            if(!mDatas.contains(manualRecordConfigTimes)){
                manualRecordConfigTimes = mDatas.get(0);
            }
            // The chosen value is always in mDatas by now, so indexOf gives a valid picker
            // position.
            pickerSeconds.setValue(mDatas.indexOf(manualRecordConfigTimes));
        }
        // newVal is the picker index. A callback needing seconds must look it up in the list
        // passed to setData.
        pickerSeconds.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mCallBack != null) {
                    mCallBack.setCallBack(newVal);
                }
            }
        });
        // The label uses the preference's own title at a fixed size of 16.
        title=rootView.findViewById(R.id.tv_title);
        title.setText(getTitle());
        title.setTextSize(16);
        return rootView;
    }

    /**
     * Stores the list and builds one decimal label per entry. The list needs at least one entry,
     * since the first one serves as the default and the fallback. If the picker already exists,
     * the range and selection are applied again.
     */
    public void setData(List<Integer> datas) {
        this.mDatas = datas;
        strs = new String[datas.size()];
        List<String> stringList = new ArrayList<>();
        for (int i : datas) {
            stringList.add(i + "");
        }
        stringList.toArray(strs);
        if(pickerSeconds!=null) {
            pickerSeconds.setMinValue(0);
            pickerSeconds.setMaxValue(strs.length - 1);
            pickerSeconds.setDisplayedValues(strs);
            // The default for the stored time is the first list entry here, while onCreateView
            // passes 15.
            int manualRecordConfigTimes = GameSwitchCRHelper.getManualRecordConfigTimes(getContext(), Integer.parseInt(strs[0]));
            if(!mDatas.contains(manualRecordConfigTimes)){
                if(15<=manualRecordConfigTimes && manualRecordConfigTimes<=20){
                    manualRecordConfigTimes = 15;
                }else{
                    manualRecordConfigTimes = 30;
                }
            }
            if(!mDatas.contains(manualRecordConfigTimes)){
                manualRecordConfigTimes = mDatas.get(0);
            }
            pickerSeconds.setValue(datas.indexOf(manualRecordConfigTimes));
        }
    }

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Receives the picker index each time the selection changes.
     */
    public interface CallBack {
        void setCallBack(int newVal);
    }
}
