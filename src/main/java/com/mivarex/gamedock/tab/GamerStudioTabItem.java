/*
 * Describes one tab: its label string resource, the function id used as its tag and position, and
 * its arrow flag.
 */
package com.mivarex.gamedock.tab;

import androidx.annotation.StringRes;

public class GamerStudioTabItem {
    @StringRes
    public int stringId;
    public int functionId;
    public boolean isArrow;


    public GamerStudioTabItem(@StringRes int stringId, int functionId, boolean isArrow){
        this.stringId = stringId;
        this.functionId = functionId;
        this.isArrow = isArrow;
    }
}
