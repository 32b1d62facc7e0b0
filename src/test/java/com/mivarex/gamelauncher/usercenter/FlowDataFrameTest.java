/*
 * Builds by hand a FrameLayout holding the ring and the two text views under the ids FlowDataFrame
 * looks up, then checks how it writes byte counts as traffic labels.
 */
package com.mivarex.gamelauncher.usercenter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.view.CirclePercentRingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlowDataFrameTest {

    @Test
    public void trafficShowsInDecimalUnitsTruncated() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(context);
        CirclePercentRingView ring = new CirclePercentRingView(context);
        ring.setId(R.id.ring_view);
        TextView wifi = new TextView(context);
        wifi.setId(R.id.wlan_data);
        TextView mobile = new TextView(context);
        mobile.setId(R.id.mobile_data);
        root.addView(ring);
        root.addView(wifi);
        root.addView(mobile);

        // Worked numbers: 1,500,000 bytes is 1.5 decimal megabytes and shows as 1MB; 999,999 bytes
        // stays under one megabyte and is 999.999 kilobytes, shown as 999KB, so the fraction is
        // cut off rather than rounded.
        new FlowDataFrame(root).setNetworkTraffic(1500000, 999999);

        assertEquals("1MB", wifi.getText().toString());
        assertEquals("999KB", mobile.getText().toString());
    }
}
