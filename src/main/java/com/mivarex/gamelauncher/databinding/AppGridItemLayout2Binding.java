/*
 * Gives typed access to fourteen views of the app_grid_item_layout2 layout and to two bindable
 * variables: an AppInfoItem and a HomeItemClickListener. The constructor receives views already
 * found in the inflated hierarchy. Storing a variable is left to a concrete subclass, because it
 * must also schedule a view update. The inflate overloads go through DataBindingUtil with this
 * layout's resource id and cast the result. When no DataBindingComponent is given they use the
 * default one, and bind wraps a view that was already inflated.
 */
package com.mivarex.gamelauncher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.data.AppInfoItem;
import com.mivarex.gamelauncher.ui.home.HomeItemClickListener;

import gxd.widget.CardRelativeLayout;

public abstract class AppGridItemLayout2Binding extends ViewDataBinding {
  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView appName;

  @NonNull
  public final ImageView appWallpaper;

  @NonNull
  public final ImageView appXspace;

  @NonNull
  public final ImageView controlModeView;

  @NonNull
  public final TextView cooperationTips;

  @NonNull
  public final CardRelativeLayout cutGroupItemBg;

  @NonNull
  public final CardRelativeLayout cutGroupWallpaper;

  @NonNull
  public final View itemBg;

  @NonNull
  public final ImageView ivVoiceMode;

  @NonNull
  public final LinearLayout layoutFlipper;

  @NonNull
  public final ImageView more;

  @NonNull
  public final TextView ramdiskFlag;

  @NonNull
  public final ViewFlipper viewFlipper;

  /**
   * Backing field for the app variable. It is protected so the subclass setter can store into it,
   * and getApp returns it as is: null until something is set.
   */
  @Bindable
  protected AppInfoItem mApp;

  /**
   * Backing field for the click listener. The subclass reads it at tap time, so it may still be
   * null when a view is tapped.
   */
  @Bindable
  protected HomeItemClickListener mItemClick;

  /**
   * Stores the views that were already located in the inflated hierarchy. _localFieldCount tells
   * the base class how many observable fields it keeps listener slots for.
   */
  protected AppGridItemLayout2Binding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView appIcon, TextView appName, ImageView appWallpaper,
      ImageView appXspace, ImageView controlModeView, TextView cooperationTips,
      CardRelativeLayout cutGroupItemBg, CardRelativeLayout cutGroupWallpaper, View itemBg,
      ImageView ivVoiceMode, LinearLayout layoutFlipper, ImageView more, TextView ramdiskFlag,
      ViewFlipper viewFlipper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appIcon = appIcon;
    this.appName = appName;
    this.appWallpaper = appWallpaper;
    this.appXspace = appXspace;
    this.controlModeView = controlModeView;
    this.cooperationTips = cooperationTips;
    this.cutGroupItemBg = cutGroupItemBg;
    this.cutGroupWallpaper = cutGroupWallpaper;
    this.itemBg = itemBg;
    this.ivVoiceMode = ivVoiceMode;
    this.layoutFlipper = layoutFlipper;
    this.more = more;
    this.ramdiskFlag = ramdiskFlag;
    this.viewFlipper = viewFlipper;
  }

  /**
   * Abstract because storing the listener must also mark the binding dirty and request a rebind,
   * which the subclass does.
   */
  public abstract void setItemClick(@Nullable HomeItemClickListener itemClick);

  @Nullable
  public HomeItemClickListener getItemClick() {
    return mItemClick;
  }

  public abstract void setApp(@Nullable AppInfoItem app);

  @Nullable
  public AppInfoItem getApp() {
    return mApp;
  }

  /**
   * With attachToRoot true the inflated view is added to root. With false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static AppGridItemLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AppGridItemLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    return (AppGridItemLayout2Binding)DataBindingUtil.inflate(inflater, R.layout.app_grid_item_layout2, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and no attaching, so the root view gets no layout parameters from
   * a container.
   */
  @NonNull
  public static AppGridItemLayout2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AppGridItemLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (AppGridItemLayout2Binding)DataBindingUtil.inflate(inflater, R.layout.app_grid_item_layout2, null, false, component);
  }

  /**
   * Wraps a view already inflated from app_grid_item_layout2. The layout id tells the base class
   * which binding to create for that view.
   */
  public static AppGridItemLayout2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static AppGridItemLayout2Binding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (AppGridItemLayout2Binding)bind(component, view, R.layout.app_grid_item_layout2);
  }
}
