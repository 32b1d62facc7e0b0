/*
 * Gives typed access to the game icon background, icon image and game name text of
 * layout_control_forward_item. Static inflate and bind entry points pass that layout id to
 * DataBindingUtil. The layout declares no binding variables, so callers fill the exposed views
 * directly. The overloads without a component use DataBindingUtil's default one.
 */
package com.mivarex.gamelauncher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.view.widget.ControlForwardImageBg;

public abstract class ControlForwardItemBinding extends ViewDataBinding {
  @NonNull
  public final ControlForwardImageBg ivGameIcon;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvGameName;

  /**
   * The views arrive already found in the inflated tree and are kept as final fields for direct
   * use.
   */
  protected ControlForwardItemBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ControlForwardImageBg ivGameIcon, ImageView ivIcon,
      TextView tvGameName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGameIcon = ivGameIcon;
    this.ivIcon = ivIcon;
    this.tvGameName = tvGameName;
  }

  @NonNull
  public static ControlForwardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Components with custom binding adapters can be supplied only through the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ControlForwardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, root only supplies layout params and the views are not added to it.
    return DataBindingUtil.<ControlForwardItemBinding>inflate(inflater, R.layout.layout_control_forward_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ControlForwardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ControlForwardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return DataBindingUtil.<ControlForwardItemBinding>inflate(inflater, R.layout.layout_control_forward_item, null, false, bindingComponent);
  }

  public static ControlForwardItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ControlForwardItemBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // view must be the root of a tree inflated from layout_control_forward_item.
    return (ControlForwardItemBinding)bind(bindingComponent, view, R.layout.layout_control_forward_item);
  }
}
