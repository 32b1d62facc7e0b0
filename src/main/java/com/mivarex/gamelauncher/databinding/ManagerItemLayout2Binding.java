/*
 * Declares typed handles to the views of the manager list item layout, including a mask view that
 * the grid variant lacks, plus bindable item and click-listener variables. Static inflate and bind
 * overloads all reach DataBindingUtil with manager_item_layout2; those without a component use the
 * default one. The variables are written by a subclass, and the getters only read the stored
 * fields.
 */
package com.mivarex.gamelauncher.databinding;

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
import com.mivarex.gamelauncher.data.RecyclerItem;
import com.mivarex.gamelauncher.ui.home.HomeItemClickListener;

import gxd.widget.CardRelativeLayout;

public abstract class ManagerItemLayout2Binding extends ViewDataBinding {
  @NonNull
  public final ImageView appWallpaper;

  @NonNull
  public final CardRelativeLayout cutGroupWallpaper;

  @NonNull
  public final ImageView imageAdd;

  @NonNull
  public final View itemBg;

  /**
   * The subclass sets this view's alpha from item.maskAlpha; the card behind it gets the
   * complementary value.
   */
  @NonNull
  public final View maskView;

  @NonNull
  public final TextView textAdd;

  /**
   * The subclass setter stores the item here and notifies property id 2.
   */
  @Bindable
  protected RecyclerItem mItem;

  @Bindable
  protected HomeItemClickListener mItemClick;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks; the six views are
   * already located in the inflated tree.
   */
  protected ManagerItemLayout2Binding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView appWallpaper, CardRelativeLayout cutGroupWallpaper,
      ImageView imageAdd, View itemBg, View maskView, TextView textAdd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appWallpaper = appWallpaper;
    this.cutGroupWallpaper = cutGroupWallpaper;
    this.imageAdd = imageAdd;
    this.itemBg = itemBg;
    this.maskView = maskView;
    this.textAdd = textAdd;
  }

  public abstract void setItem(@Nullable RecyclerItem item);

  @Nullable
  public RecyclerItem getItem() {
    return mItem;
  }

  public abstract void setItemClick(@Nullable HomeItemClickListener itemClick);

  @Nullable
  public HomeItemClickListener getItemClick() {
    return mItemClick;
  }

  @NonNull
  public static ManagerItemLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root may be null; the inflated view joins root only when attachToRoot is true.
   */
  @NonNull
  public static ManagerItemLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.inflate(inflater, R.layout.manager_item_layout2, root, attachToRoot, component);
  }

  @NonNull
  public static ManagerItemLayout2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates detached, with no parent, so the caller places the returned root itself.
   */
  @NonNull
  public static ManagerItemLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.inflate(inflater, R.layout.manager_item_layout2, null, false, component);
  }

  public static ManagerItemLayout2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the view was inflated from manager_item_layout2.
   */
  public static ManagerItemLayout2Binding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ManagerItemLayout2Binding)bind(component, view, R.layout.manager_item_layout2);
  }
}
