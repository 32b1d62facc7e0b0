/*
 * Gives typed access to the NestedHorizontalLayout and FlingRecyclerView of the fragment_app_list2
 * layout, and declares no bindable variables. The inflate overloads create the views and this
 * binding together from that layout, using DataBindingUtil's default component when none is given.
 * The bind methods wrap a view tree that already exists instead of inflating a new one.
 */
package com.mivarex.gamelauncher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.view.NestedHorizontalLayout;
import com.mivarex.gamelauncher.view.widget.FlingRecyclerView;

public abstract class FragmentAppList2Binding extends ViewDataBinding {
  /**
   * Set once in the constructor from the mapped views and never reassigned.
   */
  @NonNull
  public final NestedHorizontalLayout nestedLayout;

  @NonNull
  public final FlingRecyclerView recyclerListView;

  protected FragmentAppList2Binding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      NestedHorizontalLayout nestedLayout, FlingRecyclerView recyclerListView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nestedLayout = nestedLayout;
    this.recyclerListView = recyclerListView;
  }

  /**
   * If attachToRoot is true, the new views are added to root. Otherwise a non-null root only
   * supplies layout parameters.
   */
  @NonNull
  public static FragmentAppList2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAppList2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentAppList2Binding>inflate(inflater, R.layout.fragment_app_list2, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentAppList2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attachment, so the root view gets no layout parameters from a
   * container.
   */
  @NonNull
  public static FragmentAppList2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentAppList2Binding>inflate(inflater, R.layout.fragment_app_list2, null, false, bindingComponent);
  }

  public static FragmentAppList2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Reuses views that were already inflated from fragment_app_list2. The cast narrows the general
   * binding that the inherited bind returns.
   */
  public static FragmentAppList2Binding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentAppList2Binding)bind(bindingComponent, view, R.layout.fragment_app_list2);
  }
}
