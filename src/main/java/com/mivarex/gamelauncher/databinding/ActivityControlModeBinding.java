/*
 * Declares the typed view references and the listener variable for the activity_control_mode
 * layout, plus static factories that inflate or bind that layout through DataBindingUtil. The
 * constructor fills each view field once, from views the concrete subclass has already located and
 * cast. setListener stays abstract so the subclass can record the change and schedule a rebind;
 * getListener just returns the stored field. Overloads without a component argument pass the
 * default DataBindingComponent.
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
import androidx.viewpager2.widget.ViewPager2;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.ui.home.originality.ControlModeActivity;
import com.mivarex.gamelauncher.view.ControlGuideDotIndicator;
import com.mivarex.gamelauncher.view.widget.FlingRecyclerView;

public abstract class ActivityControlModeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrowLeft;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final ControlGuideDotIndicator dotIndicator;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivNotData;

  @NonNull
  public final ConstraintLayout layoutGuide;

  @NonNull
  public final ConstraintLayout layoutNotData;

  @NonNull
  public final FlingRecyclerView recyclerListView;

  @NonNull
  public final TextView tvJump;

  @NonNull
  public final TextView tvNoDataTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * Click target for the layout; the subclass reads it at click time, and it is replaced only
   * through setListener.
   */
  @Bindable
  protected ControlModeActivity.Listener mListener;

  /**
   * The local field count tells the base class how many observable fields to track; the view
   * arguments must come in exactly this order.
   */
  protected ActivityControlModeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView arrowLeft, ImageView arrowRight, ControlGuideDotIndicator dotIndicator,
      ImageView ivBack, ImageView ivNotData, ConstraintLayout layoutGuide,
      ConstraintLayout layoutNotData, FlingRecyclerView recyclerListView, TextView tvJump,
      TextView tvNoDataTitle, TextView tvTitle, ViewPager2 viewPager2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowLeft = arrowLeft;
    this.arrowRight = arrowRight;
    this.dotIndicator = dotIndicator;
    this.ivBack = ivBack;
    this.ivNotData = ivNotData;
    this.layoutGuide = layoutGuide;
    this.layoutNotData = layoutNotData;
    this.recyclerListView = recyclerListView;
    this.tvJump = tvJump;
    this.tvNoDataTitle = tvNoDataTitle;
    this.tvTitle = tvTitle;
    this.viewPager2 = viewPager2;
  }

  /**
   * Implementations must store the value in mListener so that getListener reflects it.
   */
  public abstract void setListener(@Nullable ControlModeActivity.Listener listener);

  @Nullable
  public ControlModeActivity.Listener getListener() {
    return mListener;
  }

  @NonNull
  public static ActivityControlModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the app-wide default component, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityControlModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityControlModeBinding>inflate(inflater, R.layout.activity_control_mode, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityControlModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityControlModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view itself.
    return DataBindingUtil.<ActivityControlModeBinding>inflate(inflater, R.layout.activity_control_mode, null, false, component);
  }

  public static ActivityControlModeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityControlModeBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Binds a view already inflated from this layout; the cast narrows the base class's
    // ViewDataBinding result.
    return (ActivityControlModeBinding)bind(component, view, R.layout.activity_control_mode);
  }
}
