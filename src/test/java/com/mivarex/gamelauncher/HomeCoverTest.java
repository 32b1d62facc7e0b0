package com.mivarex.gamelauncher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The home screen listens for changecover and shows the game's new cover. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class HomeCoverTest {
    private static final String COVER = "https://images.example/racing/1.jpg";

    /** What each game's picture on the home screen was last asked to load. */
    private static List<Object> coversShown(View view, List<Object> covers) {
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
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
        OfflineGlide.install(home);
        View root = home.getWindow().getDecorView();
        assertFalse(coversShown(root, new ArrayList<>()).contains(COVER));

        home.getSharedPreferences(DataAnalysisInstance.PREFERENCE_BACKGROUND_IMAGEBEAN, Context.MODE_PRIVATE).edit()
                .putString("imageBean", "{\"Succ\":1,\"Data\":[{\"module\":\"com.example.racing\",\"images\":"
                        + "[\"https://images.example/racing/0.jpg\",\"" + COVER + "\"]}]}").commit();
        Intent intent = new Intent(home, ChooseCoverTwoActivity.class)
                .putExtra("appName", "Racing Rivals").putExtra("pkgName", "com.example.racing");
        Activity picker = Robolectric.buildActivity(ChooseCoverTwoActivity.class, intent).setup().get();
        RecyclerView covers = picker.findViewById(R.id.big_recyclerview);
        covers.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(coversShown(root, new ArrayList<>()).contains(COVER));
    }
}
