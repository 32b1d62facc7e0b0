package com.mivarex.gamelauncher.view.widget;

import android.content.Context;

import miuix.popupwidget.widget.DropDownSingleChoiceMenu;

/**
 * The drop-down single choice menu of the settings pages, opened from an anchor view; it takes
 * the launcher's theme from the context it is built with.
 */
public class MySingleChoiceMenu extends DropDownSingleChoiceMenu {

    public MySingleChoiceMenu(Context context) {
        super(context);
    }
}
