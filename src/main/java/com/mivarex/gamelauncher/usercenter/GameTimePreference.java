/*
 * Shows the user's main play period as a range label, a tip text and an illustration, or an empty
 * placeholder until data exists. The constructor hides the content and shows the placeholder, and
 * isEmpty(false) swaps them. setMainTimeRange fills all three views from one index into two string
 * arrays and INSET_RESOURCE.
 */
package com.mivarex.gamelauncher.usercenter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivarex.gamelauncher.R;

public class GameTimePreference {
    /**
     * Six illustrations indexed by the same timeIndex as the general_game_time and game_time_tips
     * arrays, so their order must match those arrays entry for entry.
     */
    private final static int[] INSET_RESOURCE = {R.drawable.game_time_preference_inset_04_07,
                                                    R.drawable.game_time_preference_inset_07_11,
                                                    R.drawable.game_time_preference_inset_11_14,
                                                    R.drawable.game_time_preference_inset_14_18,
                                                    R.drawable.game_time_preference_inset_18_22,
                                                    R.drawable.game_time_preference_inset_22_04,};

    private LinearLayout layoutPreferenceEmpty;
    private TextView gameTimeTitle;
    private TextView rangeView; //游戏时段
    private TextView timeTipsView;//tips
    private ImageView imageView;//插图
    private Context context;

    public GameTimePreference(View rootView) {
        context = rootView.getContext();
        gameTimeTitle = rootView.findViewById(R.id.game_time_title);
        gameTimeTitle.setVisibility(View.GONE);
        rangeView = rootView.findViewById(R.id.game_time_range);
        rangeView.setVisibility(View.GONE);
        timeTipsView = rootView.findViewById(R.id.game_time_tips);
        timeTipsView.setVisibility(View.GONE);
        imageView = rootView.findViewById(R.id.game_time_inset);
        imageView.setVisibility(View.GONE);
        layoutPreferenceEmpty = rootView.findViewById(R.id.layout_preference_empty);
        layoutPreferenceEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * True leaves the placeholder visible; only false reveals the title, range, tips and
     * illustration.
     */
    public  void  isEmpty(boolean state) {
        if (!state) {
            gameTimeTitle.setVisibility(View.VISIBLE);
            rangeView.setVisibility(View.VISIBLE);
            timeTipsView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);

            layoutPreferenceEmpty.setVisibility(View.GONE);
        }
    }


   public void setMainTimeRange(int timeIndex){
        // A negative index leaves the views unchanged. An index of 6 or more throws
        // ArrayIndexOutOfBoundsException, at the latest on INSET_RESOURCE.
        if (timeIndex >=0){
            String range = context.getResources().getStringArray(R.array.general_game_time)[timeIndex];
            String message = context.getResources().getStringArray(R.array.game_time_tips)[timeIndex];
            rangeView.setText(range);
            timeTipsView.setText(message);
            imageView.setImageResource(INSET_RESOURCE[timeIndex]);
        }
    }
}
