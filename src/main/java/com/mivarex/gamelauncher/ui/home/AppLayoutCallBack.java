/*
 * Lets a layout report a newly focused position and read the current selection.
 */
package com.mivarex.gamelauncher.ui.home;

public interface AppLayoutCallBack {

    boolean onItemSelectedChanged(int position);

    int getSelectPosition();

}
