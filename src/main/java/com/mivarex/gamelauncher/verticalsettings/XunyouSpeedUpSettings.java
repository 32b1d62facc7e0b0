package com.mivarex.gamelauncher.verticalsettings;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.mivarex.gamelauncher.BaseActivity;
import com.mivarex.gamelauncher.settings.fragments.DslFragment;

/**
 * The vertical page of the Xunyou speed-up. DslFragment shows its vertical switch only when
 * this activity hosts it.
 */
public class XunyouSpeedUpSettings extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, new DslFragment());
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean fullScreen() {
        return false;
    }
}
