/*
 * Keeps the views of one app grid item in step with an AppInfoItem whose ten observable fields
 * (name, visibility flags and a mask alpha) are each watched separately. Each source of change
 * owns one bit in mDirtyFlags: the two setters, invalidateAll and the observable callbacks routed
 * through onFieldChange set bits and request a rebind. executeBindings later takes and clears
 * those bits, recomputes only the values whose bits are set, and updates only those views. Five
 * click listeners, each built with a source id, send taps to _internalCallbackOnClick, which reads
 * the current item and listener at tap time and forwards to the matching HomeItemClickListener
 * method.
 */
package com.mivarex.gamelauncher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.mivarex.gamelauncher.R;

/**
 * Implements the callback Listener so that each click listener built in the constructor can hand
 * its source id back to this binding.
 */
public class AppGridItemLayout2BindingImpl extends AppGridItemLayout2Binding implements com.mivarex.gamelauncher.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps ids of views that carry no binding expressions to fixed slots 11 to 15 of the bindings
     * array, after slots 0 to 10 used by bound views. mapBindings fills these slots so the
     * constructor can cast them.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cut_group_item_bg, 11);
        sViewsWithIds.put(R.id.item_bg, 12);
        sViewsWithIds.put(R.id.cut_group_wallpaper, 13);
        sViewsWithIds.put(R.id.cooperation_tips, 14);
        sViewsWithIds.put(R.id.view_flipper, 15);
    }
    /**
     * Root ConstraintLayout in slot 0. It has no public field and only has its tag cleared.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * ConstraintLayout in slot 4. Its visibility follows showCooperationFlag, its alpha and
     * clickability follow maskAlpha, and its taps go to onCooperationAppClick.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView4;
    /**
     * Pending work as a bit set: 0x1 to 0x200 are the ten observable fields in local field order,
     * 0x400 is the listener, 0x800 is the item and 0x1000 is a full invalidation. It starts at -1,
     * all bits set, so hasPendingBindings is true even before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;
    /**
     * Listeners by source id: 3 for more, 4 for the voice icon, 1 for the wallpaper, 2 for the
     * slot 4 container, 5 for the control mode view. The id picks the branch in
     * _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback27;
    @Nullable
    private final android.view.View.OnClickListener mCallback28;
    @Nullable
    private final android.view.View.OnClickListener mCallback25;
    @Nullable
    private final android.view.View.OnClickListener mCallback26;
    @Nullable
    private final android.view.View.OnClickListener mCallback29;

    /**
     * Collects all sixteen view slots from root in one pass, then hands the array to the private
     * constructor.
     */
    public AppGridItemLayout2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private AppGridItemLayout2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 10 as the local field count, one slot per observable item field tracked through
        // updateRegistration. Each cast index matches the slot the view got from its layout tag or
        // from sViewsWithIds.
        super(bindingComponent, root, 10
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (gxd.widget.CardRelativeLayout) bindings[11]
            , (gxd.widget.CardRelativeLayout) bindings[13]
            , (android.view.View) bindings[12]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ViewFlipper) bindings[15]
            );
        // Clears the tags that mapBindings used to find the bound views. Views found by id, such
        // as cutGroupItemBg, keep their tags.
        this.appIcon.setTag(null);
        this.appName.setTag(null);
        this.appWallpaper.setTag(null);
        this.appXspace.setTag(null);
        this.controlModeView.setTag(null);
        this.ivVoiceMode.setTag(null);
        this.layoutFlipper.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.more.setTag(null);
        this.ramdiskFlag.setTag(null);
        // Stores this binding on the root view so that a later bind on the same view can find it.
        setRootTag(root);
        // The listeners must exist before invalidateAll, because the first executeBindings
        // attaches them to views.
        mCallback27 = new com.mivarex.gamelauncher.generated.callback.OnClickListener(this, 3);
        mCallback28 = new com.mivarex.gamelauncher.generated.callback.OnClickListener(this, 4);
        mCallback25 = new com.mivarex.gamelauncher.generated.callback.OnClickListener(this, 1);
        mCallback26 = new com.mivarex.gamelauncher.generated.callback.OnClickListener(this, 2);
        mCallback29 = new com.mivarex.gamelauncher.generated.callback.OnClickListener(this, 5);
        // Requests the first full pass; until it runs, the views keep what the inflated layout
        // gave them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x1000 is in every guard mask in executeBindings, so
                // dropping the other bits loses nothing, and the next pass refreshes every view
                // and reattaches the wallpaper and voice listeners.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings has taken the flags, and true again
            // after any setter call or observed change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids 4 and 1 are the ones the setters pass to notifyPropertyChanged. Any other id
        // returns false, so the caller learns this layout has no such variable.
        if (4 == variableId) {
            setItemClick((com.mivarex.gamelauncher.ui.home.HomeItemClickListener) variable);
        }
        else if (1 == variableId) {
            setApp((com.mivarex.gamelauncher.data.AppInfoItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemClick(@Nullable com.mivarex.gamelauncher.ui.home.HomeItemClickListener ItemClick) {
        // Sets 0x400, which no guard mask in executeBindings contains. The tap handlers read
        // mItemClick when a tap happens, so a new listener takes effect without any view update.
        this.mItemClick = ItemClick;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        // Notifies observers of this binding object; updating this layout's own views is the
        // separate requestRebind below.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setApp(@Nullable com.mivarex.gamelauncher.data.AppInfoItem App) {
        // Sets 0x800, which is in every per-field guard. The next pass therefore rereads all ten
        // observables from the new item and moves each listener registration to the new item's
        // objects.
        this.mApp = App;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateRegistration in executeBindings, so case 3 is
        // maskAlpha and case 0 is appName. Each handler marks only its own field's bit, and a true
        // return makes the base class request a rebind. An index here and its updateRegistration
        // call must change together, or the cast fails.
        switch (localFieldId) {
            case 0 :
                return onChangeAppAppName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeAppShowMoreFlag((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeAppShowControlMode((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeAppMaskAlpha((androidx.databinding.ObservableFloat) object, fieldId);
            case 4 :
                return onChangeAppShowCooperationFlag((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeAppShowRamdiskFlag((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeAppShowAppIcon((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeAppShowVoiceFlag((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeAppShowXSpace((androidx.databinding.ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeAppShowActivitiesNews((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAppAppName(androidx.databinding.ObservableField<java.lang.String> AppAppName, int fieldId) {
        // fieldId 0 is the whole-value notice an observable sends when it is set. Other ids are
        // ignored and return false, so no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppShowMoreFlag(androidx.databinding.ObservableBoolean AppShowMoreFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppShowControlMode(androidx.databinding.ObservableBoolean AppShowControlMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 drives both the alpha of six views and whether three of them accept taps.
     */
    private boolean onChangeAppMaskAlpha(androidx.databinding.ObservableFloat AppMaskAlpha, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppShowCooperationFlag(androidx.databinding.ObservableBoolean AppShowCooperationFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppShowRamdiskFlag(androidx.databinding.ObservableBoolean AppShowRamdiskFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppShowAppIcon(androidx.databinding.ObservableBoolean AppShowAppIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppShowVoiceFlag(androidx.databinding.ObservableBoolean AppShowVoiceFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppShowXSpace(androidx.databinding.ObservableBoolean AppShowXSpace, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppShowActivitiesNews(androidx.databinding.ObservableBoolean AppShowActivitiesNews, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot of the flags for this pass. Bits added later to this local copy stay within
        // this pass.
        long dirtyFlags = 0;
        int appShowMoreFlag2AppShowMoreFlagVISIBLEAppShowMoreFlagGONEViewVISIBLEViewGONE = 0;
        // Takes and clears the flags under the lock. A change that arrives while views are being
        // updated sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The item and listener are read once, so the whole pass works on one item even if a
        // setter runs meanwhile.
        com.mivarex.gamelauncher.ui.home.HomeItemClickListener itemClick = mItemClick;
        androidx.databinding.ObservableField<String> appAppName = null;
        com.mivarex.gamelauncher.data.AppInfoItem app = mApp;
        androidx.databinding.ObservableBoolean appShowMoreFlag = null;
        androidx.databinding.ObservableBoolean appShowRamdiskFlag = null;
        float appMaskAlpha = 0f;
        java.lang.String appAppNameGet = null;
        androidx.databinding.ObservableFloat appMaskAlpha1 = null;
        androidx.databinding.ObservableBoolean appShowCooperationFlag = null;
        int appShowControlMode2AppShowControlModeVISIBLEAppShowControlModeGONEViewVISIBLEViewGONE = 0;
        int appShowActivitiesNews2AppShowActivitiesNewsVISIBLEAppShowActivitiesNewsGONEViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableBoolean appShowVoiceFlag = null;
        androidx.databinding.ObservableBoolean appShowAppIcon = null;
        boolean appShowRamdiskFlagGet = false;
        androidx.databinding.ObservableBoolean appShowXSpace = null;
        androidx.databinding.ObservableBoolean appShowControlMode = null;
        float appMaskAlphaGetFloat1 = 0f;
        int appShowRamdiskFlag2AppShowRamdiskFlagVISIBLEAppShowRamdiskFlagGONEViewVISIBLEViewGONE = 0;
        int appShowXSpace2AppShowXSpaceVISIBLEAppShowXSpaceGONEViewVISIBLEViewGONE = 0;
        int appShowAppIcon2AppShowAppIconVISIBLEAppShowAppIconGONEViewVISIBLEViewGONE = 0;
        boolean appShowMoreFlagGet = false;
        boolean appShowAppIconGet = false;
        boolean appMaskAlphaGetFloat0ViewOnClickListenerApp = false;
        int appShowVoiceFlag2AppShowVoiceFlagVISIBLEAppShowVoiceFlagGONEViewVISIBLEViewGONE = 0;
        boolean appShowControlModeGet = false;
        int appShowCooperationFlag2AppShowCooperationFlagVISIBLEAppShowCooperationFlagGONEViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableBoolean appShowActivitiesNews = null;
        boolean appShowCooperationFlagGet = false;
        boolean appShowVoiceFlagGet = false;
        boolean appShowXSpaceGet = false;
        boolean appShowActivitiesNewsGet = false;

        // 0x1bff is every bit except 0x400, so a listener change alone reads no item fields.
        if ((dirtyFlags & 0x1bffL) != 0) {
                        // Each block tests its own field bit together with 0x800 and 0x1000. For
                        // example, a new item (0x800) enters all ten blocks, while a maskAlpha
                        // change (0x8) enters only the block guarded by 0x1808.
                        if ((dirtyFlags & 0x1801L) != 0) {
                                if (app != null) {
                                    // read app.appName
                                    appAppName = app.getAppName();
                                }
                                // Runs even when the item is null. Registering null drops the
                                // listener on the previous item's field, so the old item no longer
                                // triggers rebinds here.
                                updateRegistration(0, appAppName);


                                // A null item or a null field leaves the text null, so the name is
                                // cleared rather than left showing the previous item.
                                if (appAppName != null) {
                                    // read app.appName.get()
                                    appAppNameGet = appAppName.get();
                                }
                        }
                        if ((dirtyFlags & 0x1802L) != 0) {
                                if (app != null) {
                                    // read app.showMoreFlag
                                    appShowMoreFlag = app.getShowMoreFlag();
                                }
                                // Index 1 must match case 1 in onFieldChange, which casts the
                                // object to ObservableBoolean.
                                updateRegistration(1, appShowMoreFlag);


                                // With no item or no flag the value stays false, so the more
                                // button ends up GONE.
                                if (appShowMoreFlag != null) {
                                    // read app.showMoreFlag.get()
                                    appShowMoreFlagGet = appShowMoreFlag.get();
                                }
                            if((dirtyFlags & 0x1802L) != 0) {
                                if(appShowMoreFlagGet) {
                                        dirtyFlags |= 0x4000000L;
                                }
                                else {
                                        dirtyFlags |= 0x2000000L;
                                }
                            }


                                // read app.showMoreFlag.get() ? View.VISIBLE : View.GONE
                                appShowMoreFlag2AppShowMoreFlagVISIBLEAppShowMoreFlagGONEViewVISIBLEViewGONE = ((appShowMoreFlagGet) ? android.view.View.VISIBLE : android.view.View.GONE);
                        }
                        // Same pattern for showControlMode: its bit 0x4 with the item and full
                        // bits, and registration index 2.
                        if ((dirtyFlags & 0x1804L) != 0) {
                                if (app != null) {
                                    // read app.showControlMode
                                    appShowControlMode = app.getShowControlMode();
                                }
                                updateRegistration(2, appShowControlMode);


                                if (appShowControlMode != null) {
                                    // read app.showControlMode.get()
                                    appShowControlModeGet = appShowControlMode.get();
                                }
                            if((dirtyFlags & 0x1804L) != 0) {
                                if(appShowControlModeGet) {
                                        dirtyFlags |= 0x40000L;
                                }
                                else {
                                        dirtyFlags |= 0x20000L;
                                }
                            }


                                // read app.showControlMode.get() ? View.VISIBLE : View.GONE
                                appShowControlMode2AppShowControlModeVISIBLEAppShowControlModeGONEViewVISIBLEViewGONE = ((appShowControlModeGet) ? android.view.View.VISIBLE : android.view.View.GONE);
                        }
                        // Worked values: maskAlpha 0.3 gives view alpha 0.7 with taps enabled. 0.5
                        // gives alpha 0.5 with taps disabled, because the test is strictly below
                        // 0.5.
                        if ((dirtyFlags & 0x1808L) != 0) {
                                if (app != null) {
                                    // read app.maskAlpha
                                    appMaskAlpha1 = app.getMaskAlpha();
                                }
                                updateRegistration(3, appMaskAlpha1);


                                // With no item or no maskAlpha the value stays 0, which gives full
                                // opacity 1.0 and leaves taps enabled, since 0 is below 0.5.
                                if (appMaskAlpha1 != null) {
                                    // read app.maskAlpha.get()
                                    appMaskAlpha = appMaskAlpha1.get();
                                }


                                // read app.maskAlpha.get() < 0.5f
                                appMaskAlphaGetFloat0ViewOnClickListenerApp = (appMaskAlpha) < (0.5f);
                                // read 1.0f - app.maskAlpha.get()
                                appMaskAlphaGetFloat1 = (1.0f) - (appMaskAlpha);
                        }
                        // Decides whether the slot 4 container is shown; its listener registration
                        // uses index 4.
                        if ((dirtyFlags & 0x1810L) != 0) {
                                if (app != null) {
                                    // read app.showCooperationFlag
                                    appShowCooperationFlag = app.getShowCooperationFlag();
                                }
                                updateRegistration(4, appShowCooperationFlag);


                                if (appShowCooperationFlag != null) {
                                    // read app.showCooperationFlag.get()
                                    appShowCooperationFlagGet = appShowCooperationFlag.get();
                                }
                            if((dirtyFlags & 0x1810L) != 0) {
                                if(appShowCooperationFlagGet) {
                                        dirtyFlags |= 0x400000L;
                                }
                                else {
                                        dirtyFlags |= 0x200000L;
                                }
                            }


                                // read app.showCooperationFlag.get() ? View.VISIBLE : View.GONE
                                appShowCooperationFlag2AppShowCooperationFlagVISIBLEAppShowCooperationFlagGONEViewVISIBLEViewGONE = ((appShowCooperationFlagGet) ? android.view.View.VISIBLE : android.view.View.GONE);
                        }
                        // Decides whether ramdiskFlag is shown, under bit 0x20 and registration
                        // index 5.
                        if ((dirtyFlags & 0x1820L) != 0) {
                                if (app != null) {
                                    // read app.showRamdiskFlag
                                    appShowRamdiskFlag = app.getShowRamdiskFlag();
                                }
                                updateRegistration(5, appShowRamdiskFlag);


                                if (appShowRamdiskFlag != null) {
                                    // read app.showRamdiskFlag.get()
                                    appShowRamdiskFlagGet = appShowRamdiskFlag.get();
                                }
                            if((dirtyFlags & 0x1820L) != 0) {
                                if(appShowRamdiskFlagGet) {
                                        dirtyFlags |= 0x10000000L;
                                }
                                else {
                                        dirtyFlags |= 0x8000000L;
                                }
                            }


                                // read app.showRamdiskFlag.get() ? View.VISIBLE : View.GONE
                                appShowRamdiskFlag2AppShowRamdiskFlagVISIBLEAppShowRamdiskFlagGONEViewVISIBLEViewGONE = ((appShowRamdiskFlagGet) ? android.view.View.VISIBLE : android.view.View.GONE);
                        }
                        // Decides whether the app icon is shown. The icon is not faded by
                        // maskAlpha.
                        if ((dirtyFlags & 0x1840L) != 0) {
                                if (app != null) {
                                    // read app.showAppIcon
                                    appShowAppIcon = app.getShowAppIcon();
                                }
                                updateRegistration(6, appShowAppIcon);


                                if (appShowAppIcon != null) {
                                    // read app.showAppIcon.get()
                                    appShowAppIconGet = appShowAppIcon.get();
                                }
                            if((dirtyFlags & 0x1840L) != 0) {
                                if(appShowAppIconGet) {
                                        dirtyFlags |= 0x10000L;
                                }
                                else {
                                        dirtyFlags |= 0x8000L;
                                }
                            }


                                // read app.showAppIcon.get() ? View.VISIBLE : View.GONE
                                appShowAppIcon2AppShowAppIconVISIBLEAppShowAppIconGONEViewVISIBLEViewGONE = ((appShowAppIconGet) ? android.view.View.VISIBLE : android.view.View.GONE);
                        }
                        // Decides whether the voice icon is shown. The voice icon keeps its
                        // listener and clickability regardless of maskAlpha.
                        if ((dirtyFlags & 0x1880L) != 0) {
                                if (app != null) {
                                    // read app.showVoiceFlag
                                    appShowVoiceFlag = app.getShowVoiceFlag();
                                }
                                updateRegistration(7, appShowVoiceFlag);


                                if (appShowVoiceFlag != null) {
                                    // read app.showVoiceFlag.get()
                                    appShowVoiceFlagGet = appShowVoiceFlag.get();
                                }
                            if((dirtyFlags & 0x1880L) != 0) {
                                if(appShowVoiceFlagGet) {
                                        dirtyFlags |= 0x100000L;
                                }
                                else {
                                        dirtyFlags |= 0x80000L;
                                }
                            }


                                // read app.showVoiceFlag.get() ? View.VISIBLE : View.GONE
                                appShowVoiceFlag2AppShowVoiceFlagVISIBLEAppShowVoiceFlagGONEViewVISIBLEViewGONE = ((appShowVoiceFlagGet) ? android.view.View.VISIBLE : android.view.View.GONE);
                        }
                        // Decides whether appXspace is shown. appXspace is also faded by maskAlpha
                        // below.
                        if ((dirtyFlags & 0x1900L) != 0) {
                                if (app != null) {
                                    // read app.showXSpace
                                    appShowXSpace = app.getShowXSpace();
                                }
                                updateRegistration(8, appShowXSpace);


                                if (appShowXSpace != null) {
                                    // read app.showXSpace.get()
                                    appShowXSpaceGet = appShowXSpace.get();
                                }
                            if((dirtyFlags & 0x1900L) != 0) {
                                if(appShowXSpaceGet) {
                                        dirtyFlags |= 0x1000000L;
                                }
                                else {
                                        dirtyFlags |= 0x800000L;
                                }
                            }


                                // read app.showXSpace.get() ? View.VISIBLE : View.GONE
                                appShowXSpace2AppShowXSpaceVISIBLEAppShowXSpaceGONEViewVISIBLEViewGONE = ((appShowXSpaceGet) ? android.view.View.VISIBLE : android.view.View.GONE);
                        }
                        // Decides whether layoutFlipper is shown, under bit 0x200 and registration
                        // index 9.
                        if ((dirtyFlags & 0x1a00L) != 0) {
                                if (app != null) {
                                    // read app.showActivitiesNews
                                    appShowActivitiesNews = app.getShowActivitiesNews();
                                }
                                updateRegistration(9, appShowActivitiesNews);


                                if (appShowActivitiesNews != null) {
                                    // read app.showActivitiesNews.get()
                                    appShowActivitiesNewsGet = appShowActivitiesNews.get();
                                }
                            if((dirtyFlags & 0x1a00L) != 0) {
                                if(appShowActivitiesNewsGet) {
                                        dirtyFlags |= 0x4000L;
                                }
                                else {
                                        dirtyFlags |= 0x2000L;
                                }
                            }


                                // read app.showActivitiesNews.get() ? View.VISIBLE : View.GONE
                                appShowActivitiesNews2AppShowActivitiesNewsVISIBLEAppShowActivitiesNewsGONEViewVISIBLEViewGONE = ((appShowActivitiesNewsGet) ? android.view.View.VISIBLE : android.view.View.GONE);
                        }
        }
        // Applies the computed values. Each view update uses the same mask as the block that
        // computed its value, so views whose inputs did not change are left alone.
        if ((dirtyFlags & 0x1880L) != 0) {

            this.ivVoiceMode.setVisibility(appShowVoiceFlag2AppShowVoiceFlagVISIBLEAppShowVoiceFlagGONEViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1840L) != 0) {

            this.appIcon.setVisibility(appShowAppIcon2AppShowAppIconVISIBLEAppShowAppIconGONEViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1802L) != 0) {

            this.more.setVisibility(appShowMoreFlag2AppShowMoreFlagVISIBLEAppShowMoreFlagGONEViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1801L) != 0) {

            // The adapter compares with the current text and skips the set when it is unchanged.
            TextViewBindingAdapter.setText(this.appName, appAppNameGet);
        }
        // Only a full invalidation attaches these two listeners. Unlike the three below, they do
        // not depend on maskAlpha.
        if ((dirtyFlags & 0x1000L) != 0) {

            this.appWallpaper.setOnClickListener(mCallback25);
            this.ivVoiceMode.setOnClickListener(mCallback28);
        }
        if ((dirtyFlags & 0x1900L) != 0) {

            this.appXspace.setVisibility(appShowXSpace2AppShowXSpaceVISIBLEAppShowXSpaceGONEViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1808L) != 0) {

            // setAlpha exists from API level 11, so older platforms skip the fading but still get
            // the tap gating below.
            if(getBuildSdkInt() >= 11) {
                // One value fades six views. appIcon, appWallpaper, ivVoiceMode and layoutFlipper
                // keep their alpha.
                this.appName.setAlpha(appMaskAlphaGetFloat1);
                this.appXspace.setAlpha(appMaskAlphaGetFloat1);
                this.controlModeView.setAlpha(appMaskAlphaGetFloat1);
                this.mboundView4.setAlpha(appMaskAlphaGetFloat1);
                this.more.setAlpha(appMaskAlphaGetFloat1);
                this.ramdiskFlag.setAlpha(appMaskAlphaGetFloat1);
            }
            // views are only clickable while the mask alpha is below 0.5
            ViewBindingAdapter.setOnClick(this.controlModeView, mCallback29, appMaskAlphaGetFloat0ViewOnClickListenerApp);
            // The adapter attaches the listener and then sets clickable to the flag, so at 0.5 or
            // above the listener stays attached but the view takes no taps.
            ViewBindingAdapter.setOnClick(this.mboundView4, mCallback26, appMaskAlphaGetFloat0ViewOnClickListenerApp);
            ViewBindingAdapter.setOnClick(this.more, mCallback27, appMaskAlphaGetFloat0ViewOnClickListenerApp);
        }
        if ((dirtyFlags & 0x1804L) != 0) {

            // controlModeView is hidden only by showControlMode; a high maskAlpha disables its
            // taps but keeps it visible.
            this.controlModeView.setVisibility(appShowControlMode2AppShowControlModeVISIBLEAppShowControlModeGONEViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1820L) != 0) {

            // ramdiskFlag gets visibility here and alpha above, but no listener.
            this.ramdiskFlag.setVisibility(appShowRamdiskFlag2AppShowRamdiskFlagVISIBLEAppShowRamdiskFlagGONEViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1810L) != 0) {

            // The slot 4 container shows only when showCooperationFlag is true, and is also faded
            // and gated by maskAlpha above.
            this.mboundView4.setVisibility(appShowCooperationFlag2AppShowCooperationFlagVISIBLEAppShowCooperationFlagGONEViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1a00L) != 0) {

            // layoutFlipper follows showActivitiesNews. viewFlipper itself is never updated here.
            this.layoutFlipper.setVisibility(appShowActivitiesNews2AppShowActivitiesNewsVISIBLEAppShowActivitiesNewsGONEViewVISIBLEViewGONE);
        }
    }
    /**
     * Receives the source id of the listener that fired. It reads mApp and mItemClick at tap time,
     * so a tap uses the current item even before executeBindings runs, and it does nothing while
     * no listener is set.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        switch(sourceId) {
            // Id 3: the more button, forwarded with the item to onMoreClick.
            case 3: {
                // localize variables for thread safety
                // app
                com.mivarex.gamelauncher.data.AppInfoItem app = mApp;
                // itemClick
                com.mivarex.gamelauncher.ui.home.HomeItemClickListener itemClick = mItemClick;
                // itemClick != null
                boolean itemClickJavaLangObjectNull = false;



                itemClickJavaLangObjectNull = (itemClick) != (null);
                if (itemClickJavaLangObjectNull) {



                    itemClick.onMoreClick(callbackArg_0, app);
                }
                break;
            }
            // Id 2: the slot 4 container, forwarded with the item to onCooperationAppClick.
            case 2: {
                // localize variables for thread safety
                // itemClick != null
                boolean itemClickJavaLangObjectNull = false;
                // app
                com.mivarex.gamelauncher.data.AppInfoItem app = mApp;
                // itemClick
                com.mivarex.gamelauncher.ui.home.HomeItemClickListener itemClick = mItemClick;



                itemClickJavaLangObjectNull = (itemClick) != (null);
                if (itemClickJavaLangObjectNull) {



                    itemClick.onCooperationAppClick(callbackArg_0, app);
                }
                break;
            }
            // Id 5: controlModeView, forwarded with the item to onControlModeClick.
            case 5: {
                // localize variables for thread safety
                // itemClick != null
                boolean itemClickJavaLangObjectNull = false;
                // app
                com.mivarex.gamelauncher.data.AppInfoItem app = mApp;
                // itemClick
                com.mivarex.gamelauncher.ui.home.HomeItemClickListener itemClick = mItemClick;



                itemClickJavaLangObjectNull = (itemClick) != (null);
                if (itemClickJavaLangObjectNull) {



                    itemClick.onControlModeClick(callbackArg_0, app);
                }
                break;
            }
            // Id 4: the voice icon. Only the tapped view is passed, not the item.
            case 4: {
                // localize variables for thread safety
                // itemClick != null
                boolean itemClickJavaLangObjectNull = false;
                // itemClick
                com.mivarex.gamelauncher.ui.home.HomeItemClickListener itemClick = mItemClick;



                itemClickJavaLangObjectNull = (itemClick) != (null);
                if (itemClickJavaLangObjectNull) {



                    itemClick.onVoiceIconClick(callbackArg_0);
                }
                break;
            }
            // Id 1: the wallpaper image, forwarded to the listener's general onClick.
            case 1: {
                // localize variables for thread safety
                // app
                com.mivarex.gamelauncher.data.AppInfoItem app = mApp;
                // itemClick != null
                boolean itemClickJavaLangObjectNull = false;
                // itemClick
                com.mivarex.gamelauncher.ui.home.HomeItemClickListener itemClick = mItemClick;



                itemClickJavaLangObjectNull = (itemClick) != (null);
                if (itemClickJavaLangObjectNull) {



                    // The item is passed as is and may be null if none has been set yet.
                    itemClick.onClick(callbackArg_0, app);
                }
                break;
            }
        }
    }
}
