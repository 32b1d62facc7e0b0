/*
 * Checks that JsonHelper's encoded form round-trips an object holding non-ASCII text and an int,
 * on a bare Application so that no app start-up runs.
 */
package com.mivarex.gamelauncher.settings.gamedock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonHelperTest {

    static class Config1 {
        String name;
        int x;
    }

    @Test
    public void base64JsonRoundTrips() {
        Config1 src = new Config1();
        src.name = "球 ball";
        src.x = 42;
        String stored = JsonHelper.toJson(src, true);
        // With the flag true the stored text has no raw brace, which shows the JSON was encoded
        // and not stored as is.
        assertFalse(stored.contains("{"));
        Config1 back = JsonHelper.fromJson(stored, Config1.class, true);
        assertEquals("球 ball", back.name);
        assertEquals(42, back.x);
    }
}
