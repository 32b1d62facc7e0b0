package com.mivarex.gamelauncher.view;

import android.content.Context;

import com.mivarex.gamelauncher.R;

/**
 * The progress dialog of the light speed pages: the platform's spinner or bar dialog in the
 * launcher's dialog theme.
 */
public class ProgressDialog extends android.app.ProgressDialog {

    public ProgressDialog(Context context) {
        super(context, R.style.ViewsProgressDialog);
    }
}
