/*
 * Binds one app-list row to an AppInfoItem through data binding, and flushes the binding at once
 * so the row shows the new item before its next draw.
 */
package com.mivarex.gamelauncher.ui.home;

import com.mivarex.gamelauncher.data.AppInfoItem;
import com.mivarex.gamelauncher.databinding.AppListItemBinding;
import com.mivarex.gamelauncher.view.widget.FlingRecyclerView;

public class AppListItemHolder extends FlingRecyclerView.ViewHolder {
    private AppListItemBinding binding;

    public AppListItemHolder(AppListItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(AppInfoItem appInfoItem) {
        binding.setAppInfo(appInfoItem);
        binding.executePendingBindings();
    }
}
