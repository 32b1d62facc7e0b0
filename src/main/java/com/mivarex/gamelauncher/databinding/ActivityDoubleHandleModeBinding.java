/*
 * Declares the typed view references and the listener variable for the activity_double_handle_mode
 * layout, along with static factories that inflate or bind that layout through DataBindingUtil.
 * Each view field is set once in the constructor, from views a concrete subclass has already found
 * and cast, so the fields never change afterwards. The listener is exposed through getListener,
 * while setListener is abstract so the subclass can mark it dirty and schedule a rebind. Factory
 * overloads without a component fall back to the default DataBindingComponent.
 */
package com.mivarex.gamelauncher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.ui.home.originality.DoubleHandleModeActivity;
import com.mivarex.gamelauncher.view.ControlGameImageBg;
import com.mivarex.gamelauncher.view.ImageWithFrameView;
import com.mivarex.gamelauncher.view.RoundImageView;

public abstract class ActivityDoubleHandleModeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAbout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageWithFrameView ivGameIcon;

  @NonNull
  public final ControlGameImageBg ivMetalDuelBg;

  @NonNull
  public final ImageView ivTeaching;

  @NonNull
  public final ConstraintLayout layoutAbout;

  @NonNull
  public final ConstraintLayout layoutGame;

  @NonNull
  public final ConstraintLayout layoutTeachingDemo;

  @NonNull
  public final ConstraintLayout layoutTitle;

  @NonNull
  public final ConstraintLayout layoutVideoView;

  @NonNull
  public final TextView tvGameName;

  @NonNull
  public final TextView tvGameState;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RoundImageView videoView;

  /**
   * Target for the layout's click callbacks; it is held here for getListener and changed only via
   * setListener.
   */
  @Bindable
  protected DoubleHandleModeActivity.Listener mListener;

  /**
   * The fourteen view arguments must arrive in this order; the local field count tells the base
   * class how many observable fields it tracks.
   */
  protected ActivityDoubleHandleModeBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView ivAbout, ImageView ivBack, ImageWithFrameView ivGameIcon,
      ControlGameImageBg ivMetalDuelBg, ImageView ivTeaching, ConstraintLayout layoutAbout,
      ConstraintLayout layoutGame, ConstraintLayout layoutTeachingDemo,
      ConstraintLayout layoutTitle, ConstraintLayout layoutVideoView, TextView tvGameName,
      TextView tvGameState, TextView tvTitle, RoundImageView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAbout = ivAbout;
    this.ivBack = ivBack;
    this.ivGameIcon = ivGameIcon;
    this.ivMetalDuelBg = ivMetalDuelBg;
    this.ivTeaching = ivTeaching;
    this.layoutAbout = layoutAbout;
    this.layoutGame = layoutGame;
    this.layoutTeachingDemo = layoutTeachingDemo;
    this.layoutTitle = layoutTitle;
    this.layoutVideoView = layoutVideoView;
    this.tvGameName = tvGameName;
    this.tvGameState = tvGameState;
    this.tvTitle = tvTitle;
    this.videoView = videoView;
  }

  /**
   * Implementations must keep the value in mListener so that getListener returns it.
   */
  public abstract void setListener(@Nullable DoubleHandleModeActivity.Listener listener);

  @Nullable
  public DoubleHandleModeActivity.Listener getListener() {
    return mListener;
  }

  @NonNull
  public static ActivityDoubleHandleModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDoubleHandleModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true the inflated layout is added to root; otherwise root only supplies
    // layout params.
    return DataBindingUtil.<ActivityDoubleHandleModeBinding>inflate(inflater, R.layout.activity_double_handle_mode, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDoubleHandleModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDoubleHandleModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates detached, with no parent, so the caller must add the root view itself.
    return DataBindingUtil.<ActivityDoubleHandleModeBinding>inflate(inflater, R.layout.activity_double_handle_mode, null, false, component);
  }

  public static ActivityDoubleHandleModeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityDoubleHandleModeBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Binds a view already inflated from this layout, casting the base class's result.
    return (ActivityDoubleHandleModeBinding)bind(component, view, R.layout.activity_double_handle_mode);
  }
}
