/*
 * Lays out a three-row list of 100 px rows at 500 by 1000 px with a DividerDecoration whose
 * divider is 2 px high, then draws the list once. A drawable that records its bounds instead of
 * painting shows where each divider lands, so both the row offsets and the drawn rectangles can be
 * checked against worked numbers.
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

import com.mivarex.gamelauncher.util.SizeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DividerDecorationTest {

    @Test
    public void dividersGoBetweenRowsShiftedLeft() {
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
                return 3;
            }
        });
        final List<Rect> drawn = new ArrayList<>();
        // getBounds returns the drawable's own rectangle, which is moved for each divider, so a
        // copy is kept for every draw.
        ColorDrawable divider = new ColorDrawable(0xff000000) {
            @Override
            public void draw(Canvas canvas) {
                drawn.add(new Rect(getBounds()));
            }
        };
        DividerDecoration decoration = new DividerDecoration();
        decoration.setDivider(divider, app);
        decoration.setDividerHeight(2);
        recyclerView.addItemDecoration(decoration);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 500, 1000);
        // Drawing the view runs the decoration's drawing pass; after layout alone, nothing would
        // be recorded.
        recyclerView.draw(new Canvas(Bitmap.createBitmap(500, 1000, Bitmap.Config.ARGB_8888)));

        // Every row but the last reserves the divider height below itself; a divider is drawn
        // there.
        assertEquals(102, recyclerView.getChildAt(1).getTop());
        // Row 1 starts at 100 + 2 = 102 and row 2 at 102 + 100 + 2 = 204.
        assertEquals(204, recyclerView.getChildAt(2).getTop());
        // The shift is worked out from 36 dp with the app's own converter, so the expected value
        // follows the test's screen density.
        int shift = SizeUtils.dpToPx(app, 36);
        assertEquals(2, drawn.size());
        // Row 0 ends at 100, so its divider spans 100 to 102 across the full 500 px, moved left by
        // the shift. Row 1's divider spans 202 to 204 in the same way.
        assertEquals(new Rect(-shift, 100, 500 - shift, 102), drawn.get(0));
        assertEquals(new Rect(-shift, 202, 500 - shift, 204), drawn.get(1));
    }
}
