/*
 * A Robolectric test drives one anonymous observer through three steps: registering an action,
 * notifying two short actions, then switching games. It checks what reaches the observer and which
 * package it targets at the end.
 */
package com.mivarex.i19tsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Bundle;

import com.mivarex.i19tsdk.starers.events.BaseEvent;
import com.mivarex.i19tsdk.starers.events.EventsObserver;
import com.mivarex.i19tsdk.starers.events.HLDDZEvent;
import com.mivarex.i19tsdk.starers.events.KPLEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

// Game events: a bare action gets its game's package put in front, only registered events reach
// the observer, and one observer watches one game.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventsObserverTest {

    @Test
    public void registeredEventsOfOneGameReachObserver() throws Exception {
        // Collects, in order, each action passed to onEventNotify, so the asserts can count the
        // actions and read them.
        final List<String> seen = new ArrayList<>();
        EventsObserver observer = new EventsObserver() {
            @Override
            public void onEventNotify(String event, Bundle extra) {
                seen.add(event);
            }
        };
        observer.addInterestedEvent(KPLEvent.EnterApp.ACTION);
        Bundle extra = new Bundle();
        extra.putString(BaseEvent.KEY_PACKAGE_NAME, "com.tencent.tmgp.sgame");
        // Both calls carry the same extra, but only enterApp matches a registered action, so
        // exitApp is expected to be dropped and one entry to remain.
        observer.notifyEvent("enterApp", extra);
        observer.notifyEvent("exitApp", extra);
        assertEquals(1, seen.size());
        assertEquals(KPLEvent.EnterApp.ACTION, seen.get(0));
        // While a KPL action is still registered, adding another game's action must throw
        // IllegalArgumentException; reaching fail means no exception was thrown.
        try {
            observer.addInterestedEvent(HLDDZEvent.ACTION);
            fail("an observer watches one game");
        } catch (IllegalArgumentException expected) {
        }
        // Removing the only KPL action frees the observer, so the HLDDZ add is expected to succeed
        // and retarget it.
        observer.removeInterestedEvent(KPLEvent.EnterApp.ACTION);
        observer.addInterestedEvent(HLDDZEvent.ACTION);
        assertEquals("com.qqgame.hlddz", observer.getTargetPackage());
    }
}
