/*
 * Implements the voice room mode binding: it locates the layout's views, wires eight click
 * listeners and routes their clicks to the VoiceRoomModeActivity.Listener held in mListener. The
 * constructor fills a 25-slot view array through mapBindings and hands typed slots to the parent
 * constructor. It then builds eight OnClickListener objects, each carrying a numeric source id,
 * and calls invalidateAll. The first executeBindings pass sees dirty flag 0x2 and attaches those
 * listeners to their views. On a click, _internalCallbackOnClick switches on the source id and
 * calls the matching Listener method. It reads mListener at that moment, so a later setListener
 * takes effect without rewiring any view.
 */
package com.mivarex.gamelauncher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.R;

/**
 * Supplies _internalCallbackOnClick, the method that the OnClickListener.Listener interface
 * requires, and passes this as the target of every callback object built in the constructor.
 */
public class ActivityVoiceRoomModeBindingImpl extends ActivityVoiceRoomModeBinding implements com.mivarex.gamelauncher.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts, so sIncludes stays null when passed to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 9 through 24 of the bindings array. Slots 0 to 8 are not listed
        // here; they hold the root and the eight views that receive click listeners.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_title, 9);
        sViewsWithIds.put(R.id.tv_title, 10);
        sViewsWithIds.put(R.id.iv_teaching, 11);
        sViewsWithIds.put(R.id.iv_about, 12);
        sViewsWithIds.put(R.id.message_content_view, 13);
        sViewsWithIds.put(R.id.iv_reminder_icon, 14);
        sViewsWithIds.put(R.id.tv_reminder_status, 15);
        sViewsWithIds.put(R.id.iv_vibration_icon, 16);
        sViewsWithIds.put(R.id.tv_vibration_status, 17);
        sViewsWithIds.put(R.id.iv_game_hall_icon, 18);
        sViewsWithIds.put(R.id.tv_game_hall_status, 19);
        sViewsWithIds.put(R.id.tv_reminder, 20);
        sViewsWithIds.put(R.id.layout_game, 21);
        sViewsWithIds.put(R.id.iv_metal_duel_bg, 22);
        sViewsWithIds.put(R.id.iv_game_icon, 23);
        sViewsWithIds.put(R.id.tv_game_name, 24);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * These two views have no public field in the parent: slot 0 is the root layout, and slot 7 is
     * an ImageView that gets source id 7.
     */
    @NonNull
    private final android.widget.ImageView mboundView7;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    /**
     * Each callback is final and built once in the constructor; its name's number minus 9 gives
     * its source id, e.g. mCallback16 carries id 7.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;

    /**
     * mapBindings walks root and collects 25 views into an array, placing the views listed in
     * sViewsWithIds at slots 9–24; the private constructor then unpacks that array.
     */
    public ActivityVoiceRoomModeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ActivityVoiceRoomModeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count because no observable fields are tracked. Each slot is
        // cast to its parent-field type in the parent's parameter order, e.g. gameHallView comes
        // from slot 6 and ivAbout from slot 12.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[18]
            , (com.mivarex.gamelauncher.view.ImageWithFrameView) bindings[23]
            , (com.mivarex.gamelauncher.view.ControlGameImageBg) bindings[22]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            );
        // Clears the tag on each view in slots 0 to 8 once lookup is done; the same is done for
        // mboundView0 and mboundView7 below, after they are assigned.
        this.gameHallView.setTag(null);
        this.ivBack.setTag(null);
        this.layoutAbout.setTag(null);
        this.layoutTeachingDemo.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.reminderView.setTag(null);
        this.tvGameState.setTag(null);
        this.vibrationView.setTag(null);
        // Stores this binding on the root view, so the root can later be mapped back to this
        // instance.
        setRootTag(root);
        // listeners
        mCallback15 = new com.mivarex.gamelauncher.generated.callback.OnClickListener(this, 6);
        // Source ids 1 to 8 given here are the case labels in _internalCallbackOnClick; changing
        // one requires the switch to change with it.
        mCallback16 = new com.mivarex.gamelauncher.generated.callback.OnClickListener(this, 7);
        mCallback13 = new com.mivarex.gamelauncher.generated.callback.OnClickListener(this, 4);
        mCallback14 = new com.mivarex.gamelauncher.generated.callback.OnClickListener(this, 5);
        mCallback11 = new com.mivarex.gamelauncher.generated.callback.OnClickListener(this, 2);
        mCallback12 = new com.mivarex.gamelauncher.generated.callback.OnClickListener(this, 3);
        mCallback17 = new com.mivarex.gamelauncher.generated.callback.OnClickListener(this, 8);
        mCallback10 = new com.mivarex.gamelauncher.generated.callback.OnClickListener(this, 1);
        // Marks the initial pass dirty and requests a rebind; that rebind is what first attaches
        // the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so after this call exactly flag 1 (0x2) is set, which
                // is the flag executeBindings checks before setting click listeners.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means work remains. mDirtyFlags starts as all ones, so a fresh binding
            // reports pending bindings until its first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 6 is accepted, and it is routed to setListener; any other id makes the
        // method return false.
        if (6 == variableId) {
            setListener((com.mivarex.gamelauncher.ui.home.originality.VoiceRoomModeActivity.Listener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListener(@Nullable com.mivarex.gamelauncher.ui.home.originality.VoiceRoomModeActivity.Listener Listener) {
        // Stores the listener before marking flag 0 (0x1), so a later rebind or click sees the new
        // value.
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 6, the same id setVariable accepts, then schedules a
        // rebind through the parent.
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
        // Snapshots and resets the flags under the lock. A setListener call racing with this pass
        // ORs its flag into the cleared field, so it schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.mivarex.gamelauncher.ui.home.originality.VoiceRoomModeActivity.Listener listener = mListener;
        // Attaching listeners depends only on flag 0x2, set by invalidateAll or by the all-ones
        // start value. A pass triggered only by setListener (0x1) leaves the views untouched,
        // since the callbacks read mListener when clicked.
        if ((dirtyFlags & 0x2L) != 0) {

            this.gameHallView.setOnClickListener(mCallback15);
            this.ivBack.setOnClickListener(mCallback10);
            this.layoutAbout.setOnClickListener(mCallback12);
            this.layoutTeachingDemo.setOnClickListener(mCallback11);
            this.mboundView7.setOnClickListener(mCallback16);
            this.reminderView.setOnClickListener(mCallback13);
            this.tvGameState.setOnClickListener(mCallback17);
            this.vibrationView.setOnClickListener(mCallback14);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // listener
        com.mivarex.gamelauncher.ui.home.originality.VoiceRoomModeActivity.Listener listener = mListener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;



        // The source id picks the Listener method. In every case a null mListener turns the click
        // into a no-op, so clicks that arrive before setListener are dropped.
        switch(sourceId) {
            // Id 1 comes from mCallback10 on ivBack and calls onBackClick, which takes no view
            // argument.
            case 1: {
                // listener != null
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {




                    listener.onBackClick();
                }
                break;
            }
            // Ids 2 and 3 come from layoutTeachingDemo and layoutAbout and both call onClick, so
            // the listener must tell them apart by the View argument.
            case 2: {
                // listener != null
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {




                    listener.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                // listener != null
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {




                    listener.onClick(callbackArg_0);
                }
                break;
            }
            // Ids 4, 5 and 6 come from reminderView, vibrationView and gameHallView, and all three
            // call onSwtichClick with the clicked view.
            case 4: {
                // listener != null
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {




                    listener.onSwtichClick(callbackArg_0);
                }
                break;
            }
            case 5: {
                // listener != null
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {




                    listener.onSwtichClick(callbackArg_0);
                }
                break;
            }
            case 6: {
                // listener != null
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {




                    listener.onSwtichClick(callbackArg_0);
                }
                break;
            }
            // Id 7 comes from the slot-7 ImageView and calls onTestClick without the view.
            case 7: {
                // listener != null
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {




                    listener.onTestClick();
                }
                break;
            }
            // Id 8 comes from tvGameState and passes the clicked view to gameStateClick.
            case 8: {
                // listener != null
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {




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
