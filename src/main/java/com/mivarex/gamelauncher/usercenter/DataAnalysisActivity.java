/*
 * Hosts the data-analysis screen: an app-usage list, a daily-time chart and a Wi-Fi/mobile traffic
 * ring, all fed by the shared AppTimeComputer from DataAnalysisInstance. onCreate builds the three
 * frames first and then loads data, because refreshView and refreshFlowData write into those
 * frames. Usage data is drawn at once if the computer has finished loading, and otherwise later
 * through onAppTimeComplete. Traffic is drawn at once if it is nonzero, and otherwise after a
 * fetch reports back through OnNetworkTrafficListener.
 */
package com.mivarex.gamelauncher.usercenter;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.DataAnalysisInstance;
import com.mivarex.gamelauncher.GxdBaseActivity;
import com.mivarex.gamelauncher.R;

import gxd.widget.Toolbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DataAnalysisActivity extends GxdBaseActivity implements View.OnClickListener, OnAppTimeListener {

    private View mToolBar;
    private AppTimeDetailFrame mAppTimeDetailFrame;
    private FlowDataFrame mFlowDataFrame;
    private DayTimeDetailFrame mDayTimeDetailFrame;
    private PackageManager mPackageManager;
    private AppTimeComputer mAppTimeComputer;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_analysis2);
        mPackageManager = getPackageManager();
        // initView must come before initData, since initData may call refreshView at once and the
        // frames would still be null.
        initView();
        initData();
    }

    private void initData() {
        mAppTimeComputer = DataAnalysisInstance.getInstance().getAppTimeComputer();
        // While the computer is still loading, this activity registers as a listener and
        // onAppTimeComplete draws the lists later; otherwise the data is ready and is drawn now.
        if (mAppTimeComputer.isLoadingData()) {
            mAppTimeComputer.addOnAppTimeListener(this);
        } else {
            refreshView();
        }
        long wifiBytes = mAppTimeComputer.getWifiBytes();
        long mobileBytes = mAppTimeComputer.getMobileBytes();
        // Zero for both counters is taken to mean traffic has not been fetched yet. The listener
        // is set before getFlowBytes starts the fetch, so the result has a receiver when it
        // arrives.
        if (wifiBytes == 0 && mobileBytes == 0) {
            mAppTimeComputer.setOnNetworkTrafficListener(new OnNetworkTrafficListener() {
                @Override
                public void onNetworkTraffic() {
                    refreshFlowData();
                }
            });
            mAppTimeComputer.getFlowBytes(getApplicationContext());
        } else {
            refreshFlowData();
        }
    }

    private void refreshView() {
        mAppTimeDetailFrame.setTimeDetails(mAppTimeComputer.getAppListByTimeSort());
        mDayTimeDetailFrame.setDayTime(mAppTimeComputer.getEverydayTime(), mAppTimeComputer.getDayKey());
    }

    private void refreshFlowData() {
        long wifiBytes = mAppTimeComputer.getWifiBytes();
        long mobileBytes = mAppTimeComputer.getMobileBytes();
        mFlowDataFrame.setNetworkTraffic(wifiBytes, mobileBytes);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAppTimeComputer != null) {
            // Clearing the traffic listener stops a late fetch result from calling refreshFlowData
            // on this destroyed activity.
            mAppTimeComputer.setOnNetworkTrafficListener(null);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation (0) for the screen below; this one leaves with activity_down_out.
        overridePendingTransition(0, R.anim.activity_down_out);
    }

    private void setTopBar() {
        mToolbar = findViewById(R.id.custom_toolbar);
        mToolbar.setSimpleListener(new Toolbar.SimpleListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        // The title is set here because setDataCycle writes into mToolbar, which is assigned just
        // above.
        setDataCycle();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.back_view) {
            onBackPressed();
        }
    }

    public void initView() {
        mToolBar = findViewById(R.id.tool_bar);
        setTopBar();
        View appTimeFrame = findViewById(R.id.app_time_detail_frame);
        mAppTimeDetailFrame = new AppTimeDetailFrame(appTimeFrame);
        View flowFrame = findViewById(R.id.flow_data_frame);
        mFlowDataFrame = new FlowDataFrame(flowFrame);
        View dayTimeFrame = findViewById(R.id.everyday_time_frame);
        mDayTimeDetailFrame = new DayTimeDetailFrame(dayTimeFrame);
    }

    @Override
    public void onAppTimeComplete() {
        refreshView();
    }

    private void setDataCycle() {
        ArrayList<Long> dayList = DataAnalysisInstance.getInstance().getDayList();
        Calendar calendar = Calendar.getInstance();
        String startDate = "";
        String endDate = "";
        // The title spans the first to the last entry of the day list, each as year.month.day with
        // month and day zero-padded to two digits; Calendar months start at 0, hence the +1. With
        // an empty list the title is left unchanged.
        if (dayList.size() > 0) {
            calendar.setTimeInMillis(dayList.get(0));
            startDate = String.format(Locale.CHINA, "%d.%02d.%02d",
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH));

            calendar.setTimeInMillis(dayList.get(dayList.size() - 1));
            endDate = String.format(Locale.CHINA, "%d.%02d.%02d",
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH));
            mToolbar.setTitle(getResources().getString(R.string.data_cycle, startDate, endDate));
        }
    }
}
