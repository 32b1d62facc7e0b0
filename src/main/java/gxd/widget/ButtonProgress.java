/*
 * A frame showing a text label over a progress bar, used as a button whose label can show a
 * percentage. The setters change state at once, then post a message to a Handler that applies the
 * change to the views. Before sending, each setter checks for a pending message of the same kind,
 * so a burst of calls becomes one message, and that message reads the latest state when it runs.
 * The layout and background come from overridable methods, and init looks up the label and bar by
 * fixed ids.
 */
package gxd.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import gxd.sdk.R;

import java.text.NumberFormat;

public class ButtonProgress extends FrameLayout {

    private static final int UPDATE_PROGRESS = 0;
    private static final int UPDATE_TEXT = 1;
    private static final int UPDATE_VISIBLE = 2;
    /**
     * Starts false, so the bar is INVISIBLE right after construction; INVISIBLE still keeps its
     * layout space.
     */
    private boolean mProgressBarVis = false;
    private ProgressBar mProgressBar;
    private TextView mButton;
    /**
     * Holds the latest requested label; the UPDATE_TEXT message reads it when handled, not when
     * posted.
     */
    private CharSequence mText;
    private NumberFormat mProgressPercentFormat;
    private Handler mViewUpdateHandler;

    public ButtonProgress(Context context) {
        this(context, null);
    }

    public ButtonProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Runs from the constructor, so a subclass override of getLayoutId runs before the
        // subclass's own fields are set, and its layout must still contain the gxd_button and
        // gxd_progress_bar ids looked up below.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        setBackgroundResource(getBgResId());
        mButton = (TextView) findViewById(R.id.gxd_button);
        mProgressBar = (ProgressBar) findViewById(R.id.gxd_progress_bar);
        mProgressBar.setVisibility(mProgressBarVis ? VISIBLE : INVISIBLE);
        mProgressPercentFormat = NumberFormat.getPercentInstance();
        mProgressPercentFormat.setMaximumFractionDigits(0);

        // The no-argument Handler binds to the Looper of the thread that constructs the view, so
        // every update below runs on that thread.
        mViewUpdateHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case UPDATE_PROGRESS:
                        int progress = mProgressBar.getProgress();
                        int max = mProgressBar.getMax();
                        // Reads the bar's values when the message is handled, so it reflects all
                        // changes made since posting; e.g. progress 50 of max 200 gives 0.25,
                        // which prints as 25% in an English locale with no fraction digits.
                        double ratio = ((double) progress) / max;
                        String progressStr = mProgressPercentFormat.format(ratio);
                        mButton.setText(progressStr);
                        break;
                    case UPDATE_TEXT:
                        mButton.setText(mText);
                        break;
                    case UPDATE_VISIBLE:
                        mProgressBar.setVisibility(mProgressBarVis ? VISIBLE : INVISIBLE);
                        break;
                }
            }
        };
    }

    protected int getLayoutId() {
        return R.layout.ir4s_button_progress;
    }

    protected int getBgResId() {
        return R.drawable.ir4s_button_progress_bordered_bg;
    }

    public TextView getButton() {
        return mButton;
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
        onProgressChanged();
    }

    /**
     * Changes only the bar's scale and posts no message, so the percentage label stays as it was
     * until the next setProgress or incrementProgressBy.
     */
    public void setMax(int max) {
        mProgressBar.setMax(max);
    }

    public void incrementProgressBy(int diff) {
        mProgressBar.incrementProgressBy(diff);
        onProgressChanged();
    }

    private void onProgressChanged() {
        // If an UPDATE_PROGRESS is already queued it will read the newest progress, so a second
        // one would add nothing.
        if (!mViewUpdateHandler.hasMessages(UPDATE_PROGRESS)) {
            mViewUpdateHandler.sendEmptyMessage(UPDATE_PROGRESS);
        }
    }

    public void setText(CharSequence text) {
        mText = text;
        if (!mViewUpdateHandler.hasMessages(UPDATE_TEXT)) {
            mViewUpdateHandler.sendEmptyMessage(UPDATE_TEXT);
        }
    }

    /**
     * Resolves the resource now and goes through the CharSequence overload, so it shares the same
     * coalesced update.
     */
    public void setText(int resId) {
        mText = getContext().getText(resId);
        setText(mText);
    }

    public void hideProgress() {
        mProgressBarVis = false;
        if (!mViewUpdateHandler.hasMessages(UPDATE_VISIBLE)) {
            mViewUpdateHandler.sendEmptyMessage(UPDATE_VISIBLE);
        }
    }

    public void showProgress() {
        mProgressBarVis = true;
        if (!mViewUpdateHandler.hasMessages(UPDATE_VISIBLE)) {
            mViewUpdateHandler.sendEmptyMessage(UPDATE_VISIBLE);
        }
    }

}
