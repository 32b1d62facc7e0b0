/*
 * Base class built on the androidx AppCompatActivity that tracks its lifecycle with
 * SmartSwitchManager, like the miuix-based base class. At create it makes the navigation bar
 * transparent and hides it. It hides the bar again each time the window regains focus rather than
 * on resume, and delegates the hiding to Utils. Overriding fullScreen() to return false skips all
 * of this.
 */
package com.mivarex.gamelauncher;

import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.mivarex.gamelauncher.util.Utils;

/**
 * base activity
 *
 */
public class BaseCompatActivity extends AppCompatActivity {

	public static final boolean DBG = true;
	public boolean onResume;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SmartSwitchManager.getInstance(this).addActivity(this);

		if (fullScreen()) {
			setNavigationBarTrans();
			hideNavigationBar();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SmartSwitchManager.getInstance(this).removeActivity(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Regaining focus, for example after a dialog closes, hides the bar again when it has been
		// shown.
		if (hasFocus) {
			if (fullScreen()) {
				hideNavigationBar();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		onResume = true;
		SmartSwitchManager.getInstance(this).onResume(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		onResume = false;
		SmartSwitchManager.getInstance(this).onResume(false);
	}

	public void hideNavigationBar() {
		Utils.hideNavigationBar(getWindow());
	}

	private void setNavigationBarTrans() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setNavigationBarColor(Color.TRANSPARENT);
	}

	/**
	 * Returning false in a subclass turns off both the transparency and the hiding.
	 */
	public boolean fullScreen() {
		return true;
	}
}
