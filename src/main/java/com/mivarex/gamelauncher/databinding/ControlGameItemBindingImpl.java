/*
 * Binds a ControlModeAppBean and a MyControlAdapter.Listener to layout_control_game_item. The
 * bean's gameName fills the name text. A click on the state button calls the listener with the
 * view and the bean's pkgName and gameName. Setters set dirty bits and request a rebind.
 * executeBindings updates the text when either variable is flagged and attaches the click handler
 * only after a full invalidation. The click path reads both fields when the click happens, so a
 * new bean or listener affects clicks with no rebind.
 */
package com.mivarex.gamelauncher.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.bean.ControlModeAppBean;
import com.mivarex.gamelauncher.generated.callback.OnClickListener;
import com.mivarex.gamelauncher.ui.home.originality.MyControlAdapter;

public class ControlGameItemBindingImpl extends ControlGameItemBinding implements com.mivarex.gamelauncher.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 6 are found by id. Slots 0 to 2 are the root, the name text and the state
        // button.
        sViewsWithIds.put(R.id.layout_game_icon, 3);
        sViewsWithIds.put(R.id.iv_game_icon, 4);
        sViewsWithIds.put(R.id.app_icon, 5);
        sViewsWithIds.put(R.id.iv_set_proportion, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback19;

    public ControlGameItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots, indices 0 to 6, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ControlGameItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (gxd.widget.CardRelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (gxd.widget.Button) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvGameName.setTag(null);
        this.tvGameState.setTag(null);
        setRootTag(root);
        // listeners
        mCallback19 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is set only here. It is the one flag that attaches the click handler, and it
                // also falls inside the 0x6 text mask, so the first pass does both.
                mDirtyFlags = 0x4L;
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
        // Id 6 maps to the listener and id 10 to the bean. Other ids return false, and a value of
        // the wrong type fails at the cast.
        if (6 == variableId) {
            setListener((com.mivarex.gamelauncher.ui.home.originality.MyControlAdapter.Listener) variable);
        }
        else if (10 == variableId) {
            setControlModeAppBean((com.mivarex.gamelauncher.bean.ControlModeAppBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListener(@Nullable MyControlAdapter.Listener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // 0x1 lies outside both masks used in executeBindings (0x6 and 0x4), so setting only
            // the listener updates no view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setControlModeAppBean(@Nullable ControlModeAppBean ControlModeAppBean) {
        this.mControlModeAppBean = ControlModeAppBean;
        synchronized(this) {
            // 0x2 is inside the 0x6 mask, so a new bean refreshes the name text on the next pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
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
        com.mivarex.gamelauncher.ui.home.originality.MyControlAdapter.Listener listener = mListener;
        java.lang.String controlModeAppBeanGameName = null;
        com.mivarex.gamelauncher.bean.ControlModeAppBean controlModeAppBean = mControlModeAppBean;

        // Example: after only setControlModeAppBean, dirtyFlags is 0x2. 0x2 & 0x6 is nonzero, so
        // the text is set. 0x2 & 0x4 is zero, so the click handler is not attached again. A null
        // bean sets the text to null.
        if ((dirtyFlags & 0x6L) != 0) {



                if (controlModeAppBean != null) {
                    // read controlModeAppBean.gameName
                    controlModeAppBeanGameName = controlModeAppBean.gameName;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvGameName, controlModeAppBeanGameName);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // mCallback19 never changes, so attaching it once per full invalidation is enough.
            this.tvGameState.setOnClickListener(mCallback19);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // controlModeAppBean
        com.mivarex.gamelauncher.bean.ControlModeAppBean controlModeAppBean = mControlModeAppBean;
        // listener
        com.mivarex.gamelauncher.ui.home.originality.MyControlAdapter.Listener listener = mListener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;
        // controlModeAppBean != null
        boolean controlModeAppBeanJavaLangObjectNull = false;



        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {


            controlModeAppBeanJavaLangObjectNull = (controlModeAppBean) != (null);
            if (controlModeAppBeanJavaLangObjectNull) {




                // The names come from the current bean at click time, not from the text the view
                // shows.
                listener.onClick(callbackArg_0, controlModeAppBean.pkgName, controlModeAppBean.gameName);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): controlModeAppBean
        flag 2 (0x4L): null
    flag mapping end*/
}
