/*
 * Gives typed access to a row of the layout_control_manager_game_item_content layout: an icon, an
 * app-name text, a CheckBox and a divider view. The row's data is a PackageInfo, which subclasses
 * store through setPackageInfo. The inflate overloads create the views and this binding together
 * from that layout, using DataBindingUtil's default component when none is given. The bind methods
 * wrap views that were already inflated.
 */
package com.mivarex.gamelauncher.databinding;

import android.content.pm.PackageInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mivarex.gamelauncher.R;

import gxd.widget.CheckBox;

public abstract class LayoutControlManagerGameItemContentBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox gxdCheckbox;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tvAppName;

  /**
   * The row's current package. It may be null, and getPackageInfo returns it unchanged.
   */
  @Bindable
  protected PackageInfo mPackageInfo;

  /**
   * Field order follows the parameter order: checkbox, icon, divider view, name.
   */
  protected LayoutControlManagerGameItemContentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CheckBox gxdCheckbox, ImageView ivIcon, View line, TextView tvAppName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gxdCheckbox = gxdCheckbox;
    this.ivIcon = ivIcon;
    this.line = line;
    this.tvAppName = tvAppName;
  }

  /**
   * The implementation stores the value and schedules a rebind, which refreshes the icon and the
   * app name.
   */
  public abstract void setPackageInfo(@Nullable PackageInfo packageInfo);

  @Nullable
  public PackageInfo getPackageInfo() {
    return mPackageInfo;
  }

  @NonNull
  public static LayoutControlManagerGameItemContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * If attachToRoot is true, the new views are added to root. Otherwise a non-null root only
   * supplies layout parameters.
   */
  @NonNull
  public static LayoutControlManagerGameItemContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<LayoutControlManagerGameItemContentBinding>inflate(inflater, R.layout.layout_control_manager_game_item_content, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static LayoutControlManagerGameItemContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attachment, for example to build a row before it is added to a
   * list.
   */
  @NonNull
  public static LayoutControlManagerGameItemContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<LayoutControlManagerGameItemContentBinding>inflate(inflater, R.layout.layout_control_manager_game_item_content, null, false, bindingComponent);
  }

  public static LayoutControlManagerGameItemContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Reuses views that were already inflated from this layout. The cast narrows the general binding
   * that the inherited bind returns.
   */
  public static LayoutControlManagerGameItemContentBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (LayoutControlManagerGameItemContentBinding)bind(bindingComponent, view, R.layout.layout_control_manager_game_item_content);
  }
}
