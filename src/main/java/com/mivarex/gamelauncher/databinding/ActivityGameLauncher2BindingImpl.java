/*
 * Binds the views of a game launcher screen to five observable sources: network signal, the
 * launcher model, a tab controller, a time model and battery status. Each setter stores its
 * source, sets a dirty bit and requests a rebind. Each observable field read during binding is
 * registered under a local id from 0 to 20, and its change callback sets the matching low bit.
 * executeBindings takes and clears the mask, recomputes only the sections whose masks overlap it,
 * and then pushes the values into views and static adapters. The tab radio group also writes its
 * checked id back into the tab controller.
 */
package com.mivarex.gamelauncher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.mivarex.gamelauncher.R;

/**
 * Holds the dirty mask, the inverse tab listener and the one bound view that has no field in the
 * superclass. The other view fields, such as batteryDigit and tabContainer, are filled by the
 * superclass constructor from the mapped array.
 */
public class ActivityGameLauncher2BindingImpl extends ActivityGameLauncher2Binding {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives the views that have ids but no bound values slots 14 to 38 in the bindings array.
     * Slots 0 to 13 are filled by mapBindings from the views marked for binding, so the
     * constructor reads from both ranges.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Each index must be unique and below the 39 passed to mapBindings. Moving a view to
        // another index also means changing the matching cast in the constructor's argument list.
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id here must exist in the layout the root was inflated from.
        sViewsWithIds.put(R.id.main_wallpaper, 14);
        sViewsWithIds.put(R.id.mask_top, 15);
        sViewsWithIds.put(R.id.game_list_container, 16);
        sViewsWithIds.put(R.id.original_parent, 17);
        sViewsWithIds.put(R.id.exit_view, 18);
        sViewsWithIds.put(R.id.setting, 19);
        sViewsWithIds.put(R.id.diving_view, 20);
        sViewsWithIds.put(R.id.battery_image, 21);
        sViewsWithIds.put(R.id.signal_view, 22);
        sViewsWithIds.put(R.id.wifi_data_view, 23);
        sViewsWithIds.put(R.id.net_type_view, 24);
        sViewsWithIds.put(R.id.tab_previous, 25);
        sViewsWithIds.put(R.id.tab_next, 26);
        sViewsWithIds.put(R.id.tab_previous_anim_view, 27);
        sViewsWithIds.put(R.id.tab_next_anim_view, 28);
        sViewsWithIds.put(R.id.btn_end, 29);
        sViewsWithIds.put(R.id.peripheral_download_progress, 30);
        sViewsWithIds.put(R.id.peripheral_download_progress_text, 31);
        sViewsWithIds.put(R.id.empty_container, 32);
        sViewsWithIds.put(R.id.lottie_empty, 33);
        sViewsWithIds.put(R.id.tv_hint1, 34);
        sViewsWithIds.put(R.id.tv_hint2, 35);
        sViewsWithIds.put(R.id.layout_animation, 36);
        sViewsWithIds.put(R.id.first_frame, 37);
        sViewsWithIds.put(R.id.home_guide, 38);
    }
    // views
    @NonNull
    private final com.mivarex.gamelauncher.statusbar.NetSignalView mboundView9;
    /**
     * This is the write-back half of the tab binding. When the radio group reports a new checked
     * id, the id is copied into tab.checkedId. That set fires onChangeTabCheckedId, which sets bit
     * 0x200 and queues a rebind in which setCheckId receives the same value. When there is no tab
     * or no checkedId field, the view's value is dropped.
     */
    private InverseBindingListener tabContainercheckedIdChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of tab.checkedId
            //         is tab.checkedId.set((int) callbackArg_0)
            int tabCheckedId = ((int) (com.mivarex.gamelauncher.view.RadioGroupWithBackground.getCheckedId(tabContainer)));
            // localize variables for thread safety
            // tab
            com.mivarex.gamelauncher.viewmodel.TabController tab = mTab;
            // tab.checkedId
            androidx.databinding.ObservableInt tabCheckedId2 = null;
            // tab != null
            boolean tabJavaLangObjectNull = false;

            // mTab was read once into a local, so a concurrent setTab cannot swap the object
            // between the null check and the write.
            tabJavaLangObjectNull = (tab) != (null);
            if (tabJavaLangObjectNull) {
                tabCheckedId2 = tab.getCheckedId();
                if (tabCheckedId2 != null) {
                    tabCheckedId2.set(((int) (tabCheckedId)));
                }
            }
        }
    };
    /**
     * Starts with every bit set, but the constructor's invalidateAll immediately narrows it to the
     * full-rebind bit. Bits 0 to 20 match the local field ids, bits 21 to 25 match the five
     * variables, and bit 26 (0x4000000) means a full rebind. Reads and writes happen under this
     * object's monitor.
     */
    private long mDirtyFlags = -1;

    /**
     * Unpacks the mapped array into the superclass fields. Each cast must match the view type in
     * the layout, or construction throws ClassCastException.
     */
    private ActivityGameLauncher2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 21 is the number of observable slots, local ids 0 to 20, that updateRegistration and
        // onFieldChange share. Observing another field needs a new id, a higher count here and a
        // new case in onFieldChange.
        super(bindingComponent, root, 21
                , (android.widget.ImageView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (com.mivarex.gamelauncher.statusbar.BatteryMeterIconView) bindings[21]
                , (com.mivarex.gamelauncher.statusbar.BatteryMeterView) bindings[6]
                , (com.mivarex.gamelauncher.view.ImageWithRedPoint) bindings[29]
                , (com.airbnb.lottie.LottieAnimationView) bindings[20]
                , (android.widget.LinearLayout) bindings[32]
                , (com.mivarex.gamelauncher.view.widget.MyExitView) bindings[18]
                , (android.widget.ImageView) bindings[37]
                , (android.widget.FrameLayout) bindings[16]
                , (android.widget.FrameLayout) bindings[38]
                , (android.widget.ImageView) bindings[11]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
                , (com.airbnb.lottie.LottieAnimationView) bindings[33]
                , (com.mivarex.gamelauncher.dynamicui.Wallpaper) bindings[14]
                , (android.view.View) bindings[15]
                , (android.widget.ImageView) bindings[24]
                , (com.mivarex.gamelauncher.ui.home.originality.OriginalityViewGroup) bindings[17]
                , (com.mivarex.gamelauncher.view.SharkProgressView) bindings[30]
                , (android.widget.TextView) bindings[31]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.ImageView) bindings[19]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.ImageView) bindings[22]
                , (com.mivarex.gamelauncher.view.RadioGroupWithBackground) bindings[10]
                , (android.widget.ImageView) bindings[26]
                , (android.widget.ImageView) bindings[28]
                , (android.widget.ImageView) bindings[25]
                , (android.widget.ImageView) bindings[27]
                , (android.widget.TextView) bindings[1]
                , (android.view.View) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[34]
                , (android.widget.TextView) bindings[35]
                , (android.widget.TextView) bindings[13]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[23]
        );
        // Clears the tags that mapBindings used to find the bound views, which leaves each view's
        // tag free for other code.
        this.batteryChargeImage.setTag(null);
        this.batteryDigit.setTag(null);
        this.batteryMeterView.setTag(null);
        this.ivMiss.setTag(null);
        // Slot 9 has no superclass field, so it is kept here for the net signal adapter calls at
        // the end of executeBindings.
        this.mboundView9 = (com.mivarex.gamelauncher.statusbar.NetSignalView) bindings[9];
        this.mboundView9.setTag(null);
        this.rootView.setTag(null);
        this.sharkmanLogo.setTag(null);
        this.tabContainer.setTag(null);
        this.tabTitle.setTag(null);
        this.taskCenterUnread.setTag(null);
        this.taskCenterView.setTag(null);
        this.time.setTag(null);
        this.tvMiss.setTag(null);
        this.userCenter.setTag(null);
        // setRootTag links the root back to this binding. invalidateAll then queues the first full
        // bind, so views receive default values even before any variable is set.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Public entry point. mapBindings walks the root and fills a 39-slot array (indexes 0 to 38),
     * which the private constructor then unpacks.
     */
    public ActivityGameLauncher2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }

    /**
     * Forces every section to rerun and every observable to be registered again.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough, because every section mask in executeBindings includes 0x4000000.
            // Any bits already pending are replaced, which loses nothing, because the full bind
            // covers them.
            mDirtyFlags = 0x4000000L;
        }
        // requestRebind schedules executeBindings instead of running it here, so several setter
        // calls in a row lead to one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including those from field callbacks, means executeBindings still has
            // work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes each numeric id to its typed setter. A value of the wrong type makes the cast throw
     * ClassCastException. An unknown id returns false, so the caller can tell that nothing was
     * applied.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (13 == variableId) {
            setNetSignal((com.mivarex.gamelauncher.statusbar.NetSignalState) variable);
        } else if (14 == variableId) {
            setGameLauncherModel((com.mivarex.gamelauncher.viewmodel.GameLauncherViewModel) variable);
        } else if (11 == variableId) {
            setTab((com.mivarex.gamelauncher.viewmodel.TabController) variable);
        } else if (16 == variableId) {
            setTimeViewModel((com.mivarex.gamelauncher.viewmodel.TimeViewModel) variable);
        } else if (8 == variableId) {
            setBatteryStatus((com.mivarex.gamelauncher.statusbar.BatteryStatus) variable);
        } else {
            // Nothing is stored for an unknown id, and the dirty mask stays unchanged.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setNetSignal(@Nullable com.mivarex.gamelauncher.statusbar.NetSignalState NetSignal) {
        // The field is stored before the bit is set, so the pass that the bit triggers reads the
        // new object. Bit 0x200000 reruns all six net signal sections, which register listeners on
        // the new object's fields in place of the old ones.
        this.mNetSignal = NetSignal;
        synchronized (this) {
            mDirtyFlags |= 0x200000L;
        }
        // Notifies this binding's own listeners using the same id that setVariable routes to
        // setNetSignal.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setGameLauncherModel(@Nullable com.mivarex.gamelauncher.viewmodel.GameLauncherViewModel GameLauncherModel) {
        // Bit 0x400000 reruns every model section, including the missed-call logic that also
        // depends on the tab.
        this.mGameLauncherModel = GameLauncherModel;
        synchronized (this) {
            mDirtyFlags |= 0x400000L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setTab(@Nullable com.mivarex.gamelauncher.viewmodel.TabController Tab) {
        // Bit 0x800000 reruns the tab sections. It also appears in the missed-call and logo masks,
        // because both depend on the checked tab.
        this.mTab = Tab;
        synchronized (this) {
            mDirtyFlags |= 0x800000L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setTimeViewModel(@Nullable com.mivarex.gamelauncher.viewmodel.TimeViewModel TimeViewModel) {
        // Bit 0x1000000 affects only the time text section.
        this.mTimeViewModel = TimeViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1000000L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setBatteryStatus(@Nullable com.mivarex.gamelauncher.statusbar.BatteryStatus BatteryStatus) {
        // Bit 0x2000000 reruns every battery section, including the power save pair that feeds
        // onPowerSaveChanged.
        this.mBatteryStatus = BatteryStatus;
        synchronized (this) {
            mDirtyFlags |= 0x2000000L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was passed to updateRegistration when the observable was
        // read. Each case casts to the type registered under that slot and returns whether it
        // marked work.
        switch (localFieldId) {
            case 0:
                return onChangeGameLauncherModelUserScore((androidx.databinding.ObservableLong) object, fieldId);
            case 1:
                return onChangeBatteryStatusMCharging((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2:
                return onChangeGameLauncherModelMainTitle((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 3:
                return onChangeGameLauncherModelIsLogin((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4:
                return onChangeBatteryStatusMQuickCharging((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5:
                return onChangeGameLauncherModelTaskBackground((androidx.databinding.ObservableInt) object, fieldId);
            case 6:
                return onChangeNetSignalWifiLevel((androidx.databinding.ObservableInt) object, fieldId);
            case 7:
                return onChangeGameLauncherModelMissedCallCount((androidx.databinding.ObservableInt) object, fieldId);
            case 8:
                return onChangeNetSignalWifiActiveState((androidx.databinding.ObservableInt) object, fieldId);
            case 9:
                return onChangeTabCheckedId((androidx.databinding.ObservableInt) object, fieldId);
            case 10:
                return onChangeTabTabList((androidx.databinding.ObservableField<java.util.ArrayList<com.mivarex.gamelauncher.viewmodel.TabController.TabBean>>) object, fieldId);
            case 11:
                return onChangeBatteryStatusMPowerSave((androidx.databinding.ObservableBoolean) object, fieldId);
            case 12:
                return onChangeNetSignalWifiEnable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 13:
                return onChangeNetSignalMobileType((androidx.databinding.ObservableInt) object, fieldId);
            case 14:
                return onChangeTimeViewModelTimeString((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 15:
                return onChangeNetSignalMobileEnable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 16:
                return onChangeGameLauncherModelAvatar((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 17:
                return onChangeBatteryStatusMLevel((androidx.databinding.ObservableInt) object, fieldId);
            case 18:
                return onChangeNetSignalMobileLevel((androidx.databinding.ObservableInt) object, fieldId);
            case 19:
                return onChangeGameLauncherModelShowTaskUnread((androidx.databinding.ObservableBoolean) object, fieldId);
            case 20:
                return onChangeBatteryStatusMExtremePowerSave((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        // An id outside 0 to 20 was never registered, so the change is ignored.
        return false;
    }

    private boolean onChangeGameLauncherModelUserScore(androidx.databinding.ObservableLong GameLauncherModelUserScore, int fieldId) {
        // fieldId 0 is the whole-value notice that ObservableLong, ObservableInt,
        // ObservableBoolean and ObservableField send on set. Any other property id is ignored and
        // returns false.
        if (fieldId == 0) {
            synchronized (this) {
                // Each handler sets bit 1 << localFieldId. For example, id 0 sets 0x1 and id 20
                // sets 0x100000, and every section mask tests the bits of the ids it reads.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBatteryStatusMCharging(androidx.databinding.ObservableBoolean BatteryStatusMCharging, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Charging is slot 1 (bit 0x2). It feeds both the visibility of the two battery
                // views and batteryUpdate.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeGameLauncherModelMainTitle(androidx.databinding.ObservableField<java.lang.Integer> GameLauncherModelMainTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Only a whole-value change of mainTitle arrives here. The text is then reread and
                // passed as a resource id.
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeGameLauncherModelIsLogin(androidx.databinding.ObservableBoolean GameLauncherModelIsLogin, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBatteryStatusMQuickCharging(androidx.databinding.ObservableBoolean BatteryStatusMQuickCharging, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeGameLauncherModelTaskBackground(androidx.databinding.ObservableInt GameLauncherModelTaskBackground, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeNetSignalWifiLevel(androidx.databinding.ObservableInt NetSignalWifiLevel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeGameLauncherModelMissedCallCount(androidx.databinding.ObservableInt GameLauncherModelMissedCallCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x80 reruns the missed-call section, which updates the tvMiss text and the
                // visibility of three views.
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeNetSignalWifiActiveState(androidx.databinding.ObservableInt NetSignalWifiActiveState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Also fires after the inverse listener writes a value that came from the radio group.
     */
    private boolean onChangeTabCheckedId(androidx.databinding.ObservableInt TabCheckedId, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Fires only when set replaces the list. Changing the same ArrayList in place sends no notice
     * through this field, and ObservableField.set skips a reference equal to the current one.
     */
    private boolean onChangeTabTabList(androidx.databinding.ObservableField<java.util.ArrayList<com.mivarex.gamelauncher.viewmodel.TabController.TabBean>> TabTabList, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBatteryStatusMPowerSave(androidx.databinding.ObservableBoolean BatteryStatusMPowerSave, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x800 reruns the power save section, which decides whether the extreme field
                // is read at all.
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeNetSignalWifiEnable(androidx.databinding.ObservableBoolean NetSignalWifiEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeNetSignalMobileType(androidx.databinding.ObservableInt NetSignalMobileType, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTimeViewModelTimeString(androidx.databinding.ObservableField<java.lang.String> TimeViewModelTimeString, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x4000 reruns the time text section alone.
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeNetSignalMobileEnable(androidx.databinding.ObservableBoolean NetSignalMobileEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeGameLauncherModelAvatar(androidx.databinding.ObservableField<java.lang.String> GameLauncherModelAvatar, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBatteryStatusMLevel(androidx.databinding.ObservableInt BatteryStatusMLevel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x20000 feeds both the percent text and batteryUpdate.
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeNetSignalMobileLevel(androidx.databinding.ObservableInt NetSignalMobileLevel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeGameLauncherModelShowTaskUnread(androidx.databinding.ObservableBoolean GameLauncherModelShowTaskUnread, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBatteryStatusMExtremePowerSave(androidx.databinding.ObservableBoolean BatteryStatusMExtremePowerSave, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x100000 is in the power save mask. A change here therefore rechecks
                // mPowerSave first and reads this field only when mPowerSave is false.
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases: it computes every needed value from the sources, then writes each value
     * to the views under the same mask that produced it.
     */
    @Override
    protected void executeBindings() {
        // Takes and clears the pending bits under the lock. A change that arrives while the views
        // are updating sets fresh bits and schedules another pass, so it is not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variables are copied to locals once, so a setter on another thread cannot change
        // them halfway through the pass.
        com.mivarex.gamelauncher.statusbar.NetSignalState netSignal = mNetSignal;
        com.mivarex.gamelauncher.viewmodel.GameLauncherViewModel gameLauncherModel = mGameLauncherModel;
        com.mivarex.gamelauncher.viewmodel.TabController tab = mTab;
        com.mivarex.gamelauncher.viewmodel.TimeViewModel timeViewModel = mTimeViewModel;
        com.mivarex.gamelauncher.statusbar.BatteryStatus batteryStatus = mBatteryStatus;
        // These defaults reach the adapters when a source or its field is null: zero for ints and
        // false for booleans.
        int netSignalWifiLevelGet = 0;
        int netSignalMobileTypeGet = 0;
        boolean netSignalWifiEnableGet = false;
        int netSignalWifiActiveStateGet = 0;
        boolean netSignalMobileEnableGet = false;
        int netSignalMobileLevelGet = 0;

        // For example, a change to wifiLevel sets only bit 0x40 (local id 6). 0x424b140 overlaps
        // it, and of the six inner masks only 0x4200040 does, so only wifiLevel is reread and only
        // the wifiLevel adapter runs.
        if ((dirtyFlags & 0x424b140L) != 0) {
            if ((dirtyFlags & 0x4200040L) != 0) {
                androidx.databinding.ObservableInt netSignalWifiLevel = null;
                if (netSignal != null) {
                    // read netSignal.wifiLevel
                    netSignalWifiLevel = netSignal.wifiLevel;
                }
                // updateRegistration moves the listener for slot 6 onto this observable, or
                // removes it when the value is null. Later set calls on it then reach
                // onChangeNetSignalWifiLevel.
                updateRegistration(6, netSignalWifiLevel);
                if (netSignalWifiLevel != null) {
                    // read netSignal.wifiLevel.get()
                    netSignalWifiLevelGet = netSignalWifiLevel.get();
                }
            }
            if ((dirtyFlags & 0x4200100L) != 0) {
                androidx.databinding.ObservableInt netSignalWifiActiveState = null;
                if (netSignal != null) {
                    // read netSignal.wifiActiveState
                    netSignalWifiActiveState = netSignal.wifiActiveState;
                }
                // Slot 8 matches the onFieldChange case whose cast expects an ObservableInt, and
                // the two must stay in step.
                updateRegistration(8, netSignalWifiActiveState);
                if (netSignalWifiActiveState != null) {
                    // read netSignal.wifiActiveState.get()
                    netSignalWifiActiveStateGet = netSignalWifiActiveState.get();
                }
            }
            // wifiEnable is registered under slot 12 and its value is read here.
            if ((dirtyFlags & 0x4201000L) != 0) {
                androidx.databinding.ObservableBoolean netSignalWifiEnable = null;
                if (netSignal != null) {
                    // read netSignal.wifiEnable
                    netSignalWifiEnable = netSignal.wifiEnable;
                }
                updateRegistration(12, netSignalWifiEnable);
                if (netSignalWifiEnable != null) {
                    // read netSignal.wifiEnable.get()
                    netSignalWifiEnableGet = netSignalWifiEnable.get();
                }
            }
            // Slot 13 (bit 0x2000) feeds setMobileType.
            if ((dirtyFlags & 0x4202000L) != 0) {
                androidx.databinding.ObservableInt netSignalMobileType = null;
                if (netSignal != null) {
                    // read netSignal.mobileType
                    netSignalMobileType = netSignal.mobileType;
                }
                updateRegistration(13, netSignalMobileType);
                if (netSignalMobileType != null) {
                    // read netSignal.mobileType.get()
                    netSignalMobileTypeGet = netSignalMobileType.get();
                }
            }
            // Slot 15 (bit 0x8000) feeds mobileEnable.
            if ((dirtyFlags & 0x4208000L) != 0) {
                androidx.databinding.ObservableBoolean netSignalMobileEnable = null;
                if (netSignal != null) {
                    // read netSignal.mobileEnable
                    netSignalMobileEnable = netSignal.mobileEnable;
                }
                updateRegistration(15, netSignalMobileEnable);
                if (netSignalMobileEnable != null) {
                    // read netSignal.mobileEnable.get()
                    netSignalMobileEnableGet = netSignalMobileEnable.get();
                }
            }
            // Slot 18 (bit 0x40000) feeds mobileLevel.
            if ((dirtyFlags & 0x4240000L) != 0) {
                androidx.databinding.ObservableInt netSignalMobileLevel = null;
                if (netSignal != null) {
                    // read netSignal.mobileLevel
                    netSignalMobileLevel = netSignal.mobileLevel;
                }
                updateRegistration(18, netSignalMobileLevel);
                if (netSignalMobileLevel != null) {
                    // read netSignal.mobileLevel.get()
                    netSignalMobileLevelGet = netSignalMobileLevel.get();
                }
            }
        }

        // The missed-call results computed in this block are read later, in the tab section and
        // the logo section.
        long gameLauncherModelUserScoreGet = 0;
        int gameLauncherModelMainTitleGet = 0;
        boolean gameLauncherModelIsLoginGet = false;
        java.lang.String gameLauncherModelAvatarGet = null;
        int gameLauncherModelTaskBackgroundGet = 0;
        int gameLauncherModelMissedCallCountGet = 0;
        boolean gameLauncherModelMissedCallCountGet99 = false;
        boolean gameLauncherModelMissedCallCountGetInt0 = false;
        int gameLauncherModelShowTaskUnreadVisibility = 0;
        // Mask 0x4c902ad combines the model bits with the tab bits 0x800000 and 0x200. The
        // missed-call section has to rerun when the checked tab changes too.
        if ((dirtyFlags & 0x4c902adL) != 0) {
            if ((dirtyFlags & 0x4400001L) != 0) {
                androidx.databinding.ObservableLong gameLauncherModelUserScore = null;
                if (gameLauncherModel != null) {
                    // read gameLauncherModel.userScore
                    gameLauncherModelUserScore = gameLauncherModel.getUserScore();
                }
                // Registering null when there is no model stops observation of the previous
                // model's score field.
                updateRegistration(0, gameLauncherModelUserScore);
                if (gameLauncherModelUserScore != null) {
                    // read gameLauncherModel.userScore.get()
                    gameLauncherModelUserScoreGet = gameLauncherModelUserScore.get();
                }
            }
            if ((dirtyFlags & 0x4400004L) != 0) {
                androidx.databinding.ObservableField<java.lang.Integer> gameLauncherModelMainTitle = null;
                if (gameLauncherModel != null) {
                    // read gameLauncherModel.mainTitle
                    gameLauncherModelMainTitle = gameLauncherModel.getMainTitle();
                }
                // Registered even when null, so that a previous model's title field stops being
                // observed.
                updateRegistration(2, gameLauncherModelMainTitle);
                // read gameLauncherModel.mainTitle.get()
                gameLauncherModelMainTitleGet = androidx.databinding.ViewDataBinding.safeUnbox(gameLauncherModelMainTitle != null ? gameLauncherModelMainTitle.get() : null);
            }
            // isLogin and avatar share one section and one mask, so a change to either rereads
            // both. avatarChanged needs both values at once.
            if ((dirtyFlags & 0x4410008L) != 0) {
                androidx.databinding.ObservableBoolean gameLauncherModelIsLogin = null;
                androidx.databinding.ObservableField<java.lang.String> gameLauncherModelAvatar = null;
                if (gameLauncherModel != null) {
                    // read gameLauncherModel.isLogin
                    gameLauncherModelIsLogin = gameLauncherModel.getIsLogin();
                    // read gameLauncherModel.avatar
                    gameLauncherModelAvatar = gameLauncherModel.getAvatar();
                }
                updateRegistration(3, gameLauncherModelIsLogin);
                updateRegistration(16, gameLauncherModelAvatar);
                if (gameLauncherModelIsLogin != null) {
                    // read gameLauncherModel.isLogin.get()
                    gameLauncherModelIsLoginGet = gameLauncherModelIsLogin.get();
                }
                if (gameLauncherModelAvatar != null) {
                    // read gameLauncherModel.avatar.get()
                    gameLauncherModelAvatarGet = gameLauncherModelAvatar.get();
                }
            }
            // taskBackground is slot 5. Its value is used as a background resource id.
            if ((dirtyFlags & 0x4400020L) != 0) {
                androidx.databinding.ObservableInt gameLauncherModelTaskBackground = null;
                if (gameLauncherModel != null) {
                    // read gameLauncherModel.taskBackground
                    gameLauncherModelTaskBackground = gameLauncherModel.getTaskBackground();
                }
                updateRegistration(5, gameLauncherModelTaskBackground);
                if (gameLauncherModelTaskBackground != null) {
                    // read gameLauncherModel.taskBackground.get()
                    gameLauncherModelTaskBackgroundGet = gameLauncherModelTaskBackground.get();
                }
            }
            // Runs for changes to the model, the tab, the missed count or the checked id. The
            // visibility computed later needs the count even when only the tab moved.
            if ((dirtyFlags & 0x4c00280L) != 0) {
                androidx.databinding.ObservableInt gameLauncherModelMissedCallCount = null;
                if (gameLauncherModel != null) {
                    // read gameLauncherModel.missedCallCount
                    gameLauncherModelMissedCallCount = gameLauncherModel.getMissedCallCount();
                }
                // Registered under slot 7. onFieldChange casts that slot to ObservableInt.
                updateRegistration(7, gameLauncherModelMissedCallCount);
                if (gameLauncherModelMissedCallCount != null) {
                    // read gameLauncherModel.missedCallCount.get()
                    gameLauncherModelMissedCallCountGet = gameLauncherModelMissedCallCount.get();
                }
                // The over-99 test runs only when the count, the model or a full rebind is
                // pending, never on a change of the tab alone. Its branch bit chooses the text
                // path further down.
                if ((dirtyFlags & 0x4400080L) != 0) {
                    // read gameLauncherModel.missedCallCount.get() > 99
                    gameLauncherModelMissedCallCountGet99 = (gameLauncherModelMissedCallCountGet > 99);
                    // For example, a count of 150 sets 0x10000000000, which skips the plain number
                    // text and leads to 99+. A count of 42 sets 0x8000000000, and the text becomes
                    // 42.
                    if (gameLauncherModelMissedCallCountGet99) {
                        dirtyFlags |= 0x10000000000L;
                    } else {
                        dirtyFlags |= 0x8000000000L;
                    }
                }
                // read gameLauncherModel.missedCallCount.get() > 0
                gameLauncherModelMissedCallCountGetInt0 = (gameLauncherModelMissedCallCountGet > 0);
                if ((dirtyFlags & 0x4c00280L) != 0) {
                    if (gameLauncherModelMissedCallCountGetInt0) {
                        dirtyFlags |= 0x40000000L;
                    } else {
                        dirtyFlags |= 0x20000000L;
                    }
                }
            }
            // GONE rather than INVISIBLE takes the unread badge out of the layout when nothing is
            // unread.
            if ((dirtyFlags & 0x4480000L) != 0) {
                androidx.databinding.ObservableBoolean gameLauncherModelShowTaskUnread = null;
                if (gameLauncherModel != null) {
                    // read gameLauncherModel.showTaskUnread
                    gameLauncherModelShowTaskUnread = gameLauncherModel.getShowTaskUnread();
                }
                updateRegistration(19, gameLauncherModelShowTaskUnread);
                boolean gameLauncherModelShowTaskUnreadGet = false;
                if (gameLauncherModelShowTaskUnread != null) {
                    // read gameLauncherModel.showTaskUnread.get()
                    gameLauncherModelShowTaskUnreadGet = gameLauncherModelShowTaskUnread.get();
                }
                if (gameLauncherModelShowTaskUnreadGet) {
                    dirtyFlags |= 0x1000000000L;
                } else {
                    dirtyFlags |= 0x800000000L;
                }
                // read gameLauncherModel.showTaskUnread.get() ? View.VISIBLE : View.GONE
                gameLauncherModelShowTaskUnreadVisibility = ((gameLauncherModelShowTaskUnreadGet)?(android.view.View.VISIBLE):(android.view.View.GONE));
            }
        }

        int tabCheckedIdGet = 0;
        int missedCallVisibility = 0;
        java.util.ArrayList<com.mivarex.gamelauncher.viewmodel.TabController.TabBean> tabTabListGet = null;
        // Mask 0x4c00680 joins the missed-call inputs with the tab list bit 0x400, which covers
        // the two tab sections below.
        if ((dirtyFlags & 0x4c00680L) != 0) {
            // Reuses the count section's mask 0x4c00280, so the checked id is read whenever the
            // missed-call result might change.
            if ((dirtyFlags & 0x4c00280L) != 0) {
                androidx.databinding.ObservableInt tabCheckedId = null;
                if (tab != null) {
                    // read tab.checkedId
                    tabCheckedId = tab.getCheckedId();
                }
                // Slot 9 is the field that the inverse listener writes, so a user's tap comes back
                // here.
                updateRegistration(9, tabCheckedId);
                if (tabCheckedId != null) {
                    // read tab.checkedId.get()
                    tabCheckedIdGet = tabCheckedId.get();
                }
                // read (tab.checkedId.get() == @id/tab_home) && gameLauncherModel.missedCallCount.get() > 0
                boolean showMissedCall = (tabCheckedIdGet == R.id.tab_home) && gameLauncherModelMissedCallCountGetInt0;
                // For example, with tab_home checked and a count of 3, both missed-call views
                // become VISIBLE. Any other tab, or a count of 0, makes them GONE.
                if (showMissedCall) {
                    dirtyFlags |= 0x4000000000L;
                } else {
                    dirtyFlags |= 0x2000000000L;
                }
                missedCallVisibility = ((showMissedCall)?(android.view.View.VISIBLE):(android.view.View.GONE));
            }
            // The list is read only when the list field, the tab or a full rebind changed. A null
            // list is passed to refreshViews unchanged.
            if ((dirtyFlags & 0x4800400L) != 0) {
                androidx.databinding.ObservableField<java.util.ArrayList<com.mivarex.gamelauncher.viewmodel.TabController.TabBean>> tabTabList = null;
                if (tab != null) {
                    // read tab.tabList
                    tabTabList = tab.getTabList();
                }
                updateRegistration(10, tabTabList);
                if (tabTabList != null) {
                    // read tab.tabList.get()
                    tabTabListGet = tabTabList.get();
                }
            }
        }

        java.lang.String timeViewModelTimeStringGet = null;
        // Time text: a null model or a null field leaves the string null, and the text adapter
        // receives that null.
        if ((dirtyFlags & 0x5004000L) != 0) {
            androidx.databinding.ObservableField<java.lang.String> timeViewModelTimeString = null;
            if (timeViewModel != null) {
                // read timeViewModel.timeString
                timeViewModelTimeString = timeViewModel.getTimeString();
            }
            updateRegistration(14, timeViewModelTimeString);
            if (timeViewModelTimeString != null) {
                // read timeViewModel.timeString.get()
                timeViewModelTimeStringGet = timeViewModelTimeString.get();
            }
        }

        boolean batteryStatusMPowerSaveGet = false;
        java.lang.String batteryStatusMLevelGetString = null;
        int batteryChargeImageResource = 0;
        boolean batteryStatusMChargingGet = false;
        int batteryDigitVisibility = 0;
        int batteryChargeImageVisibility = 0;
        int batteryStatusMLevelGet = 0;
        // Mask 0x6120812 covers the full-rebind bit, the battery variable bit and the five battery
        // field bits.
        if ((dirtyFlags & 0x6120812L) != 0) {
            // Charging and level share one section because batteryUpdate needs both values.
            if ((dirtyFlags & 0x6020002L) != 0) {
                androidx.databinding.ObservableBoolean batteryStatusMCharging = null;
                androidx.databinding.ObservableInt batteryStatusMLevel = null;
                if (batteryStatus != null) {
                    // read batteryStatus.mCharging
                    batteryStatusMCharging = batteryStatus.mCharging;
                    // read batteryStatus.mLevel
                    batteryStatusMLevel = batteryStatus.mLevel;
                }
                // Both slots are registered together, so a change to either field reruns this
                // whole section.
                updateRegistration(1, batteryStatusMCharging);
                updateRegistration(17, batteryStatusMLevel);
                if (batteryStatusMCharging != null) {
                    // read batteryStatus.mCharging.get()
                    batteryStatusMChargingGet = batteryStatusMCharging.get();
                }
                // Mask 0x6000002 covers charging, the battery variable and a full rebind, so a
                // change to the level alone skips the visibility work.
                if ((dirtyFlags & 0x6000002L) != 0) {
                    if (batteryStatusMChargingGet) {
                        dirtyFlags |= 0x10000000L;
                        dirtyFlags |= 0x100000000L;
                    } else {
                        dirtyFlags |= 0x8000000L;
                        dirtyFlags |= 0x80000000L;
                    }
                }
                if (batteryStatusMLevel != null) {
                    // read batteryStatus.mLevel.get()
                    batteryStatusMLevelGet = batteryStatusMLevel.get();
                }
                // Charging swaps the two views. For example, true makes the digit GONE and the
                // charge image VISIBLE, and false does the reverse.
                if ((dirtyFlags & 0x6000002L) != 0) {
                    // read batteryStatus.mCharging.get() ? View.GONE : View.VISIBLE
                    batteryDigitVisibility = ((batteryStatusMChargingGet)?(android.view.View.GONE):(android.view.View.VISIBLE));
                    // read batteryStatus.mCharging.get() ? View.VISIBLE : View.GONE
                    batteryChargeImageVisibility = ((batteryStatusMChargingGet)?(android.view.View.VISIBLE):(android.view.View.GONE));
                }
                // For example, a level of 57 becomes the text 57%. A null field gives 0%.
                if ((dirtyFlags & 0x6020000L) != 0) {
                    // read Integer.toString(batteryStatus.mLevel.get()) + "%"
                    batteryStatusMLevelGetString = java.lang.Integer.toString(batteryStatusMLevelGet) + "%";
                }
            }
            // Quick charging only picks which drawable the charge image gets. Its visibility comes
            // from mCharging.
            if ((dirtyFlags & 0x6000010L) != 0) {
                androidx.databinding.ObservableBoolean batteryStatusMQuickCharging = null;
                if (batteryStatus != null) {
                    // read batteryStatus.mQuickCharging
                    batteryStatusMQuickCharging = batteryStatus.mQuickCharging;
                }
                updateRegistration(4, batteryStatusMQuickCharging);
                boolean batteryStatusMQuickChargingGet = false;
                if (batteryStatusMQuickCharging != null) {
                    // read batteryStatus.mQuickCharging.get()
                    batteryStatusMQuickChargingGet = batteryStatusMQuickCharging.get();
                }
                if (batteryStatusMQuickChargingGet) {
                    dirtyFlags |= 0x100000000000L;
                } else {
                    dirtyFlags |= 0x80000000000L;
                }
                // read batteryStatus.mQuickCharging.get() ? @drawable/svg_charging_quick : @drawable/svg_charging
                batteryChargeImageResource = ((batteryStatusMQuickChargingGet)?(R.drawable.svg_charging_quick):(R.drawable.svg_charging));
            }
            // For example, an mPowerSave of true sets 0x40000000000, and the extreme field is
            // never read. False sets 0x20000000000, which the extreme section below tests.
            if ((dirtyFlags & 0x6100800L) != 0) {
                androidx.databinding.ObservableBoolean batteryStatusMPowerSave = null;
                if (batteryStatus != null) {
                    // read batteryStatus.mPowerSave
                    batteryStatusMPowerSave = batteryStatus.mPowerSave;
                }
                updateRegistration(11, batteryStatusMPowerSave);
                if (batteryStatusMPowerSave != null) {
                    // read batteryStatus.mPowerSave.get()
                    batteryStatusMPowerSaveGet = batteryStatusMPowerSave.get();
                }
                if (batteryStatusMPowerSaveGet) {
                    dirtyFlags |= 0x40000000000L;
                } else {
                    dirtyFlags |= 0x20000000000L;
                }
            }
        }

        boolean tabCheckedIdNotHome = false;
        // Evaluated only on the branch where the count is not positive. When the count is positive
        // the logo is hidden anyway, and this value stays false.
        if ((dirtyFlags & 0x20000000L) != 0) {
            // read tab.checkedId.get() != @id/tab_home
            tabCheckedIdNotHome = (tabCheckedIdGet != R.id.tab_home);
        }
        // The plain number text exists only when the over-99 test ran and was false. Otherwise it
        // is null here and is set below.
        java.lang.String missedCallCountText = (dirtyFlags & 0x8000000000L) != 0 ? java.lang.Integer.toString(gameLauncherModelMissedCallCountGet) : null;
        boolean batteryStatusMExtremePowerSaveGet = false;
        // Read and registered again only on this branch, so powerSaveMode becomes mPowerSave or,
        // when that is false, mExtremePowerSave.
        if ((dirtyFlags & 0x20000000000L) != 0) {
            androidx.databinding.ObservableBoolean batteryStatusMExtremePowerSave = null;
            if (batteryStatus != null) {
                // read batteryStatus.mExtremePowerSave
                batteryStatusMExtremePowerSave = batteryStatus.mExtremePowerSave;
            }
            updateRegistration(20, batteryStatusMExtremePowerSave);
            if (batteryStatusMExtremePowerSave != null) {
                // read batteryStatus.mExtremePowerSave.get()
                batteryStatusMExtremePowerSaveGet = batteryStatusMExtremePowerSave.get();
            }
        }
        int sharkmanLogoVisibility = 0;
        // For example, a count of 0 on tab_home gives false and VISIBLE. A count of 5, or any
        // other tab, hides the logo with GONE.
        if ((dirtyFlags & 0x4c00280L) != 0) {
            // read gameLauncherModel.missedCallCount.get() > 0 ? true : (tab.checkedId.get() != @id/tab_home)
            boolean hideSharkmanLogo = gameLauncherModelMissedCallCountGetInt0 ? true : tabCheckedIdNotHome;
            if (hideSharkmanLogo) {
                dirtyFlags |= 0x400000000L;
            } else {
                dirtyFlags |= 0x200000000L;
            }
            sharkmanLogoVisibility = ((hideSharkmanLogo)?(android.view.View.GONE):(android.view.View.VISIBLE));
        }
        // Text is pushed only when the count, the model or a full rebind is pending. On a change
        // of the tab alone, tvMiss keeps its text and only its visibility changes.
        long missedCallTextFlags = dirtyFlags & 0x4400080L;
        if (missedCallTextFlags != 0) {
            if (gameLauncherModelMissedCallCountGet99) {
                // counts above 99 are shown as "99+"
                missedCallCountText = java.lang.Integer.toString(99) + "+";
            }
        } else {
            missedCallCountText = null;
        }
        // Combines the two power save flags with OR. Outside this mask the result is unused,
        // because onPowerSaveChanged is skipped.
        long powerSaveFlags = dirtyFlags & 0x6100800L;
        // read batteryStatus.mPowerSave.get() ? true : batteryStatus.mExtremePowerSave.get()
        boolean powerSaveMode = powerSaveFlags != 0 ? (batteryStatusMPowerSaveGet ? true : batteryStatusMExtremePowerSaveGet) : false;

        // batch finished
        if ((dirtyFlags & 0x6000010L) != 0) {
            // Each write below is guarded by the mask of the section that computed its value, or
            // by a narrower one, so each view receives a value that was freshly read in this pass.
            com.mivarex.gamelauncher.statusbar.BatteryMeterView.setImageResource(this.batteryChargeImage, batteryChargeImageResource);
        }
        if ((dirtyFlags & 0x6000002L) != 0) {
            // The two visibilities are always written as a pair, so exactly one of the views
            // shows.
            this.batteryChargeImage.setVisibility(batteryChargeImageVisibility);
            this.batteryDigit.setVisibility(batteryDigitVisibility);
        }
        if ((dirtyFlags & 0x6020000L) != 0) {
            // Goes through the text adapter, which takes a null string such as the one from a
            // missing level field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.batteryDigit, batteryStatusMLevelGetString);
        }
        if (powerSaveFlags != 0) {
            // Called for any change to either power save flag, with the combined value.
            com.mivarex.gamelauncher.statusbar.BatteryMeterView.onPowerSaveChanged(this.batteryMeterView, powerSaveMode);
        }
        if ((dirtyFlags & 0x6020002L) != 0) {
            // Level and charging reach the meter together, so a change to either one redraws it
            // with both current values.
            com.mivarex.gamelauncher.statusbar.BatteryMeterView.batteryUpdate(this.batteryMeterView, batteryStatusMLevelGet, batteryStatusMChargingGet);
        }
        if ((dirtyFlags & 0x4c00280L) != 0) {
            this.ivMiss.setVisibility(missedCallVisibility);
            this.sharkmanLogo.setVisibility(sharkmanLogoVisibility);
            this.tvMiss.setVisibility(missedCallVisibility);
        }
        if ((dirtyFlags & 0x4202000L) != 0) {
            // Each net signal adapter receives only its own value, so one changed field calls one
            // adapter on mboundView9.
            com.mivarex.gamelauncher.statusbar.NetSignalView.setMobileType(this.mboundView9, netSignalMobileTypeGet);
        }
        if ((dirtyFlags & 0x4200040L) != 0) {
            com.mivarex.gamelauncher.statusbar.NetSignalView.wifiLevel(this.mboundView9, netSignalWifiLevelGet);
        }
        if ((dirtyFlags & 0x4240000L) != 0) {
            com.mivarex.gamelauncher.statusbar.NetSignalView.mobileLevel(this.mboundView9, netSignalMobileLevelGet);
        }
        if ((dirtyFlags & 0x4201000L) != 0) {
            com.mivarex.gamelauncher.statusbar.NetSignalView.wifiEnable(this.mboundView9, netSignalWifiEnableGet);
        }
        if ((dirtyFlags & 0x4208000L) != 0) {
            com.mivarex.gamelauncher.statusbar.NetSignalView.mobileEnable(this.mboundView9, netSignalMobileEnableGet);
        }
        if ((dirtyFlags & 0x4200100L) != 0) {
            // Receives the int active state, or 0 when the source or field is null.
            com.mivarex.gamelauncher.statusbar.NetSignalView.wifiDataActiveChanged(this.mboundView9, netSignalWifiActiveStateGet);
        }
        if ((dirtyFlags & 0x4800400L) != 0) {
            // refreshViews is called before setCheckId, so in a pass where both changed, the
            // checked id is set after the list.
            com.mivarex.gamelauncher.view.RadioGroupWithBackground.refreshViews(this.tabContainer, tabTabListGet);
        }
        if ((dirtyFlags & 0x4800200L) != 0) {
            // This mask has no model bit. setCheckId runs for changes to the tab or the checked
            // id, even though the id was read in the wider missed-call section.
            com.mivarex.gamelauncher.view.RadioGroupWithBackground.setCheckId(this.tabContainer, tabCheckedIdGet);
        }
        if ((dirtyFlags & 0x4000000L) != 0) {
            // The inverse listener is attached only on a full rebind. That is enough, because it
            // reads mTab afresh at each change.
            com.mivarex.gamelauncher.view.RadioGroupWithBackground.setOnCheckedChangeListener(this.tabContainer, tabContainercheckedIdChanged);
        }
        if ((dirtyFlags & 0x4400004L) != 0) {
            // setText(int) treats the value as a string resource id.
            this.tabTitle.setText(gameLauncherModelMainTitleGet);
        }
        if ((dirtyFlags & 0x4480000L) != 0) {
            // The badge visibility is GONE unless showTaskUnread is true.
            this.taskCenterUnread.setVisibility(gameLauncherModelShowTaskUnreadVisibility);
        }
        if ((dirtyFlags & 0x4400020L) != 0) {
            // The int is a drawable resource id. A 0 from a null model or field clears the
            // background.
            this.taskCenterView.setBackgroundResource(gameLauncherModelTaskBackgroundGet);
        }
        if ((dirtyFlags & 0x4400001L) != 0) {
            // The score goes through a static adapter on the model class instead of a view setter.
            com.mivarex.gamelauncher.viewmodel.GameLauncherViewModel.setScoreText(this.taskCenterView, gameLauncherModelUserScoreGet);
        }
        if ((dirtyFlags & 0x5004000L) != 0) {
            // A null time string reaches the adapter unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.time, timeViewModelTimeStringGet);
        }
        if (missedCallTextFlags != 0) {
            // Receives either the number or 99+, as chosen above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMiss, missedCallCountText);
        }
        if ((dirtyFlags & 0x4410008L) != 0) {
            // Login state and avatar arrive together. With no model they are false and null.
            com.mivarex.gamelauncher.GameLauncher.avatarChanged(this.userCenter, gameLauncherModelIsLoginGet, gameLauncherModelAvatarGet);
        }
    }

}
