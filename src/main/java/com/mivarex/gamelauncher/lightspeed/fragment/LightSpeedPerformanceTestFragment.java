/*
 * Runs a storage speed test through RamdiskAppManager and shows its result as a horizontal bar
 * chart. A button click starts the test and passes this fragment to the manager, which then
 * reports back through onTestListener with start, progress, done or error messages. Start shows a
 * progress dialog and resets the button and chart, progress messages move the dialog's bar, and
 * done turns the bundle of speed values into a FileOperationSpeedInfo, draws it, stamps the test
 * time and closes the dialog. Both the dialog's dismiss handler and onDestroyView clear the
 * manager's test listener, and each click hands the fragment over again through doRamdiskTest.
 */
package com.mivarex.gamelauncher.lightspeed.fragment;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.RamdiskAppManager;
import com.mivarex.gamelauncher.lightspeed.TabModeActivity;
import com.mivarex.gamelauncher.util.JunkLogUtil;
import com.mivarex.gamelauncher.view.HorizontalBarChartView;
import com.mivarex.gamelauncher.view.ProgressDialog;

import gxd.app.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LightSpeedPerformanceTestFragment extends Fragment implements RamdiskAppManager.OnRamdiskTestListener {
    private static final String TAG = "LightSpeedPerformance";
    /**
     * Message codes compared against msg.what in onTestListener; any other code falls to the
     * default branch and is logged as a warning.
     */
    private static final int MSG_TEST_START = 1001;
    private static final int MSG_TEST_PROGRESS = 1002;
    private static final int MSG_TEST_DONE = 1003;
    private static final int MSG_TEST_ERROR = 1004;
    /**
     * Bundle key for the value of a MSG_TEST_PROGRESS message, which goes to the dialog bar
     * unchanged.
     */
    private static final String EXTRA_TEST_KEY_PROGRESS = "progress";
    /**
     * Result keys read on MSG_TEST_DONE: R or W picks read or write, LO the local store or RAM the
     * ramdisk, and BLOC feeds the plain speed setters while FRAG feeds the random ones, so
     * sp_w_ram_frag becomes ramdiskRandomWriteSpeed.
     */
    private static final String EXTRA_TEST_KEY_SP_R_LO_BLOC = "sp_r_lo_bloc";
    private static final String EXTRA_TEST_KEY_SP_R_LO_FRAG = "sp_r_lo_frag";
    private static final String EXTRA_TEST_KEY_SP_R_RAM_BLOC = "sp_r_ram_bloc";
    private static final String EXTRA_TEST_KEY_SP_R_RAM_FRAG = "sp_r_ram_frag";
    private static final String EXTRA_TEST_KEY_SP_W_LO_BLOC = "sp_w_lo_bloc";
    private static final String EXTRA_TEST_KEY_SP_W_LO_FRAG = "sp_w_lo_frag";
    private static final String EXTRA_TEST_KEY_SP_W_RAM_BLOC = "sp_w_ram_bloc";
    private static final String EXTRA_TEST_KEY_SP_W_RAM_FRAG = "sp_w_ram_frag";

    private HorizontalBarChartView mHorizontalBarChartView;
    private ProgressDialog mProgressDialog;
    private Button mTestButton;
    private TextView mTvTime;

    /**
     * Divisor that turns each raw result into whole MiB by integer division; 3,000,000 gives 2
     * because the remainder is dropped, and anything under 1,048,576 shows as 0.
     */
    private static final int MIB = 1024 * 1024;

    private View mView;
    /**
     * Created in initData and used only when stamping a finished test, with minute precision in
     * the device's default locale.
     */
    private SimpleDateFormat mSimpleDateFormat;

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // initView runs after inflation because it looks up its widgets as children of mView.
        mView = inflater.inflate(R.layout.fragment_light_speed_performance_test, null);
        initView();
        initData();
        return mView;
    }

    private void initView() {
        mHorizontalBarChartView = (HorizontalBarChartView) mView.findViewById(R.id.horizontalbar);
        mTestButton = (Button) mView.findViewById(R.id.btn_start_test);
        mTvTime = (TextView) mView.findViewById(R.id.tv_test_time);
        // Until the first test finishes, the time label shows the test_time text filled with an
        // empty string.
        mTvTime.setText(getResources().getString(R.string.test_time, ""));
        mTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click starts a new test and hands over this fragment as the listener, which
                // the dismiss handler and onDestroyView clear again.
                RamdiskAppManager.getInstance()
                        .doRamdiskTest(LightSpeedPerformanceTestFragment.this);
                // The tag is set only after a completed result, so a null tag marks the first test
                // in this view.
                JunkLogUtil.ramdiskTest((v.getTag() == null) ? JunkLogUtil.RAMDISK_TEST_FIRST : JunkLogUtil.RAMDISK_TEST_FOLLOWED);
            }
        });
    }

    private void initData() {
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    }

    /**
     * Shown for MSG_TEST_ERROR; it does not touch the progress dialog, the button or the chart.
     */
    private void showNoStorageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(getResources().getString(R.string.performance_test));
        builder.setMessage(getResources().getString(R.string.no_storage_dialog_message));
        builder.setNegativeButton(R.string.ensure, null);

        builder.create().show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the manager holds no test listener; a dialog still open mid-test is then
        // closed, which also runs its dismiss handler.
        RamdiskAppManager.getInstance().setOnRamdiskTestListener(null);
        dismissDialog();
    }

    private void showProgressDialog() {
        // The dialog is built once and reused for later tests, so its settings and dismiss handler
        // are applied only on the first start.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setMessage(getResources().getString(R.string.speed_mode_testing));
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The dismiss from onDestroyView is delivered after the fragment is detached.
                    TabModeActivity activity = (TabModeActivity) getActivity();
                    if (activity != null) {
                        activity.hideNavigationBar();
                    }
                    // Clears the test listener whenever the dialog closes, whether after a
                    // finished test or from onDestroyView.
                    RamdiskAppManager.getInstance().setOnRamdiskTestListener(null);
                }
            });
        }
        mProgressDialog.show();
        // Reset after show so a reused dialog does not start from the last test's final value.
        mProgressDialog.setProgress(0);
        // The chart's initData runs at every start, before MSG_TEST_DONE supplies new values.
        mHorizontalBarChartView.initData();
        // The button shows the testing text and is selected; MSG_TEST_DONE later switches the text
        // to retest and keeps it selected.
        mTestButton.setText(getResources().getString(R.string.testing));
        mTestButton.setSelected(true);
    }

    private void dismissDialog() {
        // Guarded so the calls from MSG_TEST_DONE and onDestroyView do nothing when no dialog was
        // built or it is already closed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onTestListener(Message msg) {
        // Dispatch uses msg.what alone; for progress and done, a payload that is not a Bundle is
        // ignored and leaves dialog and chart as they were.
        switch (msg.what) {
            case MSG_TEST_START:
                showProgressDialog();
                break;
            case MSG_TEST_PROGRESS:
                if (msg.obj instanceof Bundle) {
                    Bundle data = (Bundle) msg.obj;
                    if (data.containsKey(EXTRA_TEST_KEY_PROGRESS)) {
                        // A missing key or a dialog not yet built leaves the bar unchanged.
                        int value = data.getInt(EXTRA_TEST_KEY_PROGRESS);
                        Log.d(TAG, "LightSpeedPerformanceTestFragment -> MSG_TEST_PROGRESS: " + data.toString());
                        if (mProgressDialog != null) {
                            mProgressDialog.setProgress(value);
                        }
                    }
                }
                break;
            case MSG_TEST_DONE:
                if (msg.obj instanceof Bundle) {
                    Bundle data = (Bundle) msg.obj;
                    // Each of the eight keys is optional; a field whose key is absent keeps its
                    // default 0 and is drawn as such.
                    FileOperationSpeedInfo info = new FileOperationSpeedInfo();
                    if (data.containsKey(EXTRA_TEST_KEY_SP_W_LO_FRAG)) {
                        int value = (int) data.get(EXTRA_TEST_KEY_SP_W_LO_FRAG);
                        info.setLocalRandomWriteSpeed(value / MIB);
                    }

                    if (data.containsKey(EXTRA_TEST_KEY_SP_R_LO_FRAG)) {
                        int value = (int) data.get(EXTRA_TEST_KEY_SP_R_LO_FRAG);
                        info.setLocalRandomReadSpeed(value / MIB);
                    }

                    if (data.containsKey(EXTRA_TEST_KEY_SP_W_LO_BLOC)) {
                        int value = (int) data.get(EXTRA_TEST_KEY_SP_W_LO_BLOC);
                        info.setLocalWirteSpeed(value / MIB);
                    }

                    if (data.containsKey(EXTRA_TEST_KEY_SP_R_LO_BLOC)) {
                        int value = (int) data.get(EXTRA_TEST_KEY_SP_R_LO_BLOC);
                        info.setLocalReadSpeed(value / MIB);
                    }

                    if (data.containsKey(EXTRA_TEST_KEY_SP_W_RAM_FRAG)) {
                        int value = (int) data.get(EXTRA_TEST_KEY_SP_W_RAM_FRAG);
                        info.setRamdiskRandomWriteSpeed(value / MIB);
                    }

                    if (data.containsKey(EXTRA_TEST_KEY_SP_R_RAM_FRAG)) {
                        int value = (int) data.get(EXTRA_TEST_KEY_SP_R_RAM_FRAG);
                        info.setRamdiskRandomReadSpeed(value / MIB);
                    }

                    if (data.containsKey(EXTRA_TEST_KEY_SP_W_RAM_BLOC)) {
                        int value = (int) data.get(EXTRA_TEST_KEY_SP_W_RAM_BLOC);
                        info.setRamdiskWirteSpeed(value / MIB);
                    }

                    if (data.containsKey(EXTRA_TEST_KEY_SP_R_RAM_BLOC)) {
                        int value = (int) data.get(EXTRA_TEST_KEY_SP_R_RAM_BLOC);
                        info.setRamdiskReadSpeed(value / MIB);
                    }

                    Log.d(TAG, "LightSpeedPerformanceTestFragment -> MSG_TEST_DONE: " + info.toString());
                    mHorizontalBarChartView.updateData(info);
                    mTestButton.setText(getResources().getString(R.string.retest));
                    mTestButton.setTag(true);
                    mTestButton.setSelected(true);
                    // Stamped with the time the result arrived, not the time the test started.
                    mTvTime.setText(getResources().getString(R.string.test_time,
                            mSimpleDateFormat.format(new Date(System.currentTimeMillis()))));
                    // Closing the dialog also runs its dismiss handler, which clears the test
                    // listener.
                    dismissDialog();
                }
                break;
            case MSG_TEST_ERROR:
                showNoStorageDialog();
                break;
            default:
                // Unknown codes are only logged, with the payload printed as the error.
                Log.w(TAG, "onTestListener: error=" + msg.obj);
                break;
        }
    }

    /**
     * Holds the eight speeds of one finished test in whole MiB, filled in onTestListener and
     * handed to the chart's updateData. Being an inner class, each instance keeps a reference to
     * the fragment.
     */
    public class FileOperationSpeedInfo {

        /**
         * All fields start at 0 and are set only for keys present in the result bundle.
         */
        private int localWirteSpeed;
        private int localReadSpeed;
        private int localRandomWriteSpeed;
        private int localRandomReadSpeed;
        private int ramdiskWirteSpeed;
        private int ramdiskReadSpeed;
        private int ramdiskRandomWriteSpeed;
        private int ramdiskRandomReadSpeed;

        public int getLocalWirteSpeed() {
            return localWirteSpeed;
        }

        public void setLocalWirteSpeed(int localWirteSpeed) {
            this.localWirteSpeed = localWirteSpeed;
        }

        public int getLocalReadSpeed() {
            return localReadSpeed;
        }

        public void setLocalReadSpeed(int localReadSpeed) {
            this.localReadSpeed = localReadSpeed;
        }

        public int getLocalRandomWriteSpeed() {
            return localRandomWriteSpeed;
        }

        public void setLocalRandomWriteSpeed(int localRandomWriteSpeed) {
            this.localRandomWriteSpeed = localRandomWriteSpeed;
        }

        public int getLocalRandomReadSpeed() {
            return localRandomReadSpeed;
        }

        public void setLocalRandomReadSpeed(int localRandomReadSpeed) {
            this.localRandomReadSpeed = localRandomReadSpeed;
        }

        public int getRamdiskWirteSpeed() {
            return ramdiskWirteSpeed;
        }

        public void setRamdiskWirteSpeed(int ramdiskWirteSpeed) {
            this.ramdiskWirteSpeed = ramdiskWirteSpeed;
        }

        public int getRamdiskReadSpeed() {
            return ramdiskReadSpeed;
        }

        public void setRamdiskReadSpeed(int ramdiskReadSpeed) {
            this.ramdiskReadSpeed = ramdiskReadSpeed;
        }

        public int getRamdiskRandomWriteSpeed() {
            return ramdiskRandomWriteSpeed;
        }

        public void setRamdiskRandomWriteSpeed(int ramdiskRandomWriteSpeed) {
            this.ramdiskRandomWriteSpeed = ramdiskRandomWriteSpeed;
        }

        public int getRamdiskRandomReadSpeed() {
            return ramdiskRandomReadSpeed;
        }

        public void setRamdiskRandomReadSpeed(int ramdiskRandomReadSpeed) {
            this.ramdiskRandomReadSpeed = ramdiskRandomReadSpeed;
        }

        @Override
        public String toString() {
            // Written to the debug log when a test finishes.
            return "FileOperationSpeedInfo{" +
                    "localWirteSpeed=" + localWirteSpeed +
                    ", localReadSpeed=" + localReadSpeed +
                    ", localRandomWriteSpeed=" + localRandomWriteSpeed +
                    ", localRandomReadSpeed=" + localRandomReadSpeed +
                    ", ramdiskWirteSpeed=" + ramdiskWirteSpeed +
                    ", ramdiskReadSpeed=" + ramdiskReadSpeed +
                    ", ramdiskRandomWriteSpeed=" + ramdiskRandomWriteSpeed +
                    ", ramdiskRandomReadSpeed=" + ramdiskRandomReadSpeed +
                    '}';
        }
    }
}
