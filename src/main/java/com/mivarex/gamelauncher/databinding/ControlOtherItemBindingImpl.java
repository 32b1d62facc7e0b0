/*
 * Binds item_control_style_one by copying the mapped views into the base fields and putting one
 * click callback on each of the two rows. Every click is forwarded to the current listener.
 * Pending work is kept as bits in mDirtyFlags, which are changed only under this object's lock.
 * invalidateAll and setListener set bits and schedule a rebind, and executeBindings takes the bits
 * and clears them. _internalCallbackOnClick receives id 1 from the teaching row and id 2 from the
 * about row. It reads mListener at click time, so a newly set listener works without reinstalling
 * the callbacks.
 */
package com.mivarex.gamelauncher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.R;

public class ControlOtherItemBindingImpl extends ControlOtherItemBinding implements com.mivarex.gamelauncher.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array that mapBindings fills: iv_teaching goes to
        // index 3 and iv_about to index 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_teaching, 3);
        sViewsWithIds.put(R.id.iv_about, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;

    public ControlOtherItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the length of the bindings array, with one slot per tracked view: the root at
        // 0, the teaching row at 1, the about row at 2 and the two icons at 3 and 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ControlOtherItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed local fields, which matches onFieldChange never reporting a change.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        // Clears the tags that the layout used to locate these views during mapping, so they no
        // longer hold binding markers.
        this.layoutAbout.setTag(null);
        this.layoutTeachingDemo.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so that a later bind on the same view can find it.
        setRootTag(root);
        // listeners
        mCallback9 = new com.mivarex.gamelauncher.generated.callback.OnClickListener(this, 2);
        mCallback8 = new com.mivarex.gamelauncher.generated.callback.OnClickListener(this, 1);
        // Sets the full-rebind bit so that the first executeBindings installs the click callbacks.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with 0x2, the bit that causes the click callbacks to be
                // installed. The listener bit is not needed because clicks read mListener
                // directly.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flags under the same lock that the setters use, so a bit set on another
            // thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 6 is the id of the listener variable, the same id that setListener passes to
        // notifyPropertyChanged. Any other id returns false so the caller knows it was not
        // accepted. A value that is not a Listener causes a ClassCastException.
        if (6 == variableId) {
            setListener((com.mivarex.gamelauncher.ui.home.originality.MyControlAdapter.Listener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListener(@Nullable com.mivarex.gamelauncher.ui.home.originality.MyControlAdapter.Listener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Sets only bit 0x1. executeBindings does nothing for this bit alone, so the callbacks
            // are not reinstalled.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers registered for property 6, then schedules a rebind.
        notifyPropertyChanged(6);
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
            // Copies the flags and clears them in one locked step. A bit set while the bindings
            // run is then kept for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.mivarex.gamelauncher.ui.home.originality.MyControlAdapter.Listener ListenerJavaLangObjectNull = mListener;

        // This is true only after invalidateAll, including the call from the constructor. For
        // example, setListener alone leaves flags at 0x1, and 0x1 & 0x2 is 0, so no callback is
        // reassigned.
        if ((dirtyFlags & 0x2L) != 0) {
            this.layoutAbout.setOnClickListener(mCallback9);
            this.layoutTeachingDemo.setOnClickListener(mCallback8);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reads the field once so that the null check and the call use the same reference.
        com.mivarex.gamelauncher.ui.home.originality.MyControlAdapter.Listener ListenerJavaLangObjectNull = mListener;
        // ListenerJavaLangObjectNull != null
        boolean ListenerJavaLangObjectNullJavaLangObjectNull = false;



        // Id 1 comes from the teaching row and id 2 from the about row. Both call the same method,
        // and the listener can tell them apart by the view passed to it. With a null listener the
        // click does nothing.
        switch(sourceId) {
            case 1: {
                // Listener.onTeachingOrAboutClick(callbackArg_0)
                ListenerJavaLangObjectNullJavaLangObjectNull = (ListenerJavaLangObjectNull) != (null);
                if (ListenerJavaLangObjectNullJavaLangObjectNull) {

                    ListenerJavaLangObjectNull.onTeachingOrAboutClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // Listener.onTeachingOrAboutClick(callbackArg_0)
                ListenerJavaLangObjectNullJavaLangObjectNull = (ListenerJavaLangObjectNull) != (null);
                if (ListenerJavaLangObjectNullJavaLangObjectNull) {

                    ListenerJavaLangObjectNull.onTeachingOrAboutClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): null
    flag mapping end*/
}
