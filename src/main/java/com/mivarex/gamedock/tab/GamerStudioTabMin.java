/*
 * A horizontal tab strip that initData builds from the fixed ITEMS array; it must be called before
 * any tabs exist. Each tab passes its function id to the TabClickListener when clicked. setEnabled
 * reaches every tab, and setOnlineDeviceCount appends a count to the tab tagged 1.
 */
package com.mivarex.gamedock.tab;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.R;

public class GamerStudioTabMin extends LinearLayout implements View.OnClickListener {
    /**
     * The arrow entry reuses function id 1, so clicking it reports position 1 like the first tab.
     * findViewWithTag(1) finds only the first tab, since it comes earlier in child order.
     */
    private static final GamerStudioTabItem[] ITEMS = new GamerStudioTabItem[]{
            new GamerStudioTabItem(R.string.gamer_studio_key_map, 1, false),
            new GamerStudioTabItem(R.string.gamer_studio_game_params, 2, false),
            new GamerStudioTabItem(0, 1, true)
    };

    private TabClickListener mTabClickListener;

    public GamerStudioTabMin(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GamerStudioTabMin(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GamerStudioTabMin(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void initData() {
        // Clearing the children first lets initData run again without duplicating tabs.
        removeAllViews();
        Context context = getContext();
        Resources resources = context.getResources();

        // The side padding applies only when ITEMS doesn't hold exactly three entries.
        if(ITEMS.length != 3) {
            setPadding(dip2px(context, 55f), 0, dip2px(context, 55f), 0);
        }

        for(int i = 0; i < ITEMS.length; i++) {
            View view = new GamerStudioTabItemMin(context, ITEMS[i].functionId, ITEMS[i].isArrow ? null : resources.getString(ITEMS[i].stringId), ITEMS[i].isArrow);
            view.setTag(ITEMS[i].functionId);
            view.setOnClickListener(this);
            // The last entry gets a fixed 55dp width, no weight and an 18.1dp left margin. The
            // others get weight 1 on top of their base width, so they take the leftover space.
            if(i == ITEMS.length - 1) {
                addView(view, generateLayoutParams(dip2px(context, 55f), 0f, dip2px(context, 18.1f)));
            }else if(ITEMS.length == 3){
                addView(view, generateLayoutParams(dip2px(context, 109.1f), 1f, 0));
            }else{
                addView(view, generateLayoutParams(dip2px(context, 105.5f), 1f, 0));
            }
        }
    }

    public LayoutParams generateLayoutParams(int width, float weight, int leftMargin) {
        LayoutParams params = new LayoutParams(width, LayoutParams.MATCH_PARENT, weight);
        params.leftMargin = leftMargin;
        return params;
    }

    /**
     * Rounds half up: at density 2.0, 18.1dp gives 36.2 + 0.5 = 36.7, cast to 36 px.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        if (mTabClickListener != null && (v instanceof GamerStudioTabItemMin)) {
            int position = ((GamerStudioTabItemMin)v).getPosition();
            mTabClickListener.onTabClick(position);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Returns early when unchanged, so the children aren't touched again.
        if(enabled == isEnabled()) {
            return;
        }
        super.setEnabled(enabled);
        int count = getChildCount();
        for(int i = 0; i < count; i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    public void setTabClickListener(TabClickListener tabClickListener) {
        mTabClickListener = tabClickListener;
    }

    public void setOnlineDeviceCount(int count) {
        View view = findViewWithTag(1);
        if (view instanceof GamerStudioTabItemMin) {
            GamerStudioTabItemMin tabItem = ((GamerStudioTabItemMin)view);
            String text = tabItem.getText();
            // Building on getText, the original label, keeps repeated calls from stacking
            // suffixes: label L with count 3 shows L(3), and a later count of 0 restores L.
            if (count > 0) {
                tabItem.setText(text + "(" + count + ")");
            }else {
                tabItem.setText(text);
            }
        }
    }
}
