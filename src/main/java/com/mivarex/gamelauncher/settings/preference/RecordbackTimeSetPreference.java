/*
 * Preference row with a horizontal picker for choosing a recording length from 15s to 30s. When
 * the view is created, the list is rebuilt, the current stored value is preselected, and each
 * later selection is turned back into seconds and passed to the registered CallBack.
 */
package com.mivarex.gamelauncher.settings.preference;

import android.content.Context;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivarex.game_helper.GameSwitchCRHelper;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.settings.horwheelview.ScrollPickerView;
import com.mivarex.gamelauncher.settings.horwheelview.StringScrollPicker;

import java.util.ArrayList;
import java.util.List;

public class RecordbackTimeSetPreference extends Preference {

    private TextView tv_title;
    private StringScrollPicker picke_horizontal;
    private List<String> newList = new ArrayList<>();
    private CallBack mCallBack;

    public RecordbackTimeSetPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        View view = View.inflate(getContext(), R.layout.preference_recordback_timeset,null);
        tv_title =  view.findViewById(R.id.tv_title);
        tv_title.setText(getTitle());
        tv_title.setTextSize(16);
        tv_title.setTextColor(Color.parseColor("#ffffff"));
        tv_title.setAlpha(0.9f);
        picke_horizontal = (StringScrollPicker) view.findViewById(R.id.picke_horizontal);
        // Clearing before refilling prevents duplicate entries when the view is created again. The
        // loop yields 16 labels, "15s" through "30s".
        newList.clear();
        for (int i = 15;i<31;i++){
            newList.add(i+"s");
        }
        picke_horizontal.setData(newList);
        picke_horizontal.setColor(Color.parseColor("#00D769"),Color.GRAY);
        picke_horizontal.setCanTap(false);

        // The stored time is formatted the same way as the labels so it can be matched by string;
        // if nothing matches, index stays -1.
        String second = ""+GameSwitchCRHelper.getManualRecordConfigTimes(getContext(), 15)+"s";
        int index = -1;
        for (int i = 0;i<newList.size();i++){
            if (second.equals(newList.get(i))){
                index = i;
            }
        }
        picke_horizontal.setSelectedPosition(index);
        picke_horizontal.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView scrollPickerView, int position) {
                // mCallBack is read at selection time, so a callback set after view creation still
                // receives events.
                if (mCallBack != null){
                    String str = newList.get(position);
                    // Taking the first two characters works because every label is a two-digit
                    // number, so "27s" gives 27.
                    int second = Integer.parseInt(str.substring(0,2));
                    mCallBack.setCallBack(second);
                }
            }
        });

        return view;
    }

    public void setCallBack(CallBack callBack){
        mCallBack = callBack;
    }

    public interface CallBack{
        void setCallBack(int time);
    }

}
