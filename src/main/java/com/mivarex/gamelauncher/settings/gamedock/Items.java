/*
 * Holds a list of Item entries in one public field.
 */
package com.mivarex.gamelauncher.settings.gamedock;

import java.util.List;

public class Items {
    public List<Item> monitorBallConfigs;
}
