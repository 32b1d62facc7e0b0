package gxd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import gxd.sdk.R;

import java.util.List;

/**
 * A vertical list of tabs, each a title between a start and an end icon. One tab is selected at a
 * time; its views take the selected state, so selector drawables show it. Tapping another tab
 * selects it and tells the OnTabSelectedListener.
 */
public class VerticalTabLayout extends ScrollView {

    private final LinearLayout mTabContainer;
    private OnTabSelectedListener mOnTabSelectedListener;
    private int mSelectedPosition = -1;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabContainer = new LinearLayout(context);
        mTabContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mTabContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds one tab per title. An icon id of 0 leaves that side empty. The tab at initialPos is
     * selected; scrollToSelected brings it into view, notifySelected also tells the listener.
     */
    public void setTabTitles(List<CharSequence> titles, int[] iconsStart, int[] iconsEnd,
            int initialPos, boolean scrollToSelected, boolean notifySelected) {
        mTabContainer.removeAllViews();
        mSelectedPosition = -1;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = (TextView) inflater.inflate(R.layout.gxd_vertical_tab, mTabContainer,
                    false);
            tab.setText(titles.get(i));
            tab.setCompoundDrawablesRelativeWithIntrinsicBounds(iconAt(iconsStart, i), 0,
                    iconAt(iconsEnd, i), 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position, true);
                }
            });
            mTabContainer.addView(tab);
        }
        selectTab(initialPos, notifySelected);
        if (scrollToSelected && mSelectedPosition >= 0) {
            final View selected = mTabContainer.getChildAt(mSelectedPosition);
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(0, selected.getTop());
                }
            });
        }
    }

    private static int iconAt(int[] icons, int i) {
        return icons != null && i < icons.length ? icons[i] : 0;
    }

    /** Selecting the tab already selected does nothing. */
    private void selectTab(int position, boolean notify) {
        if (position < 0 || position >= mTabContainer.getChildCount()
                || position == mSelectedPosition) {
            return;
        }
        if (mSelectedPosition >= 0) {
            mTabContainer.getChildAt(mSelectedPosition).setSelected(false);
        }
        mSelectedPosition = position;
        mTabContainer.getChildAt(position).setSelected(true);
        if (notify && mOnTabSelectedListener != null) {
            mOnTabSelectedListener.onTabSelected(position);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mOnTabSelectedListener = listener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }
}
