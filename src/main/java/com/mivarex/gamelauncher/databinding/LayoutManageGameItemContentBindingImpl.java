/*
 * Binds a PackageInfo to a manage-game list row. setPackageInfo stores the PackageInfo and marks
 * it dirty. executeBindings later reads its applicationInfo and passes it to
 * ManageMyGameActivity.setImg and setAppName for the icon and name views. The constructor locates
 * the row's views once through mapBindings, and a dirty-flag word guarded by the object lock
 * decides whether a rebind pass writes anything.
 */
package com.mivarex.gamelauncher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.R;

public class LayoutManageGameItemContentBindingImpl extends LayoutManageGameItemContentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // R.id.item_switch fills slot 3 and R.id.line fills slot 4; slots 0 to 2 (root, icon,
        // name) are filled without an id entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.item_switch, 3);
        sViewsWithIds.put(R.id.line, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // dirty flags
    private long mDirtyFlags = -1L;

    public LayoutManageGameItemContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutManageGameItemContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (gxd.widget.Switch) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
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
                // Assigns rather than ORs, so a pending 0x1 is dropped, but nothing is lost
                // because executeBindings reacts to either bit through the mask 0x3.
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
        // Only id 17 is accepted; any other id returns false so the caller can tell the value was
        // ignored.
        if (17 == variableId) {
            setPackageInfo((android.content.pm.PackageInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPackageInfo(@Nullable android.content.pm.PackageInfo PackageInfo) {
        this.mPackageInfo = PackageInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setPackageInfo arriving during the pass sets
            // 0x1 again and requests another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field/local variables
        android.content.pm.PackageInfo packageInfo = mPackageInfo;
        android.content.pm.ApplicationInfo packageInfoApplicationInfo = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null PackageInfo leaves the application info null, and both static setters
                // then receive null.
                if (packageInfo != null) {
                    // read packageInfo.applicationInfo
                    packageInfoApplicationInfo = packageInfo.applicationInfo;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            com.mivarex.gamelauncher.ManageMyGameActivity.setImg(this.ivIcon, packageInfoApplicationInfo);
            com.mivarex.gamelauncher.ManageMyGameActivity.setAppName(this.tvAppName, packageInfoApplicationInfo);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
