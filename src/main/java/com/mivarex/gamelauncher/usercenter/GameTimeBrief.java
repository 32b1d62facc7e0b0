/*
 * Shows a game-time summary card: a total play-time string plus up to three rows, one per leading
 * app, with the app label, its total time and its usage divided by seven. The card starts in its
 * empty state, and isEmpty(false) reveals the content and registers this object as a one-shot
 * layout listener on the row container. setTimeData formats and stores the data, and
 * onGlobalLayout stores the container's measured height. Both then call refreshView, which draws
 * only once data and a positive height exist, so whichever arrives last produces the rows.
 */
package com.mivarex.gamelauncher.usercenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivarex.gamelauncher.DataAnalysisInstance;
import com.mivarex.gamelauncher.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GameTimeBrief implements ViewTreeObserver.OnGlobalLayoutListener {
    private ArrayList<AppAverageTime> appAverageTimes;

    private View rootView;
    private ImageView ivBackground;
    private TextView   totalTimeView;
    private View emptyView;
    private LinearLayout threeGameContainer;
    private LinearLayout layoutEmpty;
    private String totalTimeString;
    /**
     * Measured container height in pixels; it stays 0 until onGlobalLayout runs, and refreshView
     * draws nothing while it is 0 or below.
     */
    private int containerHeight;
    private Context context;


    public GameTimeBrief(View rootView) {
        this.rootView = rootView;
        ivBackground = rootView.findViewById(R.id.iv_background);
        ivBackground.setVisibility(View.GONE);

        totalTimeView = rootView.findViewById(R.id.total_time);
        totalTimeView.setVisibility(View.GONE);
        threeGameContainer = rootView.findViewById(R.id.game_time_container);
        threeGameContainer.setVisibility(View.GONE);
        layoutEmpty = rootView.findViewById(R.id.layout_empty);
        layoutEmpty.setVisibility(View.VISIBLE);

        context  = rootView.getContext();
    }

    /**
     * Passing true changes nothing, since the constructor already shows the empty layout. Only
     * false switches to the content, and without that call the height is never measured, so the
     * rows never draw.
     */
    public  void  isEmpty(boolean state) {
        if (!state) {
            ivBackground.setVisibility(View.VISIBLE);
            totalTimeView.setVisibility(View.VISIBLE);
            threeGameContainer.setVisibility(View.VISIBLE);
            threeGameContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);

            layoutEmpty.setVisibility(View.GONE);
        }
    }

   public void setTimeData(long totalTime, List<Map.Entry<String,Long>> sortList){
        //数据格式化
       totalTimeString = time2StringEN(totalTime);
       int len = sortList.size();
       // Only the first three entries are used, so sortList must already be in display order: 5
       // entries give len 3, 2 entries give len 2, and an empty list gives no rows.
       len = len > 3 ? 3 : len;
       appAverageTimes = new ArrayList<>(len);
       PackageManager pm = context.getPackageManager();
        for (int i = 0; i < len; i++) {
            Map.Entry<String, Long> entry = sortList.get(i);
            String packageName = entry.getKey();
            long usage = entry.getValue();
            AppAverageTime  average = new AppAverageTime();
            average.totalTime = time2StringEN(usage);
            // Example: usage 25,200,000 ms gives 3,600,000 ms, which time2StringCN renders as 60
            // minutes because its hour branch needs strictly more than one hour.
            average.averageTime  = time2StringCN(context, usage/7);
                    //获取应用名称
            PackageInfo pkg = DataAnalysisInstance.getInstance().getApplicationInfo(packageName);
            // Without package info the name stays null, and that row's app_name text is set to
            // null.
            if (pkg != null){
                average.name = pkg.applicationInfo.loadLabel(pm);
            }
            appAverageTimes.add(average);
        }
       //只有一款游戏时显示底部提示信息
       if (len == 1)
            rootView.findViewById(R.id.too_lower_app_tips).setVisibility(View.VISIBLE);

       //刷新数据
       refreshView();
   }


   private void refreshView(){
        // Returns early until setTimeData and onGlobalLayout have both run, so setTimeData may be
        // called before layout.
        if (totalTimeString == null || containerHeight <=0 || appAverageTimes == null)
            return;
        threeGameContainer.removeAllViews();
        // Integer division: a 301 px container gives 100 px per row, so each row takes a third of
        // the height even when fewer than three apps are shown.
        int everyHight = containerHeight/3;
       Resources res = context.getResources();
       for (AppAverageTime average: appAverageTimes){
           View itemView = View.inflate(context, R.layout.layout_app_time_average, null);
           LinearLayout.LayoutParams layoutParams =
                   new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, everyHight);
           ((TextView)itemView.findViewById(R.id.app_name)).setText(average.name);
           ((TextView)itemView.findViewById(R.id.app_average_time)).
                   setText(res.getString(R.string.average_game_time, average.averageTime));
           ((TextView)itemView.findViewById(R.id.app_total_time)).setText(average.totalTime);
           threeGameContainer.addView(itemView, layoutParams);
       }
        totalTimeView.setText(totalTimeString);
   }

    private class AppAverageTime{
        private CharSequence  name;
        private String averageTime; //周平均值
        private String totalTime;
    }

     /**
      * Formats milliseconds with localized unit strings, and anything under 60,000 ms yields
      * less_one_minute. Example: 3,725,000 ms is over one hour, giving 1 hour and leaving 125,000
      * ms, which gives 2 minutes. Leftover seconds are dropped, and a zero minute count is
      * omitted.
      */
     public static String time2StringCN(Context context, long time){
        Resources res = context.getResources();
        StringBuilder builder = new StringBuilder();
        int hour, minute;
        if (time < 60000L)
            return res.getString(R.string.less_one_minute);

        if (time > 3600000L) { //大于一小时
            hour = (int)(time/3600000L);
            builder.append(hour).append(res.getString(R.string.unit_hour));
            time -= hour* 3600000L; //时间减去小时部分

        }
        minute = (int)(time/60000L);
        if (minute > 0)
            builder.append(minute).append(res.getString(R.string.unit_minute));
        return builder.toString();

    }

     /**
      * Same rules as time2StringCN with fixed suffixes, plus a zero-or-negative case: 0 gives
      * "0m", 30,000 gives "<1m", 5,400,000 gives "1h30m", 7,200,000 gives "2h", and exactly
      * 3,600,000 gives "60m".
      */
     public static String time2StringEN(long time){
        StringBuilder builder = new StringBuilder();
        int hour, minute;
        if (time <= 0)
            return "0m";
        if (time < 60000L)
            return "<1m";

        if (time > 3600000L) { //大于一小时
            hour = (int)(time/3600000L);
            builder.append(hour).append("h");
            time -= hour* 3600000L; //时间减去小时部分

        }
        minute = (int)(time/60000L);
        if (minute > 0)
            builder.append(minute).append("m");
        return builder.toString();

    }

    @Override
    public void onGlobalLayout() {
        // Unregisters first so the height is read only on the first layout pass after
        // isEmpty(false); later layouts do not redraw the rows.
        threeGameContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        containerHeight = threeGameContainer.getMeasuredHeight();
        refreshView();
    }
}
