/*
 * Holds typed references to the views of the app_list_item layout and the AppInfoItem variable
 * bound to them. Its static inflate and bind entry points all pass that layout id to
 * DataBindingUtil. Subclasses implement setAppInfo and decide how the item's values reach the
 * views. The overloads that take no component fill in DataBindingUtil's default component.
 */
package com.mivarex.gamelauncher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.data.AppInfoItem;
import com.mivarex.gamelauncher.view.RoundImageView;

public abstract class AppListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final RoundImageView appWallpaper;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View maskView;

  /**
   * Set through setAppInfo and returned by getAppInfo; stays null until a setter runs.
   */
  @Bindable
  protected AppInfoItem mAppInfo;

  /**
   * The views come already located in the inflated tree. _localFieldCount tells the base class how
   * many observable fields the subclass will register.
   */
  protected AppListItemBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView appIcon, RoundImageView appWallpaper,
      ConstraintLayout contentLayout, View maskView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appIcon = appIcon;
    this.appWallpaper = appWallpaper;
    this.contentLayout = contentLayout;
    this.maskView = maskView;
  }

  /**
   * A null item is allowed by the annotation.
   */
  public abstract void setAppInfo(@Nullable AppInfoItem appInfo);

  @Nullable
  public AppInfoItem getAppInfo() {
    return mAppInfo;
  }

  @NonNull
  public static AppListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Custom binding adapters from a non-default component are used only through the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AppListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, root gives the new tree its layout params but the views are not
    // added to it.
    return DataBindingUtil.<AppListItemBinding>inflate(inflater, R.layout.app_list_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static AppListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AppListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent, so the root view gets no layout params from a container.
    return DataBindingUtil.<AppListItemBinding>inflate(inflater, R.layout.app_list_item, null, false, bindingComponent);
  }

  public static AppListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static AppListItemBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // view must be the root of a tree inflated from app_list_item, since the layout id is what
    // bind is asked to match.
    return (AppListItemBinding)bind(bindingComponent, view, R.layout.app_list_item);
  }
}
