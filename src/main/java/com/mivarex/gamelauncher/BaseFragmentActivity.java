/*
 * Base class for FragmentActivity screens. It registers with SmartSwitchManager from create to
 * destroy and reports each resume and pause to it. Unlike the other base classes, it has no
 * fullScreen() hook and does not read DBG. The navigation bar is always made transparent at create
 * and hidden again on every resume.
 */
package com.mivarex.gamelauncher;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

/**
 * base activity
 *
 */
public class BaseFragmentActivity extends FragmentActivity {

	public static final boolean DBG = true;
	/**
	 * True only between onResume and onPause.
	 */
	public boolean onResume;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SmartSwitchManager.getInstance(this).addActivity(this);
		setNavigationBarTrans();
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
		// The bar is hidden again on every resume, so it returns to immersive mode after the
		// activity comes back into view.
		hideNavigationBar();
	}

	@Override
	protected void onPause() {
		super.onPause();
		onResume = false;
		SmartSwitchManager.getInstance(this).onResume(false);
	}

	public void hideNavigationBar() {
		// The same immersive sticky flags as in the miuix base class.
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
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setNavigationBarColor(Color.TRANSPARENT);
	}
}
