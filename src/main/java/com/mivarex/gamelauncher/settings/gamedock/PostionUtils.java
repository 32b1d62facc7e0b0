/*
 * Builds and maintains the ordered list of monitor-ball items for the game dock, where a single
 * item titled MONITOR_HIDDEN acts as a divider between shown items (before it) and hidden ones
 * (after it). getPostion either parses a stored JSON configuration or refills the shared static
 * list with defaults. resetValueForItems must run after any reordering so that each item's
 * position equals its index and its show flag matches its side of the divider. isHiddenItem and
 * isFirstItemCanNotDrop answer drag-and-drop questions against the same divider, and getTitie maps
 * item titles to display strings.
 */
package com.mivarex.gamelauncher.settings.gamedock;

import android.util.Log;

import com.mivarex.gamelauncher.R;

import java.util.ArrayList;
import java.util.List;

public class PostionUtils {

    public static final String MONITOR_CPU_TEMPERATURE = "cpu_xo";
    public static final String MONITOR_CPU_FREQUENCY = "monitor_ball_cpu_freq";
    public static final String MONITOR_FPS = "monitor_ball_fps";
    public static final String MONITOR_BATTERY = "monitor_ball_battery_temperature";
    public static final String MONITOR_ELECTRIC = "monitor_ball_cpu_electric";

    /**
     * Shared default list; getPostion's default branch returns this same instance, so callers that
     * reorder or edit the result change it in place.
     */
    private static List<Item> items = new ArrayList<Item>();

    public static final String MONITOR_HIDDEN = "hidden";

    /**
     * Appends without clearing; calling it twice without items.clear() duplicates all five
     * defaults.
     */
    public static void initPostion(){
        items.add(new Item(MONITOR_FPS, true, MONITOR_FPS, MONITOR_FPS, 0, "FPS"));
        items.add(new Item(MONITOR_BATTERY, true, MONITOR_BATTERY, MONITOR_BATTERY, 1, "°C"));
        items.add(new Item(MONITOR_CPU_FREQUENCY, true, MONITOR_CPU_FREQUENCY, MONITOR_CPU_FREQUENCY, 2, "GHz"));
        items.add(new Item(MONITOR_HIDDEN, false, MONITOR_HIDDEN, MONITOR_HIDDEN, 3, MONITOR_HIDDEN));
        items.add(new Item(MONITOR_ELECTRIC, false, MONITOR_ELECTRIC, MONITOR_ELECTRIC, 4, "mA"));
    }

    /**
     * A null json means no saved order, so the five defaults are used; any non-null string is
     * parsed as an Items object and its monitorBallConfigs list is returned.
     */
    public static List<Item> getPostion(String json) {
        //json为空就读取默认配置
        if (json != null) {
            Log.e("sy", "json开始转换");
            Items item = JsonHelper.fromJson(json,Items.class);
            Log.e("sy", "json转换后。。。"+item.monitorBallConfigs);
            return item.monitorBallConfigs;
        }else{
            Log.e("sy", "json为空开始转换");
            // Clearing first keeps repeated calls from piling up duplicate defaults.
            items.clear();
            initPostion();
            return items;
        }
    }

    /**
     * Returns true when the item at position is the divider itself.
     */
    public static boolean isHiddenItem(List<Item> items, int position) {
        Item item = items.get(position);
        if (item != null && item.title.equals(MONITOR_HIDDEN)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when position is 0 and the divider sits at index 1, meaning the item is the last
     * one still shown. For example, [FPS, hidden, ...] with position 0 gives hiddenPos 1, and 1 -
     * 0 == 1 returns true. If there are several dividers, the last one found is used.
     */
    public static boolean isFirstItemCanNotDrop(List<Item> items, int position) {
        int hiddenPos = -1;
        for (int i = 0; i < items.size(); i++) {
            String id = items.get(i).title;
            if (id.equals(MONITOR_HIDDEN)) {
                hiddenPos = i;
            }
        }
        if (position == 0 && ((hiddenPos - position) == 1)) {
            return true;
        }
        return false;
    }

    public static void resetValueForItems(List<Item> items) {
        // The start value of 100 means that, with no divider, every item in a list shorter than
        // 100 stays shown.
        int hiddenPos = 100;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).title.equals(MONITOR_HIDDEN)) {
                hiddenPos = i;
            }
            // The divider sets hiddenPos in the same iteration, so it is itself marked not shown.
            // For example, [FPS, BATTERY, hidden, ELECTRIC] becomes true, true, false, false with
            // positions 0 to 3.
            if (i >= hiddenPos) {
                items.get(i).show = false;
            } else {
                items.get(i).show = true;
            }
            if (items.get(i).position != i) {
                items.get(i).position = i;
            }
        }
    }
    /**
     * The CPU temperature key has a string here even though the defaults never include it.
     */
    public static int getTitie(String title) {
        switch (title) {
            case MONITOR_FPS:
                return R.string.monitor_rect_fps;
            case MONITOR_BATTERY:
                return R.string.monitor_rect_ba;
            case MONITOR_CPU_TEMPERATURE:
                return R.string.monitor_rect_xo;
            case MONITOR_CPU_FREQUENCY:
                return R.string.monitor_rect_ghz;
            case MONITOR_ELECTRIC:
                return R.string.monitor_rect_ma;
            case MONITOR_HIDDEN:
                return R.string.monitor_hidden_title;
            // An unknown title yields 0 rather than a resource id, so callers must check before
            // using the result.
            default:
                return 0;
        }
    }

    /**
     * Always false.
     */
    public static boolean isOversea(){
        return false;
    }

}
