/*
 * Per-app list entry whose observable flags and name a data-binding layout can watch. Calling set
 * on a flag notifies the bound views without rebuilding the item. Because it extends RecyclerItem,
 * each entry also carries the package name and the pivot, mask and rotation values. The getters
 * return the field instances themselves, so binding and any code that calls set share one
 * observable.
 */
package com.mivarex.gamelauncher.data;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

/**
 * Every flag starts false, so a freshly built item shows none of its markers until something sets
 * them.
 */
public class AppInfoItem extends RecyclerItem {
    //协作
    public ObservableBoolean showCooperationFlag = new ObservableBoolean(false);
    // 图标
    public ObservableBoolean showAppIcon = new ObservableBoolean(false);
    public ObservableBoolean showRamdiskFlag = new ObservableBoolean(false);
    // 语音
    public ObservableBoolean showVoiceFlag = new ObservableBoolean(false);
    public ObservableField<String> appName = new ObservableField<>();
    public ObservableBoolean showXSpace = new ObservableBoolean(false);
    //手感模式
    public ObservableBoolean showControlMode = new ObservableBoolean(false);
    public ObservableBoolean showMoreFlag = new ObservableBoolean(false);
    public ObservableBoolean showActivitiesNews = new ObservableBoolean(false);


    public ObservableBoolean getShowCooperationFlag() {
        return showCooperationFlag;
    }

    public ObservableBoolean getShowAppIcon() {
        return showAppIcon;
    }

    public ObservableBoolean getShowRamdiskFlag() {
        return showRamdiskFlag;
    }

    public ObservableBoolean getShowVoiceFlag() {
        return showVoiceFlag;
    }

    public ObservableField<String> getAppName() {
        return appName;
    }

    public ObservableBoolean getShowXSpace() {
        return showXSpace;
    }

    public ObservableBoolean getShowControlMode() {
        return showControlMode;
    }

    public ObservableBoolean getShowMoreFlag() {
        return showMoreFlag;
    }
    public ObservableBoolean getShowActivitiesNews() {
        return showActivitiesNews;
    }

    @Override
    public String toString() {
        // The output includes the inherited pkg and transform values, but showXSpace and
        // showControlMode are not part of it.
        return "AppInfoItem{" +
                "pkg='" + getPkg() + '\'' +
                ", maskAlpha=" + maskAlpha +
                ", pivotX=" + pivotX +
                ", rotationY=" + rotationY +
                ", showCooperationFlag=" + showCooperationFlag +
                ", showAppIcon=" + showAppIcon +
                ", showRamdiskFlag=" + showRamdiskFlag +
                ", showVoiceFlag=" + showVoiceFlag +
                ", showMoreFlag=" + showMoreFlag +
                ", showActivitiesNews=" + showActivitiesNews +
                ", appName=" + appName +
                '}';
    }
}
