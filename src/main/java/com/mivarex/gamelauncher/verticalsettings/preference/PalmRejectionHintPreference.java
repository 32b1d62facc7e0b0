/*
 * A framework Preference whose row is the preference_palm_rejection_hint layout, inflated fresh in
 * onCreateView. The view built by super.onCreateView is discarded.
 */
package com.mivarex.gamelauncher.verticalsettings.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.mivarex.gamelauncher.R;

public class PalmRejectionHintPreference extends Preference {

    public PalmRejectionHintPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        View rootView = View.inflate(getContext(), R.layout.preference_palm_rejection_hint, null);
        return rootView;
    }
}
