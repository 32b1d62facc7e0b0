/*
 * Shows the activity_test layout and keeps a reference to the DivingView it contains.
 */
package com.mivarex.gamelauncher;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.dynamicui.DivingView;

public class TestActivity extends BaseActivity {

    private DivingView mDivingView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        mDivingView = findViewById(R.id.diving_view);
        mDivingView.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        },5000);
    }
}
