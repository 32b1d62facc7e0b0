/*
 * Stand-in for miuix.appcompat.app.AlertDialog (MIUI's miuix UI library): an AndroidX AlertDialog
 * whose builder can add a check box under the message.
 */
package miuix.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

public class AlertDialog extends androidx.appcompat.app.AlertDialog {
    private CheckBox mCheckBox;

    protected AlertDialog(Context context) {
        super(context);
    }

    /** Whether the builder's check box is ticked; false when there is none. */
    public boolean isChecked() {
        return mCheckBox != null && mCheckBox.isChecked();
    }

    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private View mView;
        private CharSequence mPositiveText;
        private DialogInterface.OnClickListener mPositiveListener;
        private CharSequence mNegativeText;
        private DialogInterface.OnClickListener mNegativeListener;
        private DialogInterface.OnDismissListener mOnDismissListener;
        private CharSequence mCheckBoxText;
        private boolean mChecked;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setTitle(int titleId) {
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

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            mOnDismissListener = listener;
            return this;
        }

        public Builder setCheckBox(boolean checked, CharSequence text) {
            mChecked = checked;
            mCheckBoxText = text;
            return this;
        }

        protected AlertDialog newDialog(Context context) {
            return new AlertDialog(context);
        }

        public AlertDialog create() {
            AlertDialog dialog = newDialog(mContext);
            dialog.setTitle(mTitle);
            if (mMessage != null) {
                dialog.setMessage(mMessage);
            }
            View content = mView;
            if (mCheckBoxText != null) {
                dialog.mCheckBox = new CheckBox(dialog.getContext());
                dialog.mCheckBox.setText(mCheckBoxText);
                dialog.mCheckBox.setChecked(mChecked);
                if (content == null) {
                    content = dialog.mCheckBox;
                } else {
                    LinearLayout column = new LinearLayout(dialog.getContext());
                    column.setOrientation(LinearLayout.VERTICAL);
                    column.addView(mView);
                    column.addView(dialog.mCheckBox);
                    content = column;
                }
            }
            if (content != null) {
                dialog.setView(content);
            }
            if (mPositiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, mPositiveText, mPositiveListener);
            }
            if (mNegativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, mNegativeText, mNegativeListener);
            }
            dialog.setOnDismissListener(mOnDismissListener);
            return dialog;
        }
    }
}
