/*
 * Stand-in for com.mivarex.appupdate_androidx.feature.upgrade.VersionCheckListener, the maker's
 * app update SDK: the answer to a version check.
 */
package com.mivarex.appupdate_androidx.feature.upgrade;

public interface VersionCheckListener {
    void onCheckComplete(boolean isShow, String action);
}
