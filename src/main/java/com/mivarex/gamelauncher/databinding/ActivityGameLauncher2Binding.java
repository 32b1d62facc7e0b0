/*
 * Exposes typed references to the views of the activity_game_launcher2 layout, along with five
 * data-binding variables: battery status, time, the launcher view model, a tab controller and
 * network signal state. The static inflate and bind methods get an instance through
 * DataBindingUtil or ViewDataBinding.bind for that layout. The concrete subclass they return fills
 * every view field through the protected constructor and implements the abstract setters. Callers
 * then hand models to those setters. The getters only read back the protected fields, so each
 * returns null until its setter has stored a value.
 */
package com.mivarex.gamelauncher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.dynamicui.Wallpaper;
import com.mivarex.gamelauncher.statusbar.BatteryMeterIconView;
import com.mivarex.gamelauncher.statusbar.BatteryMeterView;
import com.mivarex.gamelauncher.statusbar.BatteryStatus;
import com.mivarex.gamelauncher.statusbar.NetSignalState;
import com.mivarex.gamelauncher.ui.home.originality.OriginalityViewGroup;
import com.mivarex.gamelauncher.view.ImageWithRedPoint;
import com.mivarex.gamelauncher.view.RadioGroupWithBackground;
import com.mivarex.gamelauncher.view.SharkProgressView;
import com.mivarex.gamelauncher.view.widget.MyExitView;
import com.mivarex.gamelauncher.viewmodel.GameLauncherViewModel;
import com.mivarex.gamelauncher.viewmodel.TabController;
import com.mivarex.gamelauncher.viewmodel.TimeViewModel;

/**
 * Abstract, so every instance comes from a subclass that implements the five setters; the static
 * factories return that subclass typed as this class.
 */
public abstract class ActivityGameLauncher2Binding extends ViewDataBinding {
  /**
   * Every view field is public, final and NonNull, and the constructor assigns each one once, so
   * the references stay fixed for the life of the binding.
   */
  @NonNull
  public final ImageView batteryChargeImage;

  @NonNull
  public final TextView batteryDigit;

  @NonNull
  public final BatteryMeterIconView batteryImage;

  @NonNull
  public final BatteryMeterView batteryMeterView;

  @NonNull
  public final ImageWithRedPoint btnEnd;

  @NonNull
  public final LottieAnimationView divingView;

  @NonNull
  public final LinearLayout emptyContainer;

  @NonNull
  public final MyExitView exitView;

  @NonNull
  public final ImageView firstFrame;

  @NonNull
  public final FrameLayout gameListContainer;

  @NonNull
  public final FrameLayout homeGuide;

  @NonNull
  public final ImageView ivMiss;

  @NonNull
  public final ConstraintLayout layoutAnimation;

  @NonNull
  public final LottieAnimationView lottieEmpty;

  @NonNull
  public final Wallpaper mainWallpaper;

  @NonNull
  public final View maskTop;

  @NonNull
  public final ImageView netTypeView;

  @NonNull
  public final OriginalityViewGroup originalParent;

  @NonNull
  public final SharkProgressView peripheralDownloadProgress;

  @NonNull
  public final TextView peripheralDownloadProgressText;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView setting;

  @NonNull
  public final ImageView sharkmanLogo;

  @NonNull
  public final ImageView signalView;

  @NonNull
  public final RadioGroupWithBackground tabContainer;

  @NonNull
  public final ImageView tabNext;

  @NonNull
  public final ImageView tabNextAnimView;

  @NonNull
  public final ImageView tabPrevious;

  @NonNull
  public final ImageView tabPreviousAnimView;

  @NonNull
  public final TextView tabTitle;

  @NonNull
  public final View taskCenterUnread;

  @NonNull
  public final TextView taskCenterView;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tvHint1;

  @NonNull
  public final TextView tvHint2;

  @NonNull
  public final TextView tvMiss;

  @NonNull
  public final ImageView userCenter;

  @NonNull
  public final ImageView wifiDataView;

  /**
   * The five Bindable fields are protected so an implementing setter can store into them; nothing
   * in this class writes them, and each getter returns its field as is.
   */
  @Bindable
  protected BatteryStatus mBatteryStatus;

  @Bindable
  protected TimeViewModel mTimeViewModel;

  @Bindable
  protected GameLauncherViewModel mGameLauncherModel;

  @Bindable
  protected TabController mTab;

  @Bindable
  protected NetSignalState mNetSignal;

  /**
   * Passes the binding component, root view and local field count to ViewDataBinding, then takes
   * the views in the same alphabetical order as the fields. Many parameters share the ImageView,
   * TextView or FrameLayout type, so two swapped arguments would still type-check and bind the
   * wrong view.
   */
  protected ActivityGameLauncher2Binding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView batteryChargeImage, TextView batteryDigit,
      BatteryMeterIconView batteryImage, BatteryMeterView batteryMeterView,
      ImageWithRedPoint btnEnd, LottieAnimationView divingView, LinearLayout emptyContainer,
      MyExitView exitView, ImageView firstFrame, FrameLayout gameListContainer,
      FrameLayout homeGuide, ImageView ivMiss, ConstraintLayout layoutAnimation,
      LottieAnimationView lottieEmpty, Wallpaper mainWallpaper, View maskTop, ImageView netTypeView,
      OriginalityViewGroup originalParent, SharkProgressView peripheralDownloadProgress,
      TextView peripheralDownloadProgressText, ConstraintLayout rootView, ImageView setting,
      ImageView sharkmanLogo, ImageView signalView, RadioGroupWithBackground tabContainer,
      ImageView tabNext, ImageView tabNextAnimView, ImageView tabPrevious,
      ImageView tabPreviousAnimView, TextView tabTitle, View taskCenterUnread,
      TextView taskCenterView, TextView time, TextView tvHint1, TextView tvHint2, TextView tvMiss,
      ImageView userCenter, ImageView wifiDataView) {
    // _localFieldCount tells ViewDataBinding how many observable fields a subclass will track, so
    // it must match what that subclass observes.
    super(_bindingComponent, _root, _localFieldCount);
    this.batteryChargeImage = batteryChargeImage;
    this.batteryDigit = batteryDigit;
    this.batteryImage = batteryImage;
    this.batteryMeterView = batteryMeterView;
    this.btnEnd = btnEnd;
    this.divingView = divingView;
    this.emptyContainer = emptyContainer;
    this.exitView = exitView;
    this.firstFrame = firstFrame;
    this.gameListContainer = gameListContainer;
    this.homeGuide = homeGuide;
    this.ivMiss = ivMiss;
    this.layoutAnimation = layoutAnimation;
    this.lottieEmpty = lottieEmpty;
    this.mainWallpaper = mainWallpaper;
    this.maskTop = maskTop;
    this.netTypeView = netTypeView;
    this.originalParent = originalParent;
    this.peripheralDownloadProgress = peripheralDownloadProgress;
    this.peripheralDownloadProgressText = peripheralDownloadProgressText;
    this.rootView = rootView;
    this.setting = setting;
    this.sharkmanLogo = sharkmanLogo;
    this.signalView = signalView;
    this.tabContainer = tabContainer;
    this.tabNext = tabNext;
    this.tabNextAnimView = tabNextAnimView;
    this.tabPrevious = tabPrevious;
    this.tabPreviousAnimView = tabPreviousAnimView;
    this.tabTitle = tabTitle;
    this.taskCenterUnread = taskCenterUnread;
    this.taskCenterView = taskCenterView;
    this.time = time;
    this.tvHint1 = tvHint1;
    this.tvHint2 = tvHint2;
    this.tvMiss = tvMiss;
    this.userCenter = userCenter;
    this.wifiDataView = wifiDataView;
  }

  /**
   * Null is allowed by the annotation; after a null call, getBatteryStatus returns whatever the
   * implementing setter stored, which the getter reads straight from mBatteryStatus.
   */
  public abstract void setBatteryStatus(@Nullable BatteryStatus batteryStatus);

  @Nullable
  public BatteryStatus getBatteryStatus() {
    return mBatteryStatus;
  }

  /**
   * Same contract as the battery setter: the subclass stores into mTimeViewModel, which
   * getTimeViewModel returns.
   */
  public abstract void setTimeViewModel(@Nullable TimeViewModel timeViewModel);

  @Nullable
  public TimeViewModel getTimeViewModel() {
    return mTimeViewModel;
  }

  public abstract void setGameLauncherModel(@Nullable GameLauncherViewModel gameLauncherModel);

  @Nullable
  public GameLauncherViewModel getGameLauncherModel() {
    return mGameLauncherModel;
  }

  public abstract void setTab(@Nullable TabController tab);

  @Nullable
  public TabController getTab() {
    return mTab;
  }

  public abstract void setNetSignal(@Nullable NetSignalState netSignal);

  @Nullable
  public NetSignalState getNetSignal() {
    return mNetSignal;
  }

  /**
   * Adds the inflated view to root only when attachToRoot is true; with false, a non-null root
   * only supplies layout params, and the caller must add the view itself. Uses the default
   * component.
   */
  @NonNull
  public static ActivityGameLauncher2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGameLauncher2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates R.layout.activity_game_launcher2 and returns the binding that DataBindingUtil
    // builds for it; the type argument fixes the return type.
    return DataBindingUtil.<ActivityGameLauncher2Binding>inflate(inflater, R.layout.activity_game_launcher2, root, attachToRoot, bindingComponent);
  }

  /**
   * Equivalent to inflating with a null root and attachToRoot false, so the caller must place
   * binding.getRoot() in a hierarchy, for example through setContentView.
   */
  @NonNull
  public static ActivityGameLauncher2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGameLauncher2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ActivityGameLauncher2Binding>inflate(inflater, R.layout.activity_game_launcher2, null, false, bindingComponent);
  }

  /**
   * Binds a view that was already inflated from this layout, using the default component.
   */
  public static ActivityGameLauncher2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityGameLauncher2Binding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // ViewDataBinding.bind works from the layout id and returns the base binding type, hence the
    // cast.
    return (ActivityGameLauncher2Binding)bind(bindingComponent, view, R.layout.activity_game_launcher2);
  }
}
