/*
 * Fills the icon and app-name views of a game row from a PackageInfo. setPackageInfo stores the
 * value, sets dirty bit 0x1 and schedules a rebind. executeBindings then reads applicationInfo
 * from the stored value and passes it to ManagerGameOfControlActivity.setImg and setAppName. The
 * checkbox and the divider are only mapped into fields and receive no bound values.
 */
package com.mivarex.gamelauncher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.R;

public class LayoutControlManagerGameItemContentBindingImpl extends LayoutControlManagerGameItemContentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps view ids to slots in the bindings array: gxd_checkbox goes to index 3 and line to
        // index 4.
        sViewsWithIds.put(R.id.gxd_checkbox, 3);
        sViewsWithIds.put(R.id.line, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public LayoutControlManagerGameItemContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the length of the bindings array: the root at 0, the icon at 1, the name at 2,
        // the checkbox at 3 and the divider at 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutControlManagerGameItemContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (gxd.widget.CheckBox) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags that the layout used to locate these views during mapping.
        this.ivIcon.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAppName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 makes the first pass run the icon and name setters even before any
                // PackageInfo is set. In that case they receive null.
                mDirtyFlags = 0x2L;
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
        // 17 is the id of the packageInfo variable, the same id that setPackageInfo passes to
        // notifyPropertyChanged. Any other id returns false. A value of another type causes a
        // ClassCastException.
        if (17 == variableId) {
            setPackageInfo((android.content.pm.PackageInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPackageInfo(@Nullable android.content.pm.PackageInfo PackageInfo) {
        // The field is written before the bit is set. executeBindings reads the field only after
        // it has copied and cleared the flags, so it sees this value.
        this.mPackageInfo = PackageInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.content.pm.PackageInfo packageInfo = mPackageInfo;
        android.content.pm.ApplicationInfo androidContentPmPackageInfoApplicationInfo = null;

        // The 0x3 mask covers both bits: a new PackageInfo (0x1) or a full invalidation (0x2). For
        // example, flags 0x2 with no PackageInfo give 0x2 & 0x3 = 2, so the block runs and
        // applicationInfo stays null.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null PackageInfo leaves the ApplicationInfo null instead of throwing, so
                // setImg and setAppName receive null.
                if (packageInfo != null) {
                    // read packageInfo.applicationInfo
                    androidContentPmPackageInfoApplicationInfo = packageInfo.applicationInfo;
                }
        }
        // The same mask as above. Both static setters run on every pass where either bit is set,
        // even if the value is unchanged.
        if ((dirtyFlags & 0x3L) != 0) {
            com.mivarex.gamelauncher.ui.home.originality.ManagerGameOfControlActivity.setImg(this.ivIcon, androidContentPmPackageInfoApplicationInfo);
            com.mivarex.gamelauncher.ui.home.originality.ManagerGameOfControlActivity.setAppName(this.tvAppName, androidContentPmPackageInfoApplicationInfo);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): packageInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
