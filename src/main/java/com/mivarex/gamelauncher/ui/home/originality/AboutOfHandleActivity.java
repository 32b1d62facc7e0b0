package com.mivarex.gamelauncher.ui.home.originality;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.GxdBaseActivity;
import com.mivarex.gamelauncher.R;

import gxd.widget.Toolbar;

import java.util.Arrays;

/**
 * About page of the double-handle mode, opened from its about entry: a titled list of description
 * lines, like the about page of the control mode.
 */
public class AboutOfHandleActivity extends GxdBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_of_handle);
        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        toolbar.setTitle(getString(R.string.double_handle_about));
        toolbar.setSimpleListener(new Toolbar.SimpleListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new MyDescribeAdapter(this,
                Arrays.asList(getResources().getStringArray(R.array.double_handle_about_describe))));
    }

    @Override
    public void finish() {
        super.finish();
        // Closes with the same slide-down as the double-handle screen that opened it.
        overridePendingTransition(0, R.anim.activity_down_out);
    }
}
