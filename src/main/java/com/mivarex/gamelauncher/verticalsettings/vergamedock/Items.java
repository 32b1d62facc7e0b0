/*
 * Root object for the monitor JSON: a version plus the monitor entries.
 */
package com.mivarex.gamelauncher.verticalsettings.vergamedock;

import java.util.List;

public class Items {
    public int version;
    public List<Item> monitorBallConfigs;
}
