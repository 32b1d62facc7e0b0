/*
 * Shows how network traffic splits between Wi-Fi and mobile: a two-segment ring in two fixed
 * colors plus a text label for each network. setNetworkTraffic turns the byte counts into degrees
 * for the ring and into short strings whose unit suffix is drawn smaller.
 */
package com.mivarex.gamelauncher.usercenter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.view.CirclePercentRingView;

public class FlowDataFrame {
    private Context context;
    private CirclePercentRingView mCirclePercentRingView;
    private TextView wifiDataView;
    private TextView mobileDataView;
    private int[] ringColor;

    public FlowDataFrame(View root) {
        context = root.getContext();
        mCirclePercentRingView = root.findViewById(R.id.ring_view);
        wifiDataView = root.findViewById(R.id.wlan_data);
        mobileDataView = root.findViewById(R.id.mobile_data);
        mCirclePercentRingView.setRingWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                21.09f, context.getResources().getDisplayMetrics()));
        ringColor = new int[]{0xFFFFAD00, 0xFF00C65E};
    }

    public void setNetworkTraffic(long wifiBytes, long mobileBytes) {
        long total = wifiBytes + mobileBytes;
        int wifiDegrees = 0;
        int mobileDegrees = 0;
        // With no traffic both segments are 0 degrees. Otherwise Wi-Fi gets its share of 360,
        // truncated, and mobile gets the rest, so the two sum to 360: 3,000,000 Wi-Fi and
        // 1,000,000 mobile bytes give 270 and 90.
        if (total > 0) {
            wifiDegrees = (int) (360 * wifiBytes / total);
            mobileDegrees = 360 - wifiDegrees;
        }

        mCirclePercentRingView.setDataPercents(ringColor, new float[] {wifiDegrees, mobileDegrees});
        wifiDataView.setText(getTrafficString(wifiBytes));
        mobileDataView.setText(getTrafficString(mobileBytes));
    }

    private SpannableString getTrafficString(long bytes) {
        String trafficString;
        // Units are decimal and values truncate: 1,500,000 bytes gives 1MB and 500 bytes gives
        // 0KB.
        if (bytes <= 0) {
            trafficString = "0MB";
        } else if (bytes < 1000 * 1000) {
            trafficString = (bytes / 1000) + "KB";
        } else if (bytes < 1000 * 1000 * 1000) {
            trafficString = (bytes / 1000000) + "MB";
        } else {
            trafficString = (bytes / 1000000000) + "GB";
        }

        // Every branch ends in a two-letter unit, so the last two characters get a 10dp size span.
        int unitLength = trafficString.length();
        SpannableString spannableString = new SpannableString(trafficString);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(10, true);
        spannableString.setSpan(sizeSpan, unitLength-2, unitLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
