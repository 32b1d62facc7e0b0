/*
 * Declares typed references to the views of the activity_voice_room_mode layout and a single
 * bindable VoiceRoomModeActivity.Listener variable. The static inflate and bind methods get an
 * instance through DataBindingUtil or ViewDataBinding.bind for that layout. The subclass they
 * return fills the view fields through the protected constructor and implements setListener, while
 * getListener reads back the stored field.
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
import com.mivarex.gamelauncher.ui.home.originality.VoiceRoomModeActivity;
import com.mivarex.gamelauncher.view.ControlGameImageBg;
import com.mivarex.gamelauncher.view.ImageWithFrameView;

/**
 * Abstract because setListener has no body here, so any instance comes from a subclass that
 * supplies it.
 */
public abstract class ActivityVoiceRoomModeBinding extends ViewDataBinding {
  /**
   * The view fields are final and NonNull and are assigned once in constructor order; replacing
   * the listener never changes them.
   */
  @NonNull
  public final ConstraintLayout gameHallView;

  @NonNull
  public final ImageView ivAbout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivGameHallIcon;

  @NonNull
  public final ImageWithFrameView ivGameIcon;

  @NonNull
  public final ControlGameImageBg ivMetalDuelBg;

  @NonNull
  public final ImageView ivReminderIcon;

  @NonNull
  public final ImageView ivTeaching;

  @NonNull
  public final ImageView ivVibrationIcon;

  @NonNull
  public final ConstraintLayout layoutAbout;

  @NonNull
  public final ConstraintLayout layoutGame;

  @NonNull
  public final ConstraintLayout layoutTeachingDemo;

  @NonNull
  public final ConstraintLayout layoutTitle;

  @NonNull
  public final ConstraintLayout messageContentView;

  @NonNull
  public final ConstraintLayout reminderView;

  @NonNull
  public final TextView tvGameHallStatus;

  @NonNull
  public final TextView tvGameName;

  @NonNull
  public final TextView tvGameState;

  @NonNull
  public final TextView tvReminder;

  @NonNull
  public final TextView tvReminderStatus;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVibrationStatus;

  @NonNull
  public final ConstraintLayout vibrationView;

  /**
   * Protected so the implementing setter can store into it; getListener returns it directly, and
   * it stays null until a listener is set.
   */
  @Bindable
  protected VoiceRoomModeActivity.Listener mListener;

  /**
   * Takes the 23 views in the same alphabetical order as the fields. Many arguments share the
   * ConstraintLayout, ImageView or TextView type, so a swapped pair would still type-check and
   * quietly bind the wrong view to a field.
   */
  protected ActivityVoiceRoomModeBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout gameHallView, ImageView ivAbout, ImageView ivBack,
      ImageView ivGameHallIcon, ImageWithFrameView ivGameIcon, ControlGameImageBg ivMetalDuelBg,
      ImageView ivReminderIcon, ImageView ivTeaching, ImageView ivVibrationIcon,
      ConstraintLayout layoutAbout, ConstraintLayout layoutGame, ConstraintLayout layoutTeachingDemo,
      ConstraintLayout layoutTitle, ConstraintLayout messageContentView,
      ConstraintLayout reminderView, TextView tvGameHallStatus, TextView tvGameName,
      TextView tvGameState, TextView tvReminder, TextView tvReminderStatus, TextView tvTitle,
      TextView tvVibrationStatus, ConstraintLayout vibrationView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gameHallView = gameHallView;
    this.ivAbout = ivAbout;
    this.ivBack = ivBack;
    this.ivGameHallIcon = ivGameHallIcon;
    this.ivGameIcon = ivGameIcon;
    this.ivMetalDuelBg = ivMetalDuelBg;
    this.ivReminderIcon = ivReminderIcon;
    this.ivTeaching = ivTeaching;
    this.ivVibrationIcon = ivVibrationIcon;
    this.layoutAbout = layoutAbout;
    this.layoutGame = layoutGame;
    this.layoutTeachingDemo = layoutTeachingDemo;
    this.layoutTitle = layoutTitle;
    this.messageContentView = messageContentView;
    this.reminderView = reminderView;
    this.tvGameHallStatus = tvGameHallStatus;
    this.tvGameName = tvGameName;
    this.tvGameState = tvGameState;
    this.tvReminder = tvReminder;
    this.tvReminderStatus = tvReminderStatus;
    this.tvTitle = tvTitle;
    this.tvVibrationStatus = tvVibrationStatus;
    this.vibrationView = vibrationView;
  }

  /**
   * Null is permitted; with no listener stored, clicks on the bound views have no method to call.
   */
  public abstract void setListener(@Nullable VoiceRoomModeActivity.Listener listener);

  @Nullable
  public VoiceRoomModeActivity.Listener getListener() {
    return mListener;
  }

  /**
   * With attachToRoot true, the inflated view is added to root; with false, a non-null root only
   * supplies layout params and the caller adds the view itself. Uses the default component.
   */
  @NonNull
  public static ActivityVoiceRoomModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityVoiceRoomModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ActivityVoiceRoomModeBinding>inflate(inflater, R.layout.activity_voice_room_mode, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent and no attachment, the form suited to
   * Activity.setContentView(binding.getRoot()).
   */
  @NonNull
  public static ActivityVoiceRoomModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityVoiceRoomModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ActivityVoiceRoomModeBinding>inflate(inflater, R.layout.activity_voice_room_mode, null, false, bindingComponent);
  }

  /**
   * Binds a view that was already inflated from activity_voice_room_mode, using the default
   * component.
   */
  public static ActivityVoiceRoomModeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityVoiceRoomModeBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // ViewDataBinding.bind returns the base binding type for the given layout id, so the result is
    // cast.
    return (ActivityVoiceRoomModeBinding)bind(bindingComponent, view, R.layout.activity_voice_room_mode);
  }
}
