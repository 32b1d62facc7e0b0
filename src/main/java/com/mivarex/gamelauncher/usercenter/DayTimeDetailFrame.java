/*
 * Draws one row per day with the weekday name, the formatted play time and a horizontal bar whose
 * length is that day's share of the busiest day. setDayTime builds EverydayTime rows from a
 * per-day time map and a list of day keys. onGlobalLayout measures, once, how wide a full bar may
 * be. The two can happen in either order: bars are only sized once the width is known, and both
 * paths end in notifyDataSetChanged, so the rows are rebound with both pieces of data.
 */
package com.mivarex.gamelauncher.usercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.LongSparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.R;

import java.util.ArrayList;
import java.util.Calendar;

public class DayTimeDetailFrame implements ViewTreeObserver.OnGlobalLayoutListener {

    private Context context;
    private RecyclerView recyclerView;
    private DayTimeAdapter mDayTimeAdapter;
    private int mMaxWidth;

    public DayTimeDetailFrame(View root) {
        context = root.getContext();
        recyclerView = root.findViewById(R.id.everyday_time_recycler_view);
        initRecyclerView();
        // The listener fires after the recycler view has been laid out, the first point where its
        // measured width is valid.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @SuppressLint("WrongConstant")
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        mDayTimeAdapter = new DayTimeAdapter(context);
        recyclerView.setAdapter(mDayTimeAdapter);
    }

    /**
     * Measures the available bar width once the first layout has happened.
     */
    @Override
    public void onGlobalLayout() {
        // Removing the listener first makes the measurement run only once; later layouts do not
        // recompute the width.
        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = recyclerView.getMeasuredWidth();
        float textWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                96.73f, displayMetrics);


        // Bar width is the list width minus 96.73dp kept for the text. For example, 1080px wide at
        // density 3 leaves 1080 - 290.19, truncated to 789px.
        mMaxWidth = (int) (width - textWidth);
        mDayTimeAdapter.setMaxItemWidth(mMaxWidth);
        mDayTimeAdapter.notifyDataSetChanged();
    }

    public void setDayTime(LongSparseArray<Long> array, ArrayList<Long> dayArray) {
        String[] weekArray = context.getResources().getStringArray(R.array.week_array);
        int size = dayArray.size();
        long time;
        int week;
        Calendar calendar = Calendar.getInstance();
        ArrayList<EverydayTime> everydayTimes = new ArrayList<>();
        long maxTime = 0;
        // dayArray is reverse
        for (int i = size - 1; i >= 0; i --) {
            time = dayArray.get(i);
            calendar.setTimeInMillis(time);
            // A day without an entry in the map counts as zero time.
            long timeValue = (array.get(time) != null) ? array.get(time) : 0;
            if (timeValue > maxTime) {
                maxTime = timeValue;
            }
            week = calendar.get(Calendar.DAY_OF_WEEK);
            EverydayTime everydayTime = new EverydayTime();
            everydayTime.timeString = GameTimeBrief.time2StringEN(timeValue);
            everydayTime.today = time;
            // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so week_array must hold at least
            // seven names, Sunday first; outside that range weekDay stays null.
            if (week >= Calendar.SUNDAY && week <= Calendar.SATURDAY) {
                everydayTime.weekDay = weekArray[week - Calendar.SUNDAY];
            }
            everydayTimes.add(everydayTime);
        }
        // When every day is zero, maxTime stays 0 and the division below is skipped; timeProgress
        // keeps its default 0, so all bars are empty.
        if (maxTime > 0) {
            for (EverydayTime everydayTime : everydayTimes) {
                long value = (array.get(everydayTime.today) != null) ? array.get(everydayTime.today) : 0;
                if (value == 0) {
                    everydayTime.timeProgress = 0;
                } else if (value == maxTime) {
                    everydayTime.timeProgress = 1;
                } else {
                    // For example, 30 minutes on a day whose peak is 60 gives 0.5, so a 789px
                    // track shows a 394px bar. The busiest day gets exactly 1.
                    everydayTime.timeProgress = value * 1.0f / maxTime;
                }
            }
        }
        mDayTimeAdapter.setEverydayTime(everydayTimes);
        mDayTimeAdapter.notifyDataSetChanged();
    }

    private static class DayTimeAdapter extends RecyclerView.Adapter<ViewHolder> {
        private Context context;
        private int itemHeight;
        private ArrayList<EverydayTime> arrayList = new ArrayList<>();
        private int maxItemWidth;

        public DayTimeAdapter(Context context) {
            this.context = context;
            itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    39.27f, context.getResources().getDisplayMetrics());
        }

        /**
         * Only stores the width; the caller must notify the adapter for rows to use it.
         */
        public void setMaxItemWidth(int maxItemWidth) {
            this.maxItemWidth = maxItemWidth;
        }

        public void setEverydayTime(ArrayList<EverydayTime> everydayTime) {
            this.arrayList.clear();
            if (everydayTime != null) {
                this.arrayList.addAll(everydayTime);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            @SuppressLint("InflateParams") View itemView = View.inflate(context, R.layout.layout_everyday_time_item, null);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, itemHeight);
            itemView.setLayoutParams(layoutParams);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            EverydayTime everydayTime = arrayList.get(position);
            holder.weekDayView.setText(everydayTime.weekDay);
            holder.dayTimeView.setText(everydayTime.timeString);
            // Before the first layout the width is 0 and the bar width is left as it is;
            // onGlobalLayout later rebinds all rows with the measured width.
            if (maxItemWidth > 0) {
                // The cast requires the progress view to sit inside a LinearLayout in the item
                // layout.
                LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) holder.progressView.getLayoutParams();
                layoutParams.width = (int) (maxItemWidth * everydayTime.timeProgress);
                holder.progressView.setLayoutParams(layoutParams);
            }
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView weekDayView;
        private TextView dayTimeView;
        private View progressView;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            weekDayView = itemView.findViewById(R.id.week_day);
            dayTimeView = itemView.findViewById(R.id.day_time);
            progressView =  itemView.findViewById(R.id.progress_view);
        }
    }

    private static class EverydayTime {
        float timeProgress;
        String timeString;
        String weekDay;
        long today;
    }
}
