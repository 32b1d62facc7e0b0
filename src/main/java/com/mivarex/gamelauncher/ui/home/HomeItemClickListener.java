/*
 * Callbacks for the home list: some clicks carry the AppInfoItem they came from, and clicks on
 * fixed entries carry only the view.
 */
package com.mivarex.gamelauncher.ui.home;

import android.view.View;

import com.mivarex.gamelauncher.data.AppInfoItem;

public interface HomeItemClickListener {
	void onClick(View v, AppInfoItem item);
	void onMoreClick(View v, AppInfoItem item);
	void onControlModeClick(View v, AppInfoItem item);
	void onCooperationAppClick(View v, AppInfoItem item);
	void onRecommendAppClick(View v);
	void onVoiceIconClick(View v);
    void onManagerAppClick(View v);
}
