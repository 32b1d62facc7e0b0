/*
 * Declares the title-row binding, which exposes its one TextView, tvTitle, plus static factories
 * that inflate layout_manage_game_item_title or bind an existing view. Each shorter overload
 * forwards to its sibling with DataBindingUtil's default component. Every factory casts the result
 * of DataBindingUtil.inflate or ViewDataBinding.bind to this type.
 */
package com.mivarex.gamelauncher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutManageGameItemTitleBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * Only subclasses construct this class; the view is handed in already located, so tvTitle is
     * final and set exactly once.
     */
    protected LayoutManageGameItemTitleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.TextView tvTitle) {
        super(bindingComponent, root, localFieldCount);
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static LayoutManageGameItemTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutManageGameItemTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // When attachToRoot is true the row is added to root; when false, root only supplies
        // layout parameters and may be null.
        return (LayoutManageGameItemTitleBinding)DataBindingUtil.<LayoutManageGameItemTitleBinding>inflate(inflater, com.mivarex.gamelauncher.R.layout.layout_manage_game_item_title, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutManageGameItemTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutManageGameItemTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and never attaches, so the caller must add the returned root
        // view to a hierarchy itself.
        return (LayoutManageGameItemTitleBinding)DataBindingUtil.<LayoutManageGameItemTitleBinding>inflate(inflater, com.mivarex.gamelauncher.R.layout.layout_manage_game_item_title, null, false, bindingComponent);
    }

    public static LayoutManageGameItemTitleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutManageGameItemTitleBinding bind(@NonNull View view, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // The view must already be inflated from the title layout; its layout id is passed so bind
        // knows which layout the view came from.
        return (LayoutManageGameItemTitleBinding)bind(bindingComponent, view, com.mivarex.gamelauncher.R.layout.layout_manage_game_item_title);
    }
}
