/*
 * Lays out five 100 px rows at 500 by 1000 px under a MonitorDividerDecoration with a 2 px divider
 * and a shown list of two entries, then draws once, recording each divider's bounds instead of
 * painting. The checks trace how the shown list's size decides which rows get a divider: the rows
 * inside it get one, the row just after them does not, later rows do again, and the last row gets
 * none.
 */
package com.mivarex.gamelauncher.copy;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.verticalsettings.vergamedock.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MonitorDividerDecorationTest {

    @Test
    public void dividersGoUnderTheShownItemsButNotUnderTheRowAfterThemOrTheLast() {
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView recyclerView = new RecyclerView(app);
        recyclerView.setLayoutManager(new LinearLayoutManager(app));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        final List<Rect> drawn = new ArrayList<>();
        ColorDrawable divider = new ColorDrawable(0xff000000) {
            @Override
            public void draw(Canvas canvas) {
                // A copy is taken because getBounds hands back the drawable's own rectangle, which
                // is reset for every divider.
                drawn.add(new Rect(getBounds()));
            }
        };
        MonitorDividerDecoration decoration = new MonitorDividerDecoration();
        decoration.setDivider(divider);
        decoration.setDividerHeight(2);
        // Two shown items: rows 0 and 1; row 2 is the one right after them
        decoration.setShowList(Arrays.asList((Item) null, null));
        recyclerView.addItemDecoration(decoration);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 500, 1000);
        // Drawing runs the decoration's drawing pass; without it, no bounds are recorded.
        recyclerView.draw(new Canvas(Bitmap.createBitmap(500, 1000, Bitmap.Config.ARGB_8888)));

        // Every row but the first reserves the divider height below itself
        assertEquals(304, recyclerView.getChildAt(3).getTop());
        // Rows 0, 1 and 3 get one, inset 70 px on each side; row 2 and the last row none
        assertEquals(Arrays.asList(new Rect(70, 100, 430, 102), new Rect(70, 200, 430, 202),
                new Rect(70, 404, 430, 406)), drawn);
    }
}
