/*
 * Builds a dialog from stored fields. The Builder collects a title, a message, a custom view, two
 * buttons, cancelability and a dismiss listener, and create copies them into a new AlertDialog
 * through its setters. Those setters only store values until onCreate inflates the layout, and
 * then onCreate pushes each value into its view. After that, setTitle and setMessage also update
 * their views directly, while setView and setButton take effect only at the first onCreate. A text
 * that is null or empty hides its view, so an unset title or button takes no space.
 */
package gxd.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import gxd.sdk.R;

/**
 * The gxd alert dialog: a title, a message, an optional custom view and up to two buttons
 * (negative on the start side, positive on the end side) on the platform Dialog. A button tap
 * calls its listener, then closes the dialog. The layout's parentPanel, ir4s_alertTitle and
 * customPanel exist once the dialog is shown.
 */
public class AlertDialog extends Dialog {

    private CharSequence mTitle;
    private CharSequence mMessage;
    private View mView;
    private CharSequence mPositiveText;
    private CharSequence mNegativeText;
    private DialogInterface.OnClickListener mPositiveListener;
    private DialogInterface.OnClickListener mNegativeListener;
    private TextView mTitleView;
    private TextView mMessageView;

    protected AlertDialog(Context context) {
        this(context, 0);
    }

    protected AlertDialog(Context context, int themeResId) {
        // The caller's theme, if any, is applied first; the gxd dialog window style on top of it.
        super(themeResId != 0 ? new android.view.ContextThemeWrapper(context, themeResId) : context,
                R.style.GxdAlertDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before every findViewById below, since the views do not exist until then; this
        // is why setTitle and setMessage check mTitleView and mMessageView for null.
        setContentView(R.layout.gxd_alert_dialog);
        mTitleView = findViewById(R.id.ir4s_alertTitle);
        mMessageView = findViewById(R.id.gxd_alert_message);
        showText(mTitleView, mTitle);
        showText(mMessageView, mMessage);
        FrameLayout customPanel = findViewById(R.id.customPanel);
        if (mView != null) {
            // A view can have only one parent, and addView throws IllegalStateException for a view
            // that already has one; detaching it first lets the same view move into this dialog.
            if (mView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
            customPanel.addView(mView);
        } else {
            // With no custom view, the empty panel leaves the layout so it adds no gap between the
            // message and the buttons.
            customPanel.setVisibility(View.GONE);
        }
        // ir4s_button1 carries the positive button and ir4s_button2 the negative one; an empty
        // text hides its button, so setting only a positive text shows a single button.
        bindButton((TextView) findViewById(R.id.ir4s_button1), mPositiveText, mPositiveListener,
                BUTTON_POSITIVE);
        bindButton((TextView) findViewById(R.id.ir4s_button2), mNegativeText, mNegativeListener,
                BUTTON_NEGATIVE);
        // The window spans the full width and is only as tall as its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static void showText(TextView view, CharSequence text) {
        view.setText(text);
        // TextUtils.isEmpty treats null and zero-length text alike, so both give GONE.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * which is passed back to the listener, so one listener can serve both buttons and tell them
     * apart.
     */
    private void bindButton(TextView button, CharSequence text,
            final DialogInterface.OnClickListener listener, final int which) {
        showText(button, text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(AlertDialog.this, which);
                }
                // Runs after the listener on every tap, even without a listener, so the listener
                // still sees the dialog open but cannot keep it from closing.
                dismiss();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        // Before onCreate the view is null; the value kept in mTitle is applied when the view is
        // created.
        if (mTitleView != null) {
            showText(mTitleView, title);
        }
    }

    public void setMessage(CharSequence message) {
        mMessage = message;
        if (mMessageView != null) {
            showText(mMessageView, message);
        }
    }

    public void setView(View view) {
        // Only stored: onCreate reads it once, so a view set after the dialog was first shown is
        // never added.
        mView = view;
    }

    /** which is BUTTON_POSITIVE or BUTTON_NEGATIVE; set before the dialog is first shown. */
    public void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        // Any other which value is ignored, including BUTTON_NEUTRAL.
        if (which == BUTTON_POSITIVE) {
            mPositiveText = text;
            mPositiveListener = listener;
        } else if (which == BUTTON_NEGATIVE) {
            mNegativeText = text;
            mNegativeListener = listener;
        }
    }

    public static class Builder {
        private final Context mContext;
        private final int mThemeResId;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private View mView;
        private CharSequence mPositiveText;
        private CharSequence mNegativeText;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;
        /**
         * Defaults to true, so a back press or a touch outside closes the dialog unless
         * setCancelable(false) is called.
         */
        private boolean mCancelable = true;
        private DialogInterface.OnDismissListener mOnDismissListener;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            mContext = context;
            mThemeResId = themeResId;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setTitle(int titleId) {
            // The string resource is resolved at once with the Builder's context.
            return setTitle(mContext.getText(titleId));
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(mContext.getText(messageId));
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(mContext.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(mContext.getText(textId), listener);
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            mOnDismissListener = listener;
            return this;
        }

        public AlertDialog create() {
            // Each call builds a new dialog; if a view was set, two dialogs from one Builder share
            // it, and the second one's onCreate moves it out of the first.
            AlertDialog dialog = new AlertDialog(mContext, mThemeResId);
            dialog.setTitle(mTitle);
            dialog.setMessage(mMessage);
            dialog.setView(mView);
            dialog.setButton(BUTTON_POSITIVE, mPositiveText, mPositiveListener);
            dialog.setButton(BUTTON_NEGATIVE, mNegativeText, mNegativeListener);
            dialog.setCancelable(mCancelable);
            // Only a cancelable dialog is also set to close on a touch outside its window.
            if (mCancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            // A null listener clears any earlier one; a set listener runs on every dismissal,
            // including the one after a button tap.
            dialog.setOnDismissListener(mOnDismissListener);
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            // The first show triggers onCreate, which is when the stored values reach the views.
            dialog.show();
            return dialog;
        }
    }
}
