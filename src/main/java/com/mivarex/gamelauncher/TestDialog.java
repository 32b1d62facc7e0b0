/*
 * An AlertDialog that behaves like the platform one, except that each show() call first writes a
 * debug log line tagged "TestDialog".
 */
package com.mivarex.gamelauncher;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

public class TestDialog extends AlertDialog {

    /**
     * Both constructors are protected, so only this package or a subclass can create instances;
     * the second one also applies a theme resource.
     */
    protected TestDialog(Context context) {
        super(context);
    }

    protected TestDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        Log.d("TestDialog", "show");
        super.show();
    }

    private void fullScreenImmersive(View view) {
        view.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
