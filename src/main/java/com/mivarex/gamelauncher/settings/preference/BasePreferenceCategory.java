/*
 * Restyles the category header at bind time to an 18sp amber text colour.
 */
package com.mivarex.gamelauncher.settings.preference;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class BasePreferenceCategory extends PreferenceCategory {

    public BasePreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // The styling applies only when the bound view is itself a TextView; any other layout
        // keeps its default look.
        if (view instanceof TextView) {
            ((TextView)view).setTextSize(18);
            ((TextView)view).setTextColor(Color.parseColor("#FFBB00"));
        }
    }
}
