/*
 * Drives the app_list_item views from an AppInfoItem. Three observable floats on the item set the
 * content layout's Y rotation and X pivot and the mask view's alpha and visibility. Setters and
 * change callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later takes
 * the flags and applies only the groups whose bits are set. When a group is dirty, its observable
 * is registered again, so replacing the item moves the change listeners onto the new item's
 * fields.
 */
package com.mivarex.gamelauncher.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.data.AppInfoItem;

public class AppListItemBindingImpl extends AppListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to their index in the bindings array, so slot 2 becomes appWallpaper and
        // slot 3 appIcon. Slots 0 and 1 are the content layout and the mask view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_wallpaper, 2);
        sViewsWithIds.put(R.id.app_icon, 3);
    }

    public AppListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the slot count, indices 0 to 3, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AppListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observable fields are tracked, matching local ids 0, 1 and 2 in onFieldChange and
        // updateRegistration.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[3]
            , (com.mivarex.gamelauncher.view.RoundImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[1]
            );
        // Clears the tags on the two bound views and stores this binding on the root view.
        this.contentLayout.setTag(null);
        this.maskView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings applies all three groups.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is flag 4, which every group mask in executeBindings (0x19, 0x1a, 0x1c)
                // includes, so a full invalidation refreshes all three groups.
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
        // Only id 15 is accepted. Any other id returns false, and a value of the wrong type fails
        // at the cast.
        if (15 == variableId) {
            setAppInfo((AppInfoItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAppInfo(@Nullable AppInfoItem AppInfo) {
        this.mAppInfo = AppInfo;
        synchronized(this) {
            // 0x8 is in all three group masks, so a new item refreshes rotation, pivot and mask
            // together.
            mDirtyFlags |= 0x8L;
        }
        // requestRebind schedules executeBindings rather than applying values at once.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the first argument of updateRegistration: 0 is rotation Y, 1 is
        // pivot X and 2 is mask alpha. Returning true tells the base class a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeAppInfoRotationY((androidx.databinding.ObservableFloat) object, fieldId);
            case 1 :
                return onChangeAppInfoPivotX((androidx.databinding.ObservableFloat) object, fieldId);
            case 2 :
                return onChangeAppInfoMaskAlpha((androidx.databinding.ObservableFloat) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAppInfoRotationY(androidx.databinding.ObservableFloat AppInfoRotationY, int fieldId) {
        // ObservableFloat.set reports changes with field id 0. Any other id leaves the flags
        // untouched and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppInfoPivotX(androidx.databinding.ObservableFloat AppInfoPivotX, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppInfoMaskAlpha(androidx.databinding.ObservableFloat AppInfoMaskAlpha, int fieldId) {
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
            // Copies and resets the flags under the lock. A change that arrives during this pass
            // sets fresh bits and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int appInfoMaskAlphaHandler = 0;
        androidx.databinding.ObservableFloat appInfoRotationY = null;
        com.mivarex.gamelauncher.data.AppInfoItem appInfo = mAppInfo;
        androidx.databinding.ObservableFloat appInfoPivotX = null;
        float appInfoRotationYFloat = 0f;
        float appInfoPivotXFloat = 0f;
        float appInfoMaskAlphaFloat = 0f;
        boolean appInfoMaskAlphaHandlerBoolean = false;
        androidx.databinding.ObservableFloat appInfoMaskAlpha = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // Example: if only rotation Y changed, dirtyFlags is 0x1. 0x1 & 0x19 is nonzero, but
            // 0x1 & 0x1a and 0x1 & 0x1c are zero, so only the rotation is read and applied.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (appInfo != null) {
                        // read appInfo.rotationY
                        appInfoRotationY = appInfo.getRotationY();
                    }
                    // Moves the slot-0 listener to the current observable. It is null when appInfo
                    // or its rotationY is null, and the float then stays 0.
                    updateRegistration(0, appInfoRotationY);


                    if (appInfoRotationY != null) {
                        // read appInfo.rotationY.get()
                        appInfoRotationYFloat = appInfoRotationY.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (appInfo != null) {
                        // read appInfo.pivotX
                        appInfoPivotX = appInfo.getPivotX();
                    }
                    // Same registration step for slot 1. A missing item leaves the pivot at 0.
                    updateRegistration(1, appInfoPivotX);


                    if (appInfoPivotX != null) {
                        // read appInfo.pivotX.get()
                        appInfoPivotXFloat = appInfoPivotX.get();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (appInfo != null) {
                        // read appInfo.maskAlpha
                        appInfoMaskAlpha = appInfo.getMaskAlpha();
                    }
                    // Same step for slot 2. A missing item leaves alpha at 0, which makes the mask
                    // GONE below.
                    updateRegistration(2, appInfoMaskAlpha);


                    if (appInfoMaskAlpha != null) {
                        // read appInfo.maskAlpha.get()
                        appInfoMaskAlphaFloat = appInfoMaskAlpha.get();
                    }


                    // read appInfo.maskAlpha.get() > 0f
                    appInfoMaskAlphaHandlerBoolean = (appInfoMaskAlphaFloat) > (0f);
                if((dirtyFlags & 0x1cL) != 0) {
                    if(appInfoMaskAlphaHandlerBoolean) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read appInfo.maskAlpha.get() > 0f ? View.VISIBLE : View.GONE
                    appInfoMaskAlphaHandler = ((appInfoMaskAlphaHandlerBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            if (getBuildSdkInt() >= 11) {

                // Rotation is applied about the pivot set in the next group. Both read the same
                // dirty flags when the item is replaced.
                this.contentLayout.setRotationY(appInfoRotationYFloat);
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            if (getBuildSdkInt() >= 11) {

                this.contentLayout.setPivotX(appInfoPivotXFloat);
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            if (getBuildSdkInt() >= 11) {

                this.maskView.setAlpha(appInfoMaskAlphaFloat);
            }
            // Visibility is set outside the SDK check, so it applies on every version.
            this.maskView.setVisibility(appInfoMaskAlphaHandler);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): appInfo.rotationY
        flag 1 (0x2L): appInfo.pivotX
        flag 2 (0x4L): appInfo.maskAlpha
        flag 3 (0x8L): appInfo
        flag 4 (0x10L): null
        flag 5 (0x20L): appInfo.maskAlpha.get() > 0f ? View.VISIBLE : View.GONE
        flag 6 (0x40L): appInfo.maskAlpha.get() > 0f ? View.VISIBLE : View.GONE
    flag mapping end*/
}
