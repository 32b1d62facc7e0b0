/*
 * Holds typed view references for layout_control_game_item plus two bindable variables, a
 * MyControlAdapter.Listener and a ControlModeAppBean. Static inflate and bind entry points are
 * keyed to that layout id. Subclasses implement both setters, and the getters return whatever was
 * last set, or null before that. In the implementation, the bean supplies the game name shown in
 * the row and its package name for clicks. The listener receives clicks on the state button.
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
import com.mivarex.gamelauncher.bean.ControlModeAppBean;
import com.mivarex.gamelauncher.ui.home.originality.MyControlAdapter;

import gxd.widget.Button;
import gxd.widget.CardRelativeLayout;

public abstract class ControlGameItemBinding extends ViewDataBinding {
  /**
   * Each view comes from the inflated tree and is exposed as a final field. tvGameName and
   * tvGameState are also updated by the binding itself.
   */
  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final ImageView ivGameIcon;

  @NonNull
  public final ImageView ivSetProportion;

  @NonNull
  public final CardRelativeLayout layoutGameIcon;

  @NonNull
  public final TextView tvGameName;

  @NonNull
  public final Button tvGameState;

  /**
   * Read when the state button is clicked, so a null listener means clicks do nothing.
   */
  @Bindable
  protected MyControlAdapter.Listener mListener;

  /**
   * Source of the displayed gameName and of the pkgName and gameName passed to the listener.
   */
  @Bindable
  protected ControlModeAppBean mControlModeAppBean;

  /**
   * _localFieldCount is handed to the base class as the number of observable fields to track.
   */
  protected ControlGameItemBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView appIcon, ImageView ivGameIcon, ImageView ivSetProportion,
      CardRelativeLayout layoutGameIcon, TextView tvGameName, Button tvGameState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appIcon = appIcon;
    this.ivGameIcon = ivGameIcon;
    this.ivSetProportion = ivSetProportion;
    this.layoutGameIcon = layoutGameIcon;
    this.tvGameName = tvGameName;
    this.tvGameState = tvGameState;
  }

  /**
   * Setting this alone changes no view; its effect shows only on the next click.
   */
  public abstract void setListener(@Nullable MyControlAdapter.Listener listener);

  @Nullable
  public MyControlAdapter.Listener getListener() {
    return mListener;
  }

  /**
   * A null bean is allowed and leaves the name text empty.
   */
  public abstract void setControlModeAppBean(@Nullable ControlModeAppBean controlModeAppBean);

  @Nullable
  public ControlModeAppBean getControlModeAppBean() {
    return mControlModeAppBean;
  }

  @NonNull
  public static ControlGameItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ControlGameItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, root only supplies layout params.
    return DataBindingUtil.<ControlGameItemBinding>inflate(inflater, R.layout.layout_control_game_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ControlGameItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ControlGameItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return DataBindingUtil.<ControlGameItemBinding>inflate(inflater, R.layout.layout_control_game_item, null, false, bindingComponent);
  }

  public static ControlGameItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ControlGameItemBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // view must be the root of a tree inflated from layout_control_game_item.
    return (ControlGameItemBinding)bind(bindingComponent, view, R.layout.layout_control_game_item);
  }
}
