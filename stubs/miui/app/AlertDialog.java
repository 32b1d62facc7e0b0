/*
 * Stand-in for miui.app.AlertDialog (MIUI platform SDK): the same AndroidX-based dialog as the
 * miuix one.
 */
package miui.app;

import android.content.Context;

public class AlertDialog extends miuix.appcompat.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends miuix.appcompat.app.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        protected AlertDialog newDialog(Context context) {
            return new AlertDialog(context);
        }

        @Override
        public AlertDialog create() {
            return (AlertDialog) super.create();
        }
    }
}
