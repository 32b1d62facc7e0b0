/*
 * Base class for activities built on the miuix AppCompatActivity. It registers each instance with
 * SmartSwitchManager from create to destroy and tells the manager about every resume and pause. It
 * also keeps the window immersive: because DBG and fullScreen() both default to true, the
 * navigation bar is made transparent at create and hidden again on each resume. A subclass can
 * override fullScreen() to return false to skip both.
 */
package com.mivarex.gamelauncher;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import miuix.appcompat.app.AppCompatActivity;

/**
 * base activity
 *
 */
public class BaseActivity extends AppCompatActivity {

	public static final boolean DBG = true;
	/**
	 * True only between onResume and onPause.
	 */
	public boolean onResume;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SmartSwitchManager.getInstance(this).addActivity(this);
		if (DBG && fullScreen()) {
			setNavigationBarTrans();
		}
		GxdBaseActivity.checkBackView(this, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SmartSwitchManager.getInstance(this).removeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		onResume = true;
		SmartSwitchManager.getInstance(this).onResume(true);
		if (DBG && fullScreen()) {
			hideNavigationBar();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		onResume = false;
		SmartSwitchManager.getInstance(this).onResume(false);
	}

	public void hideNavigationBar() {
		// Sticky immersive mode lets the bars show briefly after a swipe and then hide them again.
		// The flags are applied again on each resume.
		getWindow()
				.getDecorView()
				.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_FULLSCREEN
								| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
	}

	private void setNavigationBarTrans() {
		// Drawing system bar backgrounds must be enabled for the transparent navigation bar colour
		// to take effect.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setNavigationBarColor(Color.TRANSPARENT);
	}

	/**
	 * Hook for subclasses; returning false turns off the transparent and hidden navigation bar.
	 */
	public boolean fullScreen() {
		return true;
	}
}
