/*
 * Renders a settings row from its own layout instead of the default one. The title is white at
 * 17sp and 0.9 alpha, and the summary goes into a second text view.
 */
package com.mivarex.gamelauncher.settings.preference;

import android.content.Context;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivarex.gamelauncher.R;

public class BasePreference  extends Preference {

    private TextView tv_title;
    private TextView tv_introduce;

    public BasePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The view built by the superclass is discarded, and the custom layout is inflated without
        // a parent. Title and summary are copied only when the view is created.
        super.onCreateView(parent);
        View view = View.inflate(getContext(), R.layout.preference_base,null);
        tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(getTitle());
        tv_title.setTextSize(17);
        tv_title.setTextColor(Color.parseColor("#ffffff"));
        tv_title.setAlpha(0.9f);
        tv_introduce = view.findViewById(R.id.tv_introduce);
        tv_introduce.setText(getSummary());
        return view;
    }
}
