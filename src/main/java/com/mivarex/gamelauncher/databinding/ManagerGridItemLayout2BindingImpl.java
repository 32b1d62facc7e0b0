/*
 * Applies a grid item's observable pivot and Y rotation to the item's root layout, and passes
 * wallpaper clicks to the click listener. Setters and observable callbacks OR bits into
 * mDirtyFlags under the object's lock, and requestRebind schedules executeBindings.
 * executeBindings swaps the flags to zero and redoes only the branches whose mask hits a set bit.
 * When the item is replaced, updateRegistration moves the listeners from the old item's
 * observables to the new ones, so later changes to pivotX or rotationY come back through
 * onFieldChange as single bits.
 */
package com.mivarex.gamelauncher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.R;

public class ManagerGridItemLayout2BindingImpl extends ManagerGridItemLayout2Binding implements com.mivarex.gamelauncher.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2 to 5 are found by id; slot 0 (the root) and slot 1 (appWallpaper) have no id
        // entry here, and the constructor clears their tags.
        sViewsWithIds.put(R.id.item_bg, 2);
        sViewsWithIds.put(R.id.cut_group_wallpaper, 3);
        sViewsWithIds.put(R.id.image_add, 4);
        sViewsWithIds.put(R.id.text_add, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ManagerGridItemLayout2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root, the wallpaper image and the four id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ManagerGridItemLayout2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local observable slots: 0 for item.pivotX and 1 for item.rotationY, matching the
        // cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[1]
            , (gxd.widget.CardRelativeLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        // appWallpaper and the root are the views this binding writes to, so their layout tags are
        // dropped once mapping is done.
        this.appWallpaper.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Built once, with this binding as its Listener and source id 1; it is put on appWallpaper
        // only during a full rebind (flag 0x10).
        mCallback2 = new com.mivarex.gamelauncher.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 alone marks a full rebind; every mask in executeBindings includes it, so
                // all values are refreshed and the click listener is installed again.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 and 4 are the property ids of item and itemClick, the same values their setters pass
        // to notifyPropertyChanged; any other id is reported as not set, and a value of the wrong
        // type fails at the cast.
        if (2 == variableId) {
            setItem((com.mivarex.gamelauncher.data.RecyclerItem) variable);
        }
        else if (4 == variableId) {
            setItemClick((com.mivarex.gamelauncher.ui.home.HomeItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.mivarex.gamelauncher.data.RecyclerItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x4 falls in both the pivot mask 0x15 and the rotation mask 0x16, so a new item
            // re-reads both observables and registers on them again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setItemClick(@Nullable com.mivarex.gamelauncher.ui.home.HomeItemClickListener ItemClick) {
        this.mItemClick = ItemClick;
        synchronized(this) {
            // Bit 0x8 is in no mask in executeBindings: a new listener changes no view, because a
            // click reads mItemClick when it happens.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, 0 for pivotX and 1 for rotationY;
        // any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeItemPivotX((androidx.databinding.ObservableFloat) object, fieldId);
            case 1 :
                return onChangeItemRotationY((androidx.databinding.ObservableFloat) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemPivotX(androidx.databinding.ObservableFloat ItemPivotX, int fieldId) {
        // fieldId 0 means the observable's whole value changed; only then is the bit set, and true
        // tells the base class the binding is dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemRotationY(androidx.databinding.ObservableFloat ItemRotationY, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fallbacks when item or its observable is null: pivot and rotation both become 0.
        float itemPivotXGet = 0.0f;
        float itemRotationYGet = 0.0f;
        com.mivarex.gamelauncher.data.RecyclerItem item = mItem;
        androidx.databinding.ObservableFloat itemRotationY = null;
        com.mivarex.gamelauncher.ui.home.HomeItemClickListener itemClick = mItemClick;
        androidx.databinding.ObservableFloat itemPivotX = null;

        // 0x17 = pivotX 0x1 | rotationY 0x2 | item 0x4 | full 0x10; only itemClick's 0x8 is left
        // out, so a listener change skips every read.
        if ((dirtyFlags & 0x17L) != 0) {


            // Example: after only pivotX changes, dirtyFlags is 0x1; 0x1 & 0x15 is non-zero but
            // 0x1 & 0x16 is zero, so rotation is neither re-read nor re-applied.
            if ((dirtyFlags & 0x15L) != 0) {

                if (item != null) {
                    // read item.pivotX
                    itemPivotX = item.getPivotX();
                }
                // Called even with null, which removes the listener from the previous item's
                // pivotX so an old item can no longer mark this binding dirty.
                updateRegistration(0, itemPivotX);


                if (itemPivotX != null) {
                    // read item.pivotX.get()
                    itemPivotXGet = itemPivotX.get();
                }
            }
            if ((dirtyFlags & 0x16L) != 0) {

                    if (item != null) {
                        // read item.rotationY
                        itemRotationY = item.getRotationY();
                    }
                    // Same re-registration for rotationY, in slot 1.
                    updateRegistration(1, itemRotationY);


                    if (itemRotationY != null) {
                        // read item.rotationY.get()
                        itemRotationYGet = itemRotationY.get();
                    }
            }
        }
        // Runs only on a full rebind; later setItemClick calls need no reinstall, since the
        // callback reads the current listener.
        if ((dirtyFlags & 0x10L) != 0) {

            this.appWallpaper.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            // The API level check guards View.setRotationY, which needs API 11.
            if (getBuildSdkInt() >= 11) {
                this.rootLayout.setRotationY(itemRotationYGet);
            }
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // Uses the same 0x15 bits as the pivot read, so it receives the value read in this
            // pass, or 0 when item or pivotX is null.
            com.mivarex.gamelauncher.ui.home.AppListFragment2.setViewPivotX(this.rootLayout, itemPivotXGet);
        }
    }
    /**
     * sourceId is not checked because mCallback2 is the only callback this binding creates; the
     * listener is copied to a local once so the null check and the call use the same reference.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.mivarex.gamelauncher.ui.home.HomeItemClickListener itemClick = mItemClick;
        // itemClick != null
        boolean itemClickJavaLangObjectNull = false;



        itemClickJavaLangObjectNull = (itemClick) != (null);
        if (itemClickJavaLangObjectNull) {


            // With no listener set, a click on appWallpaper does nothing.
            itemClick.onManagerAppClick(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item.pivotX
        flag 1 (0x2L): item.rotationY
        flag 2 (0x4L): item
        flag 3 (0x8L): itemClick
        flag 4 (0x10L): null
    flag mapping end*/
}
