/*
 * Checks that PostionUtils.getPostion turns a monitor ball JSON config into Item objects in array
 * order, keeping each entry's title, show flag and position. It also checks that a null config
 * yields one shared list instance.
 */
package com.mivarex.gamelauncher.verticalsettings.vergamedock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PostionUtilsTest {

    @Test
    public void monitorConfigIsParsedIntoItems() {
        List<Item> items = PostionUtils.getPostion("{\"version\":2,\"monitorBallConfigs\":["
                + "{\"title\":\"fps\",\"show\":true,\"position\":1},{\"title\":\"cpu\",\"show\":false,\"position\":0}]}");
        assertEquals(2, items.size());
        assertEquals("fps", items.get(0).title);
        assertEquals(true, items.get(0).show);
        // The list is not sorted by the position field: the second entry, cpu, still carries
        // position 0.
        assertEquals(0, items.get(1).position);
        // Without a config every caller gets the one shared list.
        assertSame(PostionUtils.getPostion(null), PostionUtils.getPostion(null));
    }
}
