/*
 * Callback that receives the function id of a clicked tab.
 */
package com.mivarex.gamedock.tab;

public interface TabClickListener {
    void onTabClick(int position);
}
