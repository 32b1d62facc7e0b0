/*
 * Base binding for a list row showing an app entry. It holds the row's sixteen views as public
 * final fields, plus two bindable variables: the AppInfoItem shown and the HomeItemClickListener
 * for clicks. Subclasses locate the views, pass them in through the constructor and supply the
 * setters, so this class only offers getters that return the last stored values. Static factories
 * inflate list_item_layout2 or bind an existing view, and each shorter overload fills in
 * DataBindingUtil's default component.
 */
package com.mivarex.gamelauncher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mivarex.gamelauncher.data.AppInfoItem;
import com.mivarex.gamelauncher.ui.home.HomeItemClickListener;

public abstract class ListItemLayout2Binding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.ImageView appIcon;
    @NonNull
    public final android.widget.TextView appName;
    @NonNull
    public final android.widget.ImageView appWallpaper;
    @NonNull
    public final android.widget.ImageView appXspace;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    @NonNull
    public final android.widget.ImageView controlModeView;
    @NonNull
    public final android.widget.TextView cooperationTips;
    @NonNull
    public final gxd.widget.CardRelativeLayout cutGroupItemBg;
    @NonNull
    public final gxd.widget.CardRelativeLayout cutGroupWallpaper;
    @NonNull
    public final View itemBg;
    @NonNull
    public final android.widget.ImageView ivVoiceMode;
    @NonNull
    public final android.widget.LinearLayout layoutFlipper;
    @NonNull
    public final View maskView;
    @NonNull
    public final android.widget.ImageView more;
    @NonNull
    public final android.widget.TextView ramdiskFlag;
    @NonNull
    public final android.widget.ViewFlipper viewFlipper;
    // variables
    @Bindable
    protected AppInfoItem mApp;
    /**
     * Both variables start null in this class, and the getters return them unchanged, so callers
     * must handle null.
     */
    @Bindable
    protected HomeItemClickListener mItemClick;

    /**
     * localFieldCount goes straight to ViewDataBinding. Views are assigned by position, so each
     * argument must be the view meant for the field of the same name.
     */
    protected ListItemLayout2Binding(androidx.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.ImageView appIcon
        , android.widget.TextView appName
        , android.widget.ImageView appWallpaper
        , android.widget.ImageView appXspace
        , androidx.constraintlayout.widget.ConstraintLayout contentLayout
        , android.widget.ImageView controlModeView
        , android.widget.TextView cooperationTips
        , gxd.widget.CardRelativeLayout cutGroupItemBg
        , gxd.widget.CardRelativeLayout cutGroupWallpaper
        , View itemBg
        , android.widget.ImageView ivVoiceMode
        , android.widget.LinearLayout layoutFlipper
        , View maskView
        , android.widget.ImageView more
        , android.widget.TextView ramdiskFlag
        , android.widget.ViewFlipper viewFlipper) {
        super(bindingComponent, root, localFieldCount);
        this.appIcon = appIcon;
        this.appName = appName;
        this.appWallpaper = appWallpaper;
        this.appXspace = appXspace;
        this.contentLayout = contentLayout;
        this.controlModeView = controlModeView;
        this.cooperationTips = cooperationTips;
        this.cutGroupItemBg = cutGroupItemBg;
        this.cutGroupWallpaper = cutGroupWallpaper;
        this.itemBg = itemBg;
        this.ivVoiceMode = ivVoiceMode;
        this.layoutFlipper = layoutFlipper;
        this.maskView = maskView;
        this.more = more;
        this.ramdiskFlag = ramdiskFlag;
        this.viewFlipper = viewFlipper;
    }

    /**
     * Abstract, so the concrete subclass decides how a new app item is stored and applied to the
     * views; null is accepted.
     */
    public abstract void setApp(@Nullable AppInfoItem app);
    @Nullable
    public AppInfoItem getApp() {
        return mApp;
    }

    /**
     * Same contract for the click listener; getItemClick returns the stored listener, possibly
     * null.
     */
    public abstract void setItemClick(@Nullable HomeItemClickListener itemClick);
    @Nullable
    public HomeItemClickListener getItemClick() {
        return mItemClick;
    }

    @NonNull
    public static ListItemLayout2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListItemLayout2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // When attachToRoot is true the row is added to root; when false, root only supplies
        // layout parameters for the row.
        return (ListItemLayout2Binding)DataBindingUtil.<ListItemLayout2Binding>inflate(inflater, com.mivarex.gamelauncher.R.layout.list_item_layout2, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ListItemLayout2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListItemLayout2Binding inflate(@NonNull LayoutInflater inflater, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // Passes a null parent and false, so the returned row gets no parent layout parameters and
        // is not attached anywhere.
        return (ListItemLayout2Binding)DataBindingUtil.<ListItemLayout2Binding>inflate(inflater, com.mivarex.gamelauncher.R.layout.list_item_layout2, null, false, bindingComponent);
    }

    public static ListItemLayout2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ListItemLayout2Binding bind(@NonNull View view, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // The view must come from list_item_layout2; that layout id is passed so bind produces the
        // binding type the cast expects.
        return (ListItemLayout2Binding)bind(bindingComponent, view, com.mivarex.gamelauncher.R.layout.list_item_layout2);
    }
}
