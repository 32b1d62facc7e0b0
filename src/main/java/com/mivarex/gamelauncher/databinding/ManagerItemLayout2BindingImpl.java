/*
 * Drives a list item's root rotation and pivot, plus a crossfade between a mask view and the inner
 * card, from three observable floats on the bound item, and passes wallpaper clicks to the click
 * listener. Setters and observable callbacks OR bits into mDirtyFlags under the lock.
 * executeBindings takes and clears those bits, then refreshes only the branches whose mask has a
 * set bit. updateRegistration ties slots 0 to 2 to the current item's pivotX, maskAlpha and
 * rotationY, so replacing the item moves the listeners with it.
 */
package com.mivarex.gamelauncher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.R;

public class ManagerItemLayout2BindingImpl extends ManagerItemLayout2Binding implements com.mivarex.gamelauncher.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 4 to 7 come from view ids; slots 0 to 3 (root, itemCardLayout, appWallpaper,
        // maskView) have no id entry, and the constructor clears their tags.
        sViewsWithIds.put(R.id.item_bg, 4);
        sViewsWithIds.put(R.id.cut_group_wallpaper, 5);
        sViewsWithIds.put(R.id.image_add, 6);
        sViewsWithIds.put(R.id.text_add, 7);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final gxd.widget.CardRelativeLayout itemCardLayout;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public ManagerItemLayout2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots, indices 0 to 7, as used by the casts in the next constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ManagerItemLayout2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local observable slots: 0 pivotX, 1 maskAlpha, 2 rotationY; the base class has no
        // field for slot 1's card, so this class keeps it.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[2]
            , (gxd.widget.CardRelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[7]
            );
        // These four views are the ones this binding writes to, through the click listener, alpha,
        // rotation and pivot.
        this.appWallpaper.setTag(null);
        this.maskView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.itemCardLayout = (gxd.widget.CardRelativeLayout) bindings[1];
        this.itemCardLayout.setTag(null);
        setRootTag(root);
        // The only callback, with source id 1; it is put on appWallpaper during a full rebind
        // (0x20).
        mCallback3 = new com.mivarex.gamelauncher.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is included in every mask of executeBindings, so a full rebind refreshes
                // all three values and installs the click listener again.
                mDirtyFlags = 0x20L;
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
        // 2 and 4 are the item and itemClick property ids; any other id returns false, and a value
        // of the wrong type fails at the cast.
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
            // 0x8 lies in the pivot mask 0x29, the alpha mask 0x2a and the rotation mask 0x2c, so
            // a new item re-reads all three observables and registers on them again.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setItemClick(@Nullable com.mivarex.gamelauncher.ui.home.HomeItemClickListener ItemClick) {
        this.mItemClick = ItemClick;
        synchronized(this) {
            // 0x10 is in no mask, so changing the listener touches no view; the click path reads
            // mItemClick directly.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These slot numbers must match the updateRegistration calls in executeBindings, which use
        // 0, 1 and 2 for pivotX, maskAlpha and rotationY.
        switch (localFieldId) {
            case 0 :
                return onChangeItemPivotX((androidx.databinding.ObservableFloat) object, fieldId);
            case 1 :
                return onChangeItemMaskAlpha((androidx.databinding.ObservableFloat) object, fieldId);
            case 2 :
                return onChangeItemRotationY((androidx.databinding.ObservableFloat) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemPivotX(androidx.databinding.ObservableFloat ItemPivotX, int fieldId) {
        // Only fieldId 0, a change of the whole value, sets the bit; other ids return false and
        // leave the flags as they were.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemMaskAlpha(androidx.databinding.ObservableFloat ItemMaskAlpha, int fieldId) {
        // Bit 0x2 drives both alpha writes, on the mask and on the card, in one pass.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemRotationY(androidx.databinding.ObservableFloat ItemRotationY, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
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
        float itemPivotXGet = 0.0f;
        float itemRotationYGet = 0.0f;
        float itemMaskAlphaGet = 0.0f;
        // Holds the card's alpha, computed as 1 minus the mask alpha.
        float itemMaskAlpha1SubItemMaskAlphaGet = 0.0f;
        androidx.databinding.ObservableFloat itemPivotX = null;
        com.mivarex.gamelauncher.data.RecyclerItem item = mItem;
        androidx.databinding.ObservableFloat itemMaskAlpha = null;
        androidx.databinding.ObservableFloat itemRotationY = null;
        com.mivarex.gamelauncher.ui.home.HomeItemClickListener itemClick = mItemClick;

        // 0x2f covers every bit except itemClick's 0x10.
        if ((dirtyFlags & 0x2fL) != 0) {


            // 0x29 = pivotX 0x1 | item 0x8 | full 0x20.
            if ((dirtyFlags & 0x29L) != 0) {

                if (item != null) {
                    // read item.pivotX
                    itemPivotX = item.getPivotX();
                }
                // Called with null too, which removes the listener from the previous item's
                // pivotX.
                updateRegistration(0, itemPivotX);


                if (itemPivotX != null) {
                    // read item.pivotX.get()
                    itemPivotXGet = itemPivotX.get();
                }
            }
                // 0x2a = maskAlpha 0x2 | item 0x8 | full 0x20; a pivot or rotation change alone
                // skips this block.
                if ((dirtyFlags & 0x2aL) != 0) {

                        if (item != null) {
                            // read item.maskAlpha
                            itemMaskAlpha = item.getMaskAlpha();
                        }
                        updateRegistration(1, itemMaskAlpha);


                        // Example: maskAlpha 0.3 gives the mask alpha 0.3 and the card 0.7; with a
                        // null item or null maskAlpha the mask gets 0 and the card 1, so the card
                        // shows fully.
                        if (itemMaskAlpha != null) {
                            // read item.maskAlpha.get()
                            itemMaskAlphaGet = itemMaskAlpha.get();
                        }


                        // read (1 - item.maskAlpha.get())
                        itemMaskAlpha1SubItemMaskAlphaGet = ((1) - (itemMaskAlphaGet));
                }
            // 0x2c = rotationY 0x4 | item 0x8 | full 0x20.
            if ((dirtyFlags & 0x2cL) != 0) {

                    if (item != null) {
                        // read item.rotationY
                        itemRotationY = item.getRotationY();
                    }
                    updateRegistration(2, itemRotationY);


                    if (itemRotationY != null) {
                        // read item.rotationY.get()
                        itemRotationYGet = itemRotationY.get();
                    }
            }
        }
        // Runs only on a full rebind; later setItemClick calls need no reinstall, since the
        // callback reads the current listener.
        if ((dirtyFlags & 0x20L) != 0) {

            this.appWallpaper.setOnClickListener(mCallback3);
        }
        // Both alphas are written in the same block, so the mask and card values always sum to 1.
        if ((dirtyFlags & 0x2aL) != 0) {

            // The API 11 check guards View.setAlpha and setRotationY.
            if (getBuildSdkInt() >= 11) {
                this.maskView.setAlpha(itemMaskAlphaGet);
                this.itemCardLayout.setAlpha(itemMaskAlpha1SubItemMaskAlphaGet);
            }
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            if (getBuildSdkInt() >= 11) {
                this.rootLayout.setRotationY(itemRotationYGet);
            }
        }
        // Gets the pivot read in this pass, or 0 when item or pivotX is null.
        if ((dirtyFlags & 0x29L) != 0) {

            com.mivarex.gamelauncher.ui.home.AppListFragment2.setViewPivotX(this.rootLayout, itemPivotXGet);
        }
    }
    /**
     * sourceId is ignored because mCallback3 is the only callback; mItemClick is read into a local
     * once so the null check and the call use one reference, and a null listener makes the click
     * do nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.mivarex.gamelauncher.ui.home.HomeItemClickListener itemClick = mItemClick;
        // itemClick != null
        boolean itemClickJavaLangObjectNull = false;



        itemClickJavaLangObjectNull = (itemClick) != (null);
        if (itemClickJavaLangObjectNull) {


            itemClick.onManagerAppClick(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item.pivotX
        flag 1 (0x2L): item.maskAlpha
        flag 2 (0x4L): item.rotationY
        flag 3 (0x8L): item
        flag 4 (0x10L): itemClick
        flag 5 (0x20L): null
    flag mapping end*/
}
