/*
 * Checks that the game covers on the home screen are the image addresses from the servers, and
 * that a cover picked in ChooseCoverTwoActivity replaces the one shown. It also checks that the
 * welfare ticker keeps its title on one line. coversShown walks the decor view and collects the
 * Glide model of every app_wallpaper image; welfareTicker finds the first shown, laid-out view
 * flipper. Both are polled through InstalledGames.idleUntil, since covers and titles come in after
 * the home screen loads.
 */
package com.mivarex.gamelauncher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.net.Download;
import com.mivarex.gamelauncher.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen shows the covers that the servers send for the installed games, and listens for
 * changecover to show a game's new cover.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class HomeCoverTest {
    /** What each game's picture on the home screen was last asked to load. */
    private static List<Object> coversShown(View view, List<Object> covers) {
        // Glide keeps a custom view target's pending request under this tag, and the request's
        // private model field holds what it was asked to load, here a URL string.
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        // Only app_wallpaper views count, so other images that Glide loads on the screen stay out
        // of the list.
        if (view.getId() == R.id.app_wallpaper && request != null) {
            covers.add(ReflectionHelpers.getField(request, "model"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                coversShown(((ViewGroup) view).getChildAt(i), covers);
            }
        }
        return covers;
    }

    @Test
    public void chosenCoverReplacesTheFallbackOnTheHomeScreen() {
        Activity home = StartApp.start(true);
        View root = home.getWindow().getDecorView();
        // The servers' first cover for the game shows; their second is a preset in the chooser
        String server = System.getProperty(Download.SERVER_PROPERTY);
        InstalledGames.idleUntil(() -> coversShown(root, new ArrayList<>()).contains(server + "/images/racing_cover.png"));
        // From here on, Glide loads go through OfflineGlide, installed on the home activity once
        // the servers' first cover has shown.
        OfflineGlide.install(home);
        String cover = server + "/images/racing_cover_night.png";
        assertFalse(coversShown(root, new ArrayList<>()).contains(cover));

        Intent intent = new Intent(home, ChooseCoverTwoActivity.class)
                .putExtra("appName", "Racing Rivals").putExtra("pkgName", "com.example.racing");
        Activity picker = Robolectric.buildActivity(ChooseCoverTwoActivity.class, intent).setup().get();
        RecyclerView covers = picker.findViewById(R.id.big_recyclerview);
        // Adapter position 1 picks the night cover, whose URL the final check expects on the home
        // card.
        covers.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The home activity is never rebuilt, so the new cover must reach its existing card
        // through the cover change it listens for.
        assertTrue(coversShown(root, new ArrayList<>()).contains(cover));
    }

    @Test
    public void serversCoversForTheInstalledGamesReachTheHomeScreen() {
        // A return visit: while the first visit's home guide shows, the card keeps its welfare titles back
        PreferencesUtil.setFirstHomeGuide(RuntimeEnvironment.getApplication());
        Activity home = StartApp.start(true);
        View root = home.getWindow().getDecorView();
        String server = System.getProperty(Download.SERVER_PROPERTY);
        List<String> expected = List.of(server + "/images/racing_cover.png", server + "/images/puzzle_cover.png");
        InstalledGames.idleUntil(() -> coversShown(root, new ArrayList<>()).containsAll(expected));
        List<Object> covers = coversShown(root, new ArrayList<>());
        assertTrue(covers.toString(), covers.containsAll(expected));

        // The selected card's ticker shows the servers' welfare titles whole, on one line
        InstalledGames.idleUntil(() -> welfareTicker(root) != null);
        android.widget.TextView title = (android.widget.TextView) welfareTicker(root).getCurrentView();
        // One line whose width fits between the left and right padding means no title is wrapped
        // or cut. The title text is the failure message.
        assertTrue(title.getText().toString(), title.getLayout().getLineCount() == 1
                && title.getLayout().getLineWidth(0) <= title.getWidth() - title.getTotalPaddingLeft() - title.getTotalPaddingRight());
    }

    private static android.widget.ViewFlipper welfareTicker(View view) {
        // A flipper counts only when it is shown, has a nonzero width and holds at least one
        // child, so flippers on cards that are not laid out or have no titles are skipped.
        if (view.getId() == R.id.view_flipper && view.isShown() && view.getWidth() > 0
                && ((ViewGroup) view).getChildCount() > 0) {
            return (android.widget.ViewFlipper) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.ViewFlipper found = welfareTicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
