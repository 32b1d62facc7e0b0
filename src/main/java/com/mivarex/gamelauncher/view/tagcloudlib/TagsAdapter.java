package com.mivarex.gamelauncher.view.tagcloudlib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * <p>
 * This abstract class is responsible for providing the tags' data model.
 *
 */
public abstract class TagsAdapter {
    /**
     * <p>
     * Returns the number of tags available in adapter
     * </p>
     *
     * @return The number of tags available in the adapter
     */
    public abstract int getCount();

    /**
     * <p>
     * Returns the item that adapter provides for index tag
     * </p>
     * @param tag tag index
     *
     * @return The tag item
     */
    public abstract Object getItem(int tag);

    /**
     * @param tag tag index
     * @return popularity of the tag
     */
    public abstract int getPopularity(int tag);

    /**
     * <p>
     * Returns the view used to show the tag.
     * </P>
     * @param context Context
     * @param position position of the tag
     * @param parent parent view
     *
     * @return The view that will be shown.
     */
    public abstract View getView(Context context, int position, ViewGroup parent);

    /**
     * 当主题色变化时会回调此方法，更新tag的元素颜色
     */
    public abstract void onThemeColorChanged(View tagView, int position, float popularity);

    /**
     * When adapter data has been changed you can notify the listener to
     * show the new changes.
     */
    public final void notifyDataSetChanged() {
        // Requires a listener to have been set first; with none set this throws a
        // NullPointerException.
        onDataSetChangeListener.onChange();
    }

    /**
     * Holds only one listener; a later call to setOnDataSetChangeListener replaces the earlier
     * one.
     */
    private OnDataSetChangeListener onDataSetChangeListener;

    /**
     * Protected, so only subclasses or classes in this package can register for changes.
     */
    protected void setOnDataSetChangeListener(OnDataSetChangeListener onDataSetChangeListener) {
        this.onDataSetChangeListener = onDataSetChangeListener;
    }

    protected interface OnDataSetChangeListener {
        void onChange();
    }
}
