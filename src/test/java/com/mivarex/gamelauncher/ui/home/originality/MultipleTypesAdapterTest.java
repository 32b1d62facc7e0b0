/*
 * Builds a MultipleTypesAdapter over one image item and one video item and creates holders by hand
 * against a RecyclerView that has a linear layout manager. It checks that each adapter position
 * gets the holder type for its item, and that binding the image holder gives its image view a
 * drawable.
 */
package com.mivarex.gamelauncher.ui.home.originality;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.bean.BannerResourceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultipleTypesAdapterTest {

    @Test
    public void bannerShowsImagesAndVideosInTheirOwnItems() {
        Context context = RuntimeEnvironment.getApplication();
        List<BannerResourceBean> data = new ArrayList<>();
        // This item has a drawable resource id and no video flag, so after binding its image view
        // is expected to hold a drawable.
        data.add(new BannerResourceBean(null, R.drawable.banner_default_bg, "", 1));
        BannerResourceBean video = new BannerResourceBean(null, 0, "demo", 2);
        // The video flag is set after construction, and the holder made for position 2 is expected
        // to be a video holder.
        video.isVideo = true;
        data.add(video);
        MultipleTypesAdapter adapter = new MultipleTypesAdapter(context, data);
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));

        // The banner loops, so the first real item sits at adapter position 1.
        RecyclerView.ViewHolder image = adapter.createViewHolder(parent, adapter.getItemViewType(1));
        adapter.bindViewHolder(image, 1);
        assertTrue(image instanceof ImageTitleHolder);
        assertNotNull(((ImageTitleHolder) image).imageView.getDrawable());

        // Position 2 maps to the second real item, the video; its holder is only created, not
        // bound, and the check is on its image view field.
        RecyclerView.ViewHolder clip = adapter.createViewHolder(parent, adapter.getItemViewType(2));
        assertTrue(clip instanceof VideoTitleHolder);
        assertNotNull(((VideoTitleHolder) clip).videoImageView);
    }
}
