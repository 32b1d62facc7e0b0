/*
 * Declares the view handles and bindable variables for the recommend_item_layout2 layout, and
 * leaves the variable setters abstract so a concrete subclass can store values and schedule view
 * updates. The static inflate overloads inflate that layout through DataBindingUtil and cast the
 * result; they use the default binding component when none is passed. The bind overloads attach to
 * a view that has already been inflated. The getters return whatever the setters last stored.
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
import com.mivarex.gamelauncher.data.AppInfoItem;
import com.mivarex.gamelauncher.data.RecyclerItem;
import com.mivarex.gamelauncher.ui.home.HomeItemClickListener;

import gxd.widget.CardRelativeLayout;

/**
 * Each public view field is final and is set once in the constructor, so callers can reach the
 * item's views directly without calling findViewById.
 */
public abstract class RecommendItemLayout2Binding extends ViewDataBinding {
  @NonNull
  public final TextView appName;

  @NonNull
  public final ImageView appWallpaper;

  @NonNull
  public final CardRelativeLayout cutGroupWallpaper;

  @NonNull
  public final View itemBg;

  @NonNull
  public final View maskView;

  /**
   * Protected so that subclass setters can write it; the getter below returns it unchanged, and
   * null is allowed.
   */
  @Bindable
  protected RecyclerItem mItem;

  @Bindable
  protected HomeItemClickListener mItemClick;

  @Bindable
  protected AppInfoItem mApp;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass may register;
   * the five views are supplied by the subclass after it has located them in the inflated
   * hierarchy.
   */
  protected RecommendItemLayout2Binding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView appName, ImageView appWallpaper,
      CardRelativeLayout cutGroupWallpaper, View itemBg, View maskView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appName = appName;
    this.appWallpaper = appWallpaper;
    this.cutGroupWallpaper = cutGroupWallpaper;
    this.itemBg = itemBg;
    this.maskView = maskView;
  }

  /**
   * An implementation must store the value in mItem and request a rebind, or getItem and the views
   * will fall out of step.
   */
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

  public abstract void setApp(@Nullable AppInfoItem app);

  @Nullable
  public AppInfoItem getApp() {
    return mApp;
  }

  @NonNull
  public static RecommendItemLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload and supplies the default component as the one
    // missing argument.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RecommendItemLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast holds only because R.layout.recommend_item_layout2 inflates to this binding type;
    // root and attachToRoot are passed straight through to the inflater.
    return (RecommendItemLayout2Binding)DataBindingUtil.inflate(inflater, R.layout.recommend_item_layout2, root, attachToRoot, component);
  }

  @NonNull
  public static RecommendItemLayout2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RecommendItemLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a container itself.
    return (RecommendItemLayout2Binding)DataBindingUtil.inflate(inflater, R.layout.recommend_item_layout2, null, false, component);
  }

  public static RecommendItemLayout2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RecommendItemLayout2Binding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Uses ViewDataBinding's static bind with the layout id, so the view passed in must be the
    // root of a recommend_item_layout2 hierarchy.
    return (RecommendItemLayout2Binding)bind(component, view, R.layout.recommend_item_layout2);
  }
}
