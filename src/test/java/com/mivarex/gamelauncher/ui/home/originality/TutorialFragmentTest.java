/*
 * Checks under Robolectric that TutorialFragment, added to a bare activity, fills its recycler
 * view with seven entries. It also checks that the first line in the third entry's nested list
 * colours only the key name white, and that a click on the second entry adds a view to its video
 * frame and hides the play icon. Rows are created and bound straight through the adapters, so no
 * layout pass is needed.
 */
package com.mivarex.gamelauncher.ui.home.originality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.ui.home.originality.fragment.TutorialFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TutorialFragmentTest {

    @Test
    public void tutorialListsSevenEntriesAndHighlightsKeyNames() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TutorialFragment fragment = new TutorialFragment();
        // commitNow runs the add synchronously, so getView() below already returns the inflated
        // layout; a plain commit would leave the add queued on the main looper.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(7, adapter.getItemCount());

        // The first entry of section 3 lists controller keys: "Left stick：move".
        RecyclerView.ViewHolder keys = adapter.createViewHolder(list, adapter.getItemViewType(2));
        // Position 2 is the third entry, counting from zero, and its holder is inflated for that
        // position's own view type.
        adapter.bindViewHolder(keys, 2);
        assertEquals(activity.getString(R.string.control_tutorial_title3),
                ((TextView) keys.itemView.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView lines = keys.itemView.findViewById(R.id.myRecyclerView);
        RecyclerView.ViewHolder line = lines.getAdapter().createViewHolder(lines, 0);
        lines.getAdapter().bindViewHolder(line, 0);
        Spanned text = (Spanned) ((TextView) line.itemView.findViewById(R.id.tv_descript)).getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // Exactly one span is expected, so only the key name before the full-width colon is
        // coloured and the text after it carries no foreground span.
        assertEquals(1, spans.length);
        assertEquals(Color.WHITE, spans[0].getForegroundColor());
        assertEquals("Left stick", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());

        // The second entry is a video: a tap puts a player into its frame and hides the play icon.
        RecyclerView.ViewHolder video = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(video, 1);
        video.itemView.performClick();
        assertEquals(2, ((android.view.ViewGroup) video.itemView.findViewById(R.id.group_video)).getChildCount());
        // Only "not VISIBLE" is asserted, so hiding the icon as either INVISIBLE or GONE passes.
        assertTrue(video.itemView.findViewById(R.id.iv_play).getVisibility() != android.view.View.VISIBLE);
    }
}
