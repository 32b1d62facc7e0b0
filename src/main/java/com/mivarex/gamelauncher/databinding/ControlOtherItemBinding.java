/*
 * Gives typed access to the views of the item_control_style_one layout: the two icons and the two
 * row containers, plus a listener that a subclass wires to clicks on those rows. The static
 * inflate methods create the views and this binding together from that layout. The bind methods
 * attach a binding to a view tree that has already been inflated. Overloads without a
 * DataBindingComponent pass DataBindingUtil's default component. Subclasses must implement
 * setListener so that the stored listener is used.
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
import com.mivarex.gamelauncher.ui.home.originality.MyControlAdapter;

public abstract class ControlOtherItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAbout;

  @NonNull
  public final ImageView ivTeaching;

  @NonNull
  public final ConstraintLayout layoutAbout;

  @NonNull
  public final ConstraintLayout layoutTeachingDemo;

  /**
   * Holds the listener that row clicks are forwarded to. It may be null, and getListener then
   * returns null.
   */
  @Bindable
  protected MyControlAdapter.Listener mListener;

  protected ControlOtherItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAbout, ImageView ivTeaching, ConstraintLayout layoutAbout,
      ConstraintLayout layoutTeachingDemo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAbout = ivAbout;
    this.ivTeaching = ivTeaching;
    this.layoutAbout = layoutAbout;
    this.layoutTeachingDemo = layoutTeachingDemo;
  }

  public abstract void setListener(@Nullable MyControlAdapter.Listener listener);

  @Nullable
  public MyControlAdapter.Listener getListener() {
    return mListener;
  }

  /**
   * If attachToRoot is true, the new views are added to root. Otherwise root, when it is not null,
   * only supplies layout parameters to the inflated root view.
   */
  @NonNull
  public static ControlOtherItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ControlOtherItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ControlOtherItemBinding>inflate(inflater, R.layout.item_control_style_one, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ControlOtherItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout is inflated with no parent and is not attached, so the root view gets no layout
   * parameters from a container.
   */
  @NonNull
  public static ControlOtherItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ControlOtherItemBinding>inflate(inflater, R.layout.item_control_style_one, null, false, bindingComponent);
  }

  public static ControlOtherItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps views that were already inflated from item_control_style_one instead of creating new
   * ones. The cast narrows the general binding that the inherited bind returns.
   */
  public static ControlOtherItemBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (ControlOtherItemBinding)bind(bindingComponent, view, R.layout.item_control_style_one);
  }
}
