/*
 * Binds one list row to an AppInfoItem and a HomeItemClickListener: it pushes the item's eleven
 * observable values into view visibility, alpha, rotation, pivot and text, and routes five click
 * sources back to the listener. Setters and observable-change handlers only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock and touches only the views whose bits are set. Registrations made during executeBindings
 * tie each observable to a slot 0-10, so a later set() on it flows through onFieldChange to its
 * bit. Click handlers read mApp and mItemClick when the click happens, not at bind time.
 */
package com.mivarex.gamelauncher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.R;

/**
 * Implements the callback Listener so each OnClickListener built in the constructor can hand its
 * numeric source id back to _internalCallbackOnClick.
 */
public class ListItemLayout2BindingImpl extends ListItemLayout2Binding implements com.mivarex.gamelauncher.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings receives null for this argument.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps four view ids to the binding slots 13-16; these views are found by id, while slots
        // 0-12 are the tagged views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.item_bg, 13);
        sViewsWithIds.put(R.id.cut_group_wallpaper, 14);
        sViewsWithIds.put(R.id.cooperation_tips, 15);
        sViewsWithIds.put(R.id.view_flipper, 16);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView5;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    /**
     * mapBindings walks the root and fills a 17-entry array (indices 0-16) with the views this
     * binding uses; the private constructor then casts each entry into the base class fields.
     */
    public ListItemLayout2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ListItemLayout2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 11 is the count of observable slots, matching cases 0-10 in onFieldChange; the order of
        // the casts must match the base constructor's parameter order or the wrong view lands in a
        // field.
        super(bindingComponent, root, 11
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[15]
            , (gxd.widget.CardRelativeLayout) bindings[1]
            , (gxd.widget.CardRelativeLayout) bindings[14]
            , (android.view.View) bindings[13]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[6]
            , (android.view.View) bindings[12]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ViewFlipper) bindings[16]
            );
        // Clears the tags on the thirteen views in slots 0-12 once they have been mapped; the
        // id-located views in slots 13-16 are left as they are.
        this.appIcon.setTag(null);
        this.appName.setTag(null);
        this.appWallpaper.setTag(null);
        this.appXspace.setTag(null);
        this.contentLayout.setTag(null);
        this.controlModeView.setTag(null);
        this.cutGroupItemBg.setTag(null);
        this.ivVoiceMode.setTag(null);
        this.layoutFlipper.setTag(null);
        this.maskView.setTag(null);
        // Slot 5 is not passed to the base constructor, so this class keeps its own reference; it
        // receives the cooperation click, its own visibility and the foreground alpha.
        this.mboundView5 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.more.setTag(null);
        this.ramdiskFlag.setTag(null);
        // Links the root view back to this binding so the binding can be looked up from the view
        // later.
        setRootTag(root);
        // listeners
        mCallback2 = new com.mivarex.gamelauncher.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.mivarex.gamelauncher.generated.callback.OnClickListener(this, 1);
        mCallback5 = new com.mivarex.gamelauncher.generated.callback.OnClickListener(this, 5);
        mCallback4 = new com.mivarex.gamelauncher.generated.callback.OnClickListener(this, 4);
        mCallback3 = new com.mivarex.gamelauncher.generated.callback.OnClickListener(this, 3);
        // Requests the first full bind; it must follow the listener creation above, because that
        // bind attaches mCallback1 and mCallback4 under bit 0x2000.
        invalidateAll();
    }

    /**
     * Replaces the flags with bit 13 alone rather than OR-ing it in; that is enough for a full
     * refresh because every value mask in executeBindings includes 0x2000, and the wallpaper and
     * voice-icon listeners are attached only under that bit.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set, including the bit from the constructor's invalidateAll
     * until the first bind consumes it; executeBindings zeroes the field as it starts.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches on variable id: 4 goes to setItemClick and 1 to setApp, the same ids those
     * setters pass to notifyPropertyChanged; any other id returns false and changes nothing, while
     * a value of the wrong type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // itemClick
        if (4 == variableId) {
            setItemClick((com.mivarex.gamelauncher.ui.home.HomeItemClickListener) variable);
        }
        // app
        else if (1 == variableId) {
            setApp((com.mivarex.gamelauncher.data.AppInfoItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the listener and sets bit 11, which no view update in executeBindings tests; the
     * click handlers read mItemClick at click time, so a new listener takes effect without any
     * view being rebound.
     */
    @Override
    public void setItemClick(@Nullable com.mivarex.gamelauncher.ui.home.HomeItemClickListener ItemClick) {
        this.mItemClick = ItemClick;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    /**
     * Stores the item and sets bit 12, which every value mask from 0x3001 to 0x3400 includes, so
     * the next bind rereads all eleven observables of the new item and moves each registration
     * from the old item's observable to the new one.
     */
    @Override
    public void setApp(@Nullable com.mivarex.gamelauncher.data.AppInfoItem App) {
        this.mApp = App;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateRegistration in executeBindings; each case casts to
     * the type registered in that slot, so slot numbers here and there must stay in step. Unknown
     * slots return false and cause no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAppPivotX((androidx.databinding.ObservableFloat) object, fieldId);
            case 1 :
                return onChangeAppAppName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeAppShowControlMode((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeAppMaskAlpha((androidx.databinding.ObservableFloat) object, fieldId);
            case 4 :
                return onChangeAppRotationY((androidx.databinding.ObservableFloat) object, fieldId);
            case 5 :
                return onChangeAppShowCooperationFlag((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeAppShowRamdiskFlag((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeAppShowAppIcon((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeAppShowVoiceFlag((androidx.databinding.ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeAppShowXSpace((androidx.databinding.ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeAppShowActivitiesNews((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Each of these handlers reacts only to fieldId 0, the id an observable reports when its whole
     * value changes, and sets the single dirty bit for its property (here 0x1, pivotX); returning
     * true lets the base class schedule a rebind.
     */
    private boolean onChangeAppPivotX(androidx.databinding.ObservableFloat AppPivotX, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1, bit 0x2: a new app name only reruns the text section and the setText call.
     */
    private boolean onChangeAppAppName(androidx.databinding.ObservableField<java.lang.String> AppAppName, int fieldId) {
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
     * Slot 3, bit 0x8: one maskAlpha change updates eight alphas and three clickable states at
     * once.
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
    private boolean onChangeAppRotationY(androidx.databinding.ObservableFloat AppRotationY, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppShowCooperationFlag(androidx.databinding.ObservableBoolean AppShowCooperationFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppShowRamdiskFlag(androidx.databinding.ObservableBoolean AppShowRamdiskFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppShowAppIcon(androidx.databinding.ObservableBoolean AppShowAppIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppShowVoiceFlag(androidx.databinding.ObservableBoolean AppShowVoiceFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppShowXSpace(androidx.databinding.ObservableBoolean AppShowXSpace, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10, the last one, bit 0x400: gates only the visibility of layoutFlipper.
     */
    private boolean onChangeAppShowActivitiesNews(androidx.databinding.ObservableBoolean AppShowActivitiesNews, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases: first it computes values for each dirty section, then it applies them to
     * views under the same masks. The snapshot-and-zero inside one lock means a change arriving
     * mid-bind sets fresh bits and triggers another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mApp is read once into a local so every section works from the same item even if setApp
        // runs during the bind.
        com.mivarex.gamelauncher.data.AppInfoItem App = mApp;
        // These defaults only reach a view when App or one of its observables is null inside a
        // section that runs: floats stay 0, the name stays null, and booleans read false and so
        // give GONE.
        float appPivotXGet = 0;
        java.lang.String appAppNameGet = null;
        int appShowControlModeViewVISIBLEViewGONE = 0;
        float appMaskAlphaGet = 0;
        float oneMinusAppMaskAlphaGet = 0;
        boolean appMaskAlphaGetLessThan05f = false;
        float appRotationYGet = 0;
        int appShowCooperationFlagViewVISIBLEViewGONE = 0;
        int appShowRamdiskFlagViewVISIBLEViewGONE = 0;
        int appShowAppIconViewVISIBLEViewGONE = 0;
        int appShowVoiceFlagViewVISIBLEViewGONE = 0;
        int appShowXSpaceViewVISIBLEViewGONE = 0;
        int appShowActivitiesNewsViewVISIBLEViewGONE = 0;

        // 0x37ff covers bits 0-10 plus 12 and 13, meaning any observable, a new app or a full
        // invalidate; it excludes bit 11, so a lone setItemClick skips all value work.
        if ((dirtyFlags & 0x37ffL) != 0) {

            // Each section's mask is its own bit OR 0x1000 (app) OR 0x2000 (all). For example,
            // after setApp the flags are 0x1000, so every section runs; after only showXSpace
            // changes they are 0x200, so only the 0x3200 section runs.
            if ((dirtyFlags & 0x3001L) != 0) {
                androidx.databinding.ObservableFloat appPivotX = null;
                if (App != null) {
                    // read App.pivotX
                    appPivotX = App.getPivotX();
                }
                // Moves slot 0 to the current observable, or clears it when App is null, so later
                // set() calls on the new observable reach onFieldChange case 0 and the old item's
                // observable stops doing so.
                updateRegistration(0, appPivotX);
                if (appPivotX != null) {
                    // read App.pivotX.get()
                    appPivotXGet = appPivotX.get();
                }
            }
            if ((dirtyFlags & 0x3002L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> appAppName = null;
                if (App != null) {
                    // read App.appName
                    appAppName = App.getAppName();
                }
                updateRegistration(1, appAppName);
                if (appAppName != null) {
                    // read App.appName.get()
                    appAppNameGet = appAppName.get();
                }
            }
            if ((dirtyFlags & 0x3004L) != 0) {
                androidx.databinding.ObservableBoolean appShowControlMode = null;
                boolean appShowControlModeGet = false;
                if (App != null) {
                    // read App.showControlMode
                    appShowControlMode = App.getShowControlMode();
                }
                updateRegistration(2, appShowControlMode);
                if (appShowControlMode != null) {
                    // read App.showControlMode.get()
                    appShowControlModeGet = appShowControlMode.get();
                }
                if ((dirtyFlags & 0x3004L) != 0) {
                    if (appShowControlModeGet) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                // read App.showControlMode.get() ? View.VISIBLE : View.GONE
                appShowControlModeViewVISIBLEViewGONE = ((appShowControlModeGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Derives three values from one read: maskAlpha 0.3 gives mask alpha 0.3, foreground
            // alpha 0.7 and clickable true; 0.5 gives alpha 0.5 and 0.5 with clickable false,
            // since the test is strictly below 0.5.
            if ((dirtyFlags & 0x3008L) != 0) {
                androidx.databinding.ObservableFloat appMaskAlpha = null;
                if (App != null) {
                    // read App.maskAlpha
                    appMaskAlpha = App.getMaskAlpha();
                }
                updateRegistration(3, appMaskAlpha);
                if (appMaskAlpha != null) {
                    // read App.maskAlpha.get()
                    appMaskAlphaGet = appMaskAlpha.get();
                }
                // read App.maskAlpha.get() < 0.5f
                appMaskAlphaGetLessThan05f = appMaskAlphaGet < 0.5f;
                // read 1.0f - App.maskAlpha.get()
                oneMinusAppMaskAlphaGet = 1.0f - appMaskAlphaGet;
            }
            if ((dirtyFlags & 0x3010L) != 0) {
                androidx.databinding.ObservableFloat appRotationY = null;
                if (App != null) {
                    // read App.rotationY
                    appRotationY = App.getRotationY();
                }
                updateRegistration(4, appRotationY);
                if (appRotationY != null) {
                    // read App.rotationY.get()
                    appRotationYGet = appRotationY.get();
                }
            }
            if ((dirtyFlags & 0x3020L) != 0) {
                androidx.databinding.ObservableBoolean appShowCooperationFlag = null;
                boolean appShowCooperationFlagGet = false;
                if (App != null) {
                    // read App.showCooperationFlag
                    appShowCooperationFlag = App.getShowCooperationFlag();
                }
                updateRegistration(5, appShowCooperationFlag);
                if (appShowCooperationFlag != null) {
                    // read App.showCooperationFlag.get()
                    appShowCooperationFlagGet = appShowCooperationFlag.get();
                }
                if ((dirtyFlags & 0x3020L) != 0) {
                    if (appShowCooperationFlagGet) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
                // read App.showCooperationFlag.get() ? View.VISIBLE : View.GONE
                appShowCooperationFlagViewVISIBLEViewGONE = ((appShowCooperationFlagGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x3040L) != 0) {
                androidx.databinding.ObservableBoolean appShowRamdiskFlag = null;
                boolean appShowRamdiskFlagGet = false;
                if (App != null) {
                    // read App.showRamdiskFlag
                    appShowRamdiskFlag = App.getShowRamdiskFlag();
                }
                updateRegistration(6, appShowRamdiskFlag);
                if (appShowRamdiskFlag != null) {
                    // read App.showRamdiskFlag.get()
                    appShowRamdiskFlagGet = appShowRamdiskFlag.get();
                }
                if ((dirtyFlags & 0x3040L) != 0) {
                    if (appShowRamdiskFlagGet) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }
                // read App.showRamdiskFlag.get() ? View.VISIBLE : View.GONE
                appShowRamdiskFlagViewVISIBLEViewGONE = ((appShowRamdiskFlagGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x3080L) != 0) {
                androidx.databinding.ObservableBoolean appShowAppIcon = null;
                boolean appShowAppIconGet = false;
                if (App != null) {
                    // read App.showAppIcon
                    appShowAppIcon = App.getShowAppIcon();
                }
                updateRegistration(7, appShowAppIcon);
                if (appShowAppIcon != null) {
                    // read App.showAppIcon.get()
                    appShowAppIconGet = appShowAppIcon.get();
                }
                if ((dirtyFlags & 0x3080L) != 0) {
                    if (appShowAppIconGet) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                // read App.showAppIcon.get() ? View.VISIBLE : View.GONE
                appShowAppIconViewVISIBLEViewGONE = ((appShowAppIconGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x3100L) != 0) {
                androidx.databinding.ObservableBoolean appShowVoiceFlag = null;
                boolean appShowVoiceFlagGet = false;
                if (App != null) {
                    // read App.showVoiceFlag
                    appShowVoiceFlag = App.getShowVoiceFlag();
                }
                updateRegistration(8, appShowVoiceFlag);
                if (appShowVoiceFlag != null) {
                    // read App.showVoiceFlag.get()
                    appShowVoiceFlagGet = appShowVoiceFlag.get();
                }
                if ((dirtyFlags & 0x3100L) != 0) {
                    if (appShowVoiceFlagGet) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
                // read App.showVoiceFlag.get() ? View.VISIBLE : View.GONE
                appShowVoiceFlagViewVISIBLEViewGONE = ((appShowVoiceFlagGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x3200L) != 0) {
                androidx.databinding.ObservableBoolean appShowXSpace = null;
                boolean appShowXSpaceGet = false;
                if (App != null) {
                    // read App.showXSpace
                    appShowXSpace = App.getShowXSpace();
                }
                updateRegistration(9, appShowXSpace);
                if (appShowXSpace != null) {
                    // read App.showXSpace.get()
                    appShowXSpaceGet = appShowXSpace.get();
                }
                if ((dirtyFlags & 0x3200L) != 0) {
                    if (appShowXSpaceGet) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }
                // read App.showXSpace.get() ? View.VISIBLE : View.GONE
                appShowXSpaceViewVISIBLEViewGONE = ((appShowXSpaceGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x3400L) != 0) {
                androidx.databinding.ObservableBoolean appShowActivitiesNews = null;
                boolean appShowActivitiesNewsGet = false;
                if (App != null) {
                    // read App.showActivitiesNews
                    appShowActivitiesNews = App.getShowActivitiesNews();
                }
                updateRegistration(10, appShowActivitiesNews);
                if (appShowActivitiesNews != null) {
                    // read App.showActivitiesNews.get()
                    appShowActivitiesNewsGet = appShowActivitiesNews.get();
                }
                if ((dirtyFlags & 0x3400L) != 0) {
                    if (appShowActivitiesNewsGet) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                // read App.showActivitiesNews.get() ? View.VISIBLE : View.GONE
                appShowActivitiesNewsViewVISIBLEViewGONE = ((appShowActivitiesNewsGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3080L) != 0) {

            // Applies each computed visibility only when its own mask is dirty, so unchanged views
            // are not touched.
            this.appIcon.setVisibility(appShowAppIconViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x3008L) != 0) {

            // View.setAlpha exists from API 11; below that level the alphas are skipped but the
            // click wiring after this block still runs.
            if (getBuildSdkInt() >= 11) {

                this.appName.setAlpha(oneMinusAppMaskAlphaGet);
                this.appXspace.setAlpha(oneMinusAppMaskAlphaGet);
                this.controlModeView.setAlpha(oneMinusAppMaskAlphaGet);
                this.cutGroupItemBg.setAlpha(oneMinusAppMaskAlphaGet);
                // The mask view takes maskAlpha itself while every other view takes its
                // complement, so raising the mask fades the row's content in step.
                this.maskView.setAlpha(appMaskAlphaGet);
                this.mboundView5.setAlpha(oneMinusAppMaskAlphaGet);
                this.more.setAlpha(oneMinusAppMaskAlphaGet);
                this.ramdiskFlag.setAlpha(oneMinusAppMaskAlphaGet);
            }
            // clickable only while the mask is mostly transparent
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.controlModeView, mCallback5, appMaskAlphaGetLessThan05f);
            // setOnClick assigns the listener first and then setClickable, so the computed flag
            // overrides the clickable state that assigning a listener turns on; with no app,
            // maskAlpha reads 0 and the views stay clickable.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView5, mCallback2, appMaskAlphaGetLessThan05f);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.more, mCallback3, appMaskAlphaGetLessThan05f);
        }
        if ((dirtyFlags & 0x3002L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.appName, appAppNameGet);
        }
        // Runs only after invalidateAll; these two listeners depend on neither app nor itemClick,
        // so they are attached once and never swapped.
        if ((dirtyFlags & 0x2000L) != 0) {

            this.appWallpaper.setOnClickListener(mCallback1);
            this.ivVoiceMode.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x3200L) != 0) {

            this.appXspace.setVisibility(appShowXSpaceViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x3010L) != 0) {

            // View.setRotationY also needs API 11, so the rotation is skipped on older levels.
            if (getBuildSdkInt() >= 11) {
                this.contentLayout.setRotationY(appRotationYGet);
            }
        }
        if ((dirtyFlags & 0x3001L) != 0) {

                // pivotX is applied through a static helper on AppListFragment2 instead of a
                // direct view setter.
                com.mivarex.gamelauncher.ui.home.AppListFragment2.setViewPivotX(this.contentLayout, appPivotXGet);
        }
        if ((dirtyFlags & 0x3004L) != 0) {

            this.controlModeView.setVisibility(appShowControlModeViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x3100L) != 0) {

            this.ivVoiceMode.setVisibility(appShowVoiceFlagViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x3400L) != 0) {

            this.layoutFlipper.setVisibility(appShowActivitiesNewsViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x3020L) != 0) {

            // mboundView5 is shown only while showCooperationFlag is true; when hidden it cannot
            // deliver the cooperation click either.
            this.mboundView5.setVisibility(appShowCooperationFlagViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x3040L) != 0) {

            this.ramdiskFlag.setVisibility(appShowRamdiskFlagViewVISIBLEViewGONE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // App
        com.mivarex.gamelauncher.data.AppInfoItem app = null;
        // itemClick
        com.mivarex.gamelauncher.ui.home.HomeItemClickListener itemClick = null;
        // ItemClick != null
        boolean itemClickJavaLangObjectNull = false;

        // Source ids are those given to the listeners in the constructor; each case reads the
        // fields at click time and does nothing when no listener is set, though mApp is passed
        // through even when it is null.
        switch(sourceId) {
            // Source 1 is appWallpaper, which is wired only under bit 0x2000 and is not gated by
            // maskAlpha.
            case 1: {
                // app
                app = mApp;
                // itemClick
                itemClick = mItemClick;


                itemClickJavaLangObjectNull = (itemClick) != (null);
                if (itemClickJavaLangObjectNull) {




                    itemClick.onClick(callbackArg_0, app);
                }
                break;
            }
            // Source 2 is mboundView5, clickable only while maskAlpha is below 0.5.
            case 2: {
                // app
                app = mApp;
                // itemClick
                itemClick = mItemClick;


                itemClickJavaLangObjectNull = (itemClick) != (null);
                if (itemClickJavaLangObjectNull) {




                    itemClick.onCooperationAppClick(callbackArg_0, app);
                }
                break;
            }
            // Source 3 is the more view, under the same maskAlpha gate as source 2.
            case 3: {
                // app
                app = mApp;
                // itemClick
                itemClick = mItemClick;


                itemClickJavaLangObjectNull = (itemClick) != (null);
                if (itemClickJavaLangObjectNull) {




                    itemClick.onMoreClick(callbackArg_0, app);
                }
                break;
            }
            // Source 4 is ivVoiceMode; unlike the other cases it passes only the view, not the
            // item.
            case 4: {
                // itemClick
                itemClick = mItemClick;


                itemClickJavaLangObjectNull = (itemClick) != (null);
                if (itemClickJavaLangObjectNull) {

                    itemClick.onVoiceIconClick(callbackArg_0);
                }
                break;
            }
            // Source 5 is controlModeView, gated by maskAlpha like sources 2 and 3.
            case 5: {
                // app
                app = mApp;
                // itemClick
                itemClick = mItemClick;


                itemClickJavaLangObjectNull = (itemClick) != (null);
                if (itemClickJavaLangObjectNull) {




                    itemClick.onControlModeClick(callbackArg_0, app);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): app.pivotX
        flag 1 (0x2L): app.appName
        flag 2 (0x4L): app.showControlMode
        flag 3 (0x8L): app.maskAlpha
        flag 4 (0x10L): app.rotationY
        flag 5 (0x20L): app.showCooperationFlag
        flag 6 (0x40L): app.showRamdiskFlag
        flag 7 (0x80L): app.showAppIcon
        flag 8 (0x100L): app.showVoiceFlag
        flag 9 (0x200L): app.showXSpace
        flag 10 (0x400L): app.showActivitiesNews
        flag 11 (0x800L): itemClick
        flag 12 (0x1000L): app
        flag 13 (0x2000L): null
        flag 14 (0x4000L): app.showActivitiesNews.get() ? View.VISIBLE : View.GONE
        flag 15 (0x8000L): app.showActivitiesNews.get() ? View.VISIBLE : View.GONE
        flag 16 (0x10000L): app.showAppIcon.get() ? View.VISIBLE : View.GONE
        flag 17 (0x20000L): app.showAppIcon.get() ? View.VISIBLE : View.GONE
        flag 18 (0x40000L): app.showControlMode.get() ? View.VISIBLE : View.GONE
        flag 19 (0x80000L): app.showControlMode.get() ? View.VISIBLE : View.GONE
        flag 20 (0x100000L): app.showVoiceFlag.get() ? View.VISIBLE : View.GONE
        flag 21 (0x200000L): app.showVoiceFlag.get() ? View.VISIBLE : View.GONE
        flag 22 (0x400000L): app.showCooperationFlag.get() ? View.VISIBLE : View.GONE
        flag 23 (0x800000L): app.showCooperationFlag.get() ? View.VISIBLE : View.GONE
        flag 24 (0x1000000L): app.showXSpace.get() ? View.VISIBLE : View.GONE
        flag 25 (0x2000000L): app.showXSpace.get() ? View.VISIBLE : View.GONE
        flag 26 (0x4000000L): app.showRamdiskFlag.get() ? View.VISIBLE : View.GONE
        flag 27 (0x8000000L): app.showRamdiskFlag.get() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
