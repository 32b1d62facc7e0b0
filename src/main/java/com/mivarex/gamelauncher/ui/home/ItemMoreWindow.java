/*
 * Shows a per-game popup menu beside a tapped item and carries out the chosen action.
 * showItemMoreWindow stores the package name, deep link and cover listener in fields, builds the
 * popup on first use, shows or hides two optional entries depending on which packages are
 * installed, and fills the last-launch text through calculateAppTime. While AppTimeComputer is
 * still loading, the window registers as its listener so that onAppTimeComplete can refresh the
 * text. That registration is removed on completion or when the popup is dismissed. onClick
 * dismisses the popup and then acts on the stored fields.
 */
package com.mivarex.gamelauncher.ui.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.net.Uri;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivarex.gamedock.GameDockManager;
import com.mivarex.gamelauncher.DataAnalysisInstance;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.settings.reflectUtils.ApkIsExitUtil;
import com.mivarex.gamelauncher.usercenter.AppTimeComputer;
import com.mivarex.gamelauncher.usercenter.OnAppTimeListener;
import com.mivarex.gamelauncher.util.JunkLogUtil;
import com.piggylab.toybox.IToybox;

public class ItemMoreWindow implements View.OnClickListener, OnAppTimeListener {
	private View mRootView;
	private Context mContext;
	private PopupWindow mPopupWindow;
	private TextView mAppTimeView;
	private String mDeepLink;
	private String mPackageName;
	private int mWidth;
	private int yOff;
	private static final String ACTION_TOYBOX = "com.piggylab.toybox.action.OPEN_GAME";
	private static final String REMOTE_OPEN_ADDON_DOCK_SERVICE_PACKAGE_NAME = "com.piggylab.toybox";
	private AppTimeComputer mAppTimeComputer;
	private View.OnClickListener mChangeCoverListener;
	public ItemMoreWindow(Context context) {
		mContext = context;
		Resources resources = mContext.getResources();
		DisplayMetrics metrice = resources.getDisplayMetrics();
		// The popup width of 167.27dp and a negative vertical offset of 29.82dp are converted to
		// pixels once, for use with showAsDropDown.
		mWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 167.27f, metrice);
		yOff = -(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 29.82f, metrice);
	}

	public void showItemMoreWindow(View v, final String packageName,
								   String deepLink,final View.OnClickListener l) {
		mDeepLink = deepLink;
		mPackageName = packageName;
		mChangeCoverListener  = l;
		// The view, the popup and the two fixed listeners are built once and reused. Later calls
		// only refresh the per-item state below.
		if (mRootView == null) {
			mRootView = View.inflate(mContext, R.layout.app_more_actions_layout, null);
			mAppTimeView = (TextView)mRootView.findViewById(R.id.app_time);
			mRootView.findViewById(R.id.game_params).setOnClickListener(this);
			mRootView.findViewById(R.id.change_covers).setOnClickListener(this);
			mPopupWindow = new PopupWindow(mRootView, mWidth, WindowManager.LayoutParams.WRAP_CONTENT);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			// Dismissal unregisters the window, so AppTimeComputer does not keep it as a listener
			// after the popup closes.
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (mAppTimeComputer != null) {
						mAppTimeComputer.removeOnAppTimeListener(ItemMoreWindow.this);
					}
				}
			});
		}
		// Visibility of both optional entries is recomputed on every show, because installed
		// packages may change between shows.
		TextView sharkCube = (TextView) mRootView.findViewById(R.id.shark_cube);
		if (!ApkIsExitUtil.isMohuAppInstalled(mContext, REMOTE_OPEN_ADDON_DOCK_SERVICE_PACKAGE_NAME)) {
			sharkCube.setVisibility(View.GONE);
		} else {
			sharkCube.setVisibility(View.VISIBLE);
			sharkCube.setOnClickListener(this);
		}
		TextView gameWelfare = (TextView) mRootView.findViewById(R.id.game_welfare);
		// game_welfare needs a non-empty deep link and the com.mivarex.bsamagent package
		// installed.
		if (mDeepLink != null && !mDeepLink.equals("") && ApkIsExitUtil.isMohuAppInstalled(mContext, "com.mivarex.bsamagent")) {
			gameWelfare.setVisibility(View.VISIBLE);
			gameWelfare.setOnClickListener(this);
		} else {
			gameWelfare.setVisibility(View.GONE);
		}
		calculateAppTime(mAppTimeView, packageName, mContext);

		// A negative x offset equal to the popup width puts the popup to the left of the anchor,
		// and yOff raises it.
		mPopupWindow.showAsDropDown(v, -mWidth, yOff);
		if (mAppTimeComputer == null) {
			mAppTimeComputer = DataAnalysisInstance.getInstance().getAppTimeComputer();
		}
		// The text was just filled from whatever data exists. While loading is still in progress,
		// the window listens so it can redo the text once loading finishes.
		if (mAppTimeComputer.isLoadingData()) {
			mAppTimeComputer.addOnAppTimeListener(this);
		}
	}

	public boolean isShowing() {
		return mPopupWindow != null && mPopupWindow.isShowing();
	}

	@Override
	public void onClick(View view) {
		// Dismissing first also fires the dismiss listener, which unregisters from
		// AppTimeComputer.
		mPopupWindow.dismiss();
		switch (view.getId()){
			case R.id.game_params:
				GameDockManager.updateGameCenter(mPackageName);
				GameDockManager.showingGamerStudio(false, 2, 0);
				JunkLogUtil.gameCardMoreOperate(mContext,mPackageName,"game_setting");
				break;
			case R.id.shark_cube:
				Intent intent = new Intent(ACTION_TOYBOX);
				intent.setPackage(REMOTE_OPEN_ADDON_DOCK_SERVICE_PACKAGE_NAME);
				// One-shot binding: once connected, openGameBox is called with the stored package,
				// any exception is ignored, and the connection is unbound at once.
				mContext.bindService(intent, new ServiceConnection() {
					@Override
					public void onServiceConnected(ComponentName name, IBinder binder) {
						IToybox toybox = IToybox.Stub.asInterface(binder);
						try {
							toybox.openGameBox(mPackageName);
						} catch (Exception ignore) {
						}
						mContext.unbindService(this);
					}

					@Override
					public void onServiceDisconnected(ComponentName name) {

					}
				}, Context.BIND_AUTO_CREATE);
				break;
			case R.id.game_welfare:
				if (mDeepLink != null && !mDeepLink.equals("")) {
					try {
						// Failures from Uri.parse or startActivity, such as no activity handling
						// the link, are caught and only logged.
						Uri parse = Uri.parse(mDeepLink);
						Intent i = new Intent(Intent.ACTION_VIEW, parse);
						mContext.startActivity(i);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				break;
			case R.id.change_covers:
				if (mChangeCoverListener!=null){
					mChangeCoverListener.onClick(view);
					JunkLogUtil.gameCardMoreOperate(mContext,mPackageName,"replace_cover");
				}
				break;
		}
	}

	/**
	 * Builds the text as time since the run, then start_last_time, then run length, all from
	 * getLastLaunch. Element 1 minus element 0 is the run length in milliseconds, and element 1 is
	 * when the run ended. A null result shows week_not_start.
	 */
	public static void calculateAppTime(TextView appTimeTv, String packageName, Context context) {
		Long [] greatLaunch=DataAnalysisInstance.getInstance().getLastLaunch(packageName);
		if (greatLaunch == null) {
			appTimeTv.setText(context.getString(R.string.week_not_start));
		} else {
			long diff=(greatLaunch[1]-greatLaunch[0])/1000;
			String diffLaunch="";
			// Run length: under 60 s uses one_minute; up to 60 minutes prints a minute count;
			// above that it splits hours and minutes. For 3900 s, minutes is 65, hour 1 and remain
			// 5, giving one_hour + "5" + start_minute. Exactly 60 minutes takes the minute branch
			// and prints 60.
			if (diff < 60) {
				diffLaunch = context.getString(R.string.one_minute);
			} else {
				int minutes = (int) (diff / 60);
				if (minutes > 60) {
					int hour = minutes / 60;
					int remain = minutes - hour * 60;
					if (hour ==1) {
						if (remain == 1) {
							diffLaunch = context.getString(R.string.one_hour) + context.getString(R.string.one_minute);
						} else {
							diffLaunch = context.getString(R.string.one_hour) + remain + context.getString(R.string.start_minute);
						}
					} else {
						if (remain == 1) {
							diffLaunch = hour + context.getString(R.string.start_hour) + context.getString(R.string.one_minute);
						} else {
							diffLaunch = hour + context.getString(R.string.start_hour) + remain + context.getString(R.string.start_minute);
						}
					}
				} else {
					diffLaunch = minutes + context.getString(R.string.start_minute);
				}
			}

			// Time since the run ended: under 300 s gives just; after that comes minutes under an
			// hour, hours under a day, and whole days beyond. For 90000 s, minutes is 1500, hour
			// 25 and days 1, giving one_day_ago.
			long currentDiff=(System.currentTimeMillis()-greatLaunch[1])/1000;
			String diffCurrent="";
			if (currentDiff < 5*60) {
				diffCurrent = context.getString(R.string.just);
			} else {
				int minutes = (int) (currentDiff / 60);
				if (minutes < 60) {
					if(minutes == 1) {
						diffCurrent = context.getString(R.string.one_minute_ago);
					} else {
						diffCurrent = minutes + context.getString(R.string.minutes_ago);
					}
				} else {
					int hour = minutes / 60;
					if (hour < 24) {
						if(hour == 1) {
							diffCurrent = context.getString(R.string.one_hour_before);
						} else {
							diffCurrent = hour + context.getString(R.string.hours_before);
						}
					} else {
						int days = hour / 24;
						if(days == 1) {
							diffCurrent = context.getString(R.string.one_day_ago);
						} else {
							diffCurrent = days + context.getString(R.string.days_ago);
						}
					}
				}
			}

			appTimeTv.setText(diffCurrent + context.getString(R.string.start_last_time)+ diffLaunch);
		}
	}

	/**
	 * Refreshes the text only while the popup is visible, and unregisters in either case, because
	 * one completion is all the window waits for.
	 */
	@Override
	public void onAppTimeComplete() {
		if (isShowing()) {
			calculateAppTime(mAppTimeView, mPackageName,  mContext);
		}
		if (mAppTimeComputer != null) {
			mAppTimeComputer.removeOnAppTimeListener(this);
		}
	}
}
