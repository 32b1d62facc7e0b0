/*
 * Gives typed access to a row of the layout_manage_game_item_content layout: an icon, an app-name
 * text, a divider view and a Switch. The row's data is a PackageInfo, which subclasses store
 * through setPackageInfo. The inflate overloads create the views and this binding together from
 * that layout, using DataBindingUtil's default component when none is given. The bind methods wrap
 * views that were already inflated.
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

import gxd.widget.Switch;

public abstract class LayoutManageGameItemContentBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the mapped views and never reassigned, like the other view
   * fields.
   */
  @NonNull
  public final Switch itemSwitch;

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

  protected LayoutManageGameItemContentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Switch itemSwitch, ImageView ivIcon, View line, TextView tvAppName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemSwitch = itemSwitch;
    this.ivIcon = ivIcon;
    this.line = line;
    this.tvAppName = tvAppName;
  }

  /**
   * A subclass decides how the stored value reaches the icon and name views.
   */
  public abstract void setPackageInfo(@Nullable PackageInfo packageInfo);

  @Nullable
  public PackageInfo getPackageInfo() {
    return mPackageInfo;
  }

  @NonNull
  public static LayoutManageGameItemContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * If attachToRoot is true, the new views are added to root. Otherwise a non-null root only
   * supplies layout parameters.
   */
  @NonNull
  public static LayoutManageGameItemContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<LayoutManageGameItemContentBinding>inflate(inflater, R.layout.layout_manage_game_item_content, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static LayoutManageGameItemContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attachment, so the root view gets no layout parameters from a
   * container.
   */
  @NonNull
  public static LayoutManageGameItemContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<LayoutManageGameItemContentBinding>inflate(inflater, R.layout.layout_manage_game_item_content, null, false, bindingComponent);
  }

  public static LayoutManageGameItemContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Reuses views that were already inflated from this layout. The cast narrows the general binding
   * that the inherited bind returns.
   */
  public static LayoutManageGameItemContentBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (LayoutManageGameItemContentBinding)bind(bindingComponent, view, R.layout.layout_manage_game_item_content);
  }
}
