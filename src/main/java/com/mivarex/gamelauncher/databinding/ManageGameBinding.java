/*
 * Abstract binding for the activity_manage_my_game layout that exposes its toolbar, empty-state
 * view, header text and list; static factories inflate or bind through DataBindingUtil and cast
 * the result to this type.
 */
package com.mivarex.gamelauncher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.R;

import gxd.widget.Toolbar;

public abstract class ManageGameBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar customToolbar;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final TextView headerView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The subclass supplies the four located views and its observable slot count; the fields are
   * final, so they stay fixed for the binding's life.
   */
  protected ManageGameBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Toolbar customToolbar, LinearLayout emptyView, TextView headerView,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customToolbar = customToolbar;
    this.emptyView = emptyView;
    this.headerView = headerView;
    this.recyclerView = recyclerView;
  }

  /**
   * Overloads without a DataBindingComponent fall back to DataBindingUtil's default component.
   */
  @NonNull
  public static ManageGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ManageGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (ManageGameBinding)DataBindingUtil.inflate(inflater, R.layout.activity_manage_my_game, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ManageGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a parent
   * itself.
   */
  @NonNull
  public static ManageGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return (ManageGameBinding)DataBindingUtil.inflate(inflater, R.layout.activity_manage_my_game, null, false, bindingComponent);
  }

  public static ManageGameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an already inflated view; the cast assumes the view was inflated from
   * activity_manage_my_game.
   */
  public static ManageGameBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    return (ManageGameBinding)bind(bindingComponent, view, R.layout.activity_manage_my_game);
  }
}
