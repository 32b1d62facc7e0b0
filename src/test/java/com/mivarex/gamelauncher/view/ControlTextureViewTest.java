/*
 * Checks that ControlTextureView, once play has been handed a cover image and its views, makes the
 * hidden cover visible again when its surface texture is destroyed. It also checks that the
 * callback returns true, which in TextureView's listener contract tells the framework to release
 * the texture.
 */
package com.mivarex.gamelauncher.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ControlTextureViewTest {

    @Test
    public void surfaceGoneShowsCoverAgain() {
        Context context = RuntimeEnvironment.getApplication();
        RoundGroupView group = new RoundGroupView(context);
        ImageView cover = new ImageView(context);
        // Hidden first, so a visible cover afterwards can only come from the destroy callback.
        cover.setVisibility(View.GONE);
        ControlTextureView textureView = new ControlTextureView(context);
        group.addView(textureView);
        // The file is not a real video; the surface callback is invoked directly instead of
        // through playback.
        textureView.play("missing.mp4", cover, group, new ImageView(context));

        assertTrue(textureView.onSurfaceTextureDestroyed(null));
        assertEquals(View.VISIBLE, cover.getVisibility());
    }
}
