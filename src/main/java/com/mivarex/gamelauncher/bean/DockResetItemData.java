/*
 * A plain pair of a title and a summary string for one dock reset item.
 */
package com.mivarex.gamelauncher.bean;

public class DockResetItemData {

    public String title;
    public String summary;

}
