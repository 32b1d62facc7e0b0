/*
 * Concrete binding for activity_double_handle_mode that finds the layout's views, gives four of
 * them click callbacks and routes every tap to the current listener. The constructor maps views
 * into an index array, hands them to the parent and builds one callback per source id. It then
 * marks the binding dirty, so the first executeBindings attaches all four callbacks. Taps land in
 * _internalCallbackOnClick, which switches on the source id and calls the matching listener method
 * only when a listener is set. Bit 0x1 records listener changes and bit 0x2 an initial or full
 * rebind; only 0x2 causes view work.
 */
package com.mivarex.gamelauncher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mivarex.gamelauncher.R;

public class ActivityDoubleHandleModeBindingImpl extends ActivityDoubleHandleModeBinding implements com.mivarex.gamelauncher.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 0 to 4 (root, back icon, teaching-demo layout, about layout, game-state text) are
        // absent because those views are found by binding tags, which the constructor then clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_title, 5);
        sViewsWithIds.put(R.id.tv_title, 6);
        sViewsWithIds.put(R.id.iv_teaching, 7);
        sViewsWithIds.put(R.id.iv_about, 8);
        sViewsWithIds.put(R.id.layout_video_view, 9);
        sViewsWithIds.put(R.id.video_view, 10);
        sViewsWithIds.put(R.id.layout_game, 11);
        sViewsWithIds.put(R.id.iv_metal_duel_bg, 12);
        sViewsWithIds.put(R.id.iv_game_icon, 13);
        sViewsWithIds.put(R.id.tv_game_name, 14);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    @Nullable
    private final android.view.View.OnClickListener mCallback24;
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;

    public ActivityDoubleHandleModeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the array length, one past the highest slot, 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityDoubleHandleModeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (com.mivarex.gamelauncher.view.ImageWithFrameView) bindings[13]
            , (com.mivarex.gamelauncher.view.ControlGameImageBg) bindings[12]
            , (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (com.mivarex.gamelauncher.view.RoundImageView) bindings[10]
            );
        // Clears the binding tags these clickable views carried for lookup during mapping.
        this.ivBack.setTag(null);
        this.layoutAbout.setTag(null);
        this.layoutTeachingDemo.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvGameState.setTag(null);
        setRootTag(root);
        // Source ids are 1 for the back icon, 2 for the teaching-demo layout, 3 for the about
        // layout and 4 for the game-state text, as paired in executeBindings.
        mCallback23 = new com.mivarex.gamelauncher.generated.callback.OnClickListener(this, 3);
        mCallback24 = new com.mivarex.gamelauncher.generated.callback.OnClickListener(this, 4);
        mCallback21 = new com.mivarex.gamelauncher.generated.callback.OnClickListener(this, 1);
        mCallback22 = new com.mivarex.gamelauncher.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than or-ing, dropping any pending listener bit, which
                // executeBindings has no use for.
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
        // Id 6 is the listener variable, matching the id notified in setListener; any other id
        // returns false.
        if (6 == variableId) {
            setListener((com.mivarex.gamelauncher.ui.home.originality.DoubleHandleModeActivity.Listener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListener(@Nullable com.mivarex.gamelauncher.ui.home.originality.DoubleHandleModeActivity.Listener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of id 6 are told before the rebind is queued.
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
            // Copying and zeroing the flags under the lock leaves changes made mid-bind as fresh
            // bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.mivarex.gamelauncher.ui.home.originality.DoubleHandleModeActivity.Listener listener = mListener;
        // Callbacks are attached only on the first or a full pass; a new listener needs none,
        // because each tap reads mListener.
        if ((dirtyFlags & 0x2L) != 0) {
            this.ivBack.setOnClickListener(mCallback21);
            this.layoutAbout.setOnClickListener(mCallback23);
            this.layoutTeachingDemo.setOnClickListener(mCallback22);
            this.tvGameState.setOnClickListener(mCallback24);
        }
    }

    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Example: tapping the about layout runs mCallback23 with id 3, so case 3 calls
        // onSetOrAboutClick with that layout as the view.
        switch(sourceId) {
            case 1: {
                com.mivarex.gamelauncher.ui.home.originality.DoubleHandleModeActivity.Listener listener = mListener;
                boolean listenerJavaLangObjectNull = false;
                // listener != null
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onClick();
                }
                break;
            }
            // Ids 2 and 3 both call onSetOrAboutClick, so the listener must tell the teaching-demo
            // and about layouts apart by the view passed in.
            case 2: {
                com.mivarex.gamelauncher.ui.home.originality.DoubleHandleModeActivity.Listener listener = mListener;
                boolean listenerJavaLangObjectNull = false;
                // listener != null
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onSetOrAboutClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                com.mivarex.gamelauncher.ui.home.originality.DoubleHandleModeActivity.Listener listener = mListener;
                boolean listenerJavaLangObjectNull = false;
                // listener != null
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onSetOrAboutClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                com.mivarex.gamelauncher.ui.home.originality.DoubleHandleModeActivity.Listener listener = mListener;
                boolean listenerJavaLangObjectNull = false;
                // listener != null
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    // Passes the tapped game-state text view; with no listener, as in every case
                    // here, the tap is dropped.
                    listener.gameStateClick(callbackArg_0);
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
