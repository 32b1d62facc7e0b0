/*
 * Lets the user choose which of eight dock gesture locations are active, stored as one bit mask
 * under a single Settings.System key. onCreateView wires eight ImageViews whose selected state
 * acts as a checkbox, then reads the mask and selects the matching views. Each tap goes from
 * onClick to changValue with that view's bit, which flips the view and sets or clears the bit in
 * the stored mask. Reads and writes of the mask hold a private lock, and clearing the only
 * remaining bit is refused, so one location stays on.
 */
package com.mivarex.gamelauncher.settings.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.mivarex.gamelauncher.R;

public class GestureFragment extends Fragment implements View.OnClickListener {
    /**
     * Each location owns one bit, so a stored mask is any OR of these; bits 0-3 are the vertical
     * locations and bits 4-7 the horizontal ones.
     */
    public static final int DOCK_GESTURE_FLAG_VERTICAL_LEFT_TOP = 1<<0;
    public static final int DOCK_GESTURE_FLAG_VERTICAL_RIGHT_TOP = 1<<1;
    public static final int DOCK_GESTURE_FLAG_VERTICAL_RIGHT_BOTTOM = 1<<2;
    public static final int DOCK_GESTURE_FLAG_VERTICAL_LEFT_BOTTOM = 1<<3;
    public static final int DOCK_GESTURE_FLAG_HORIZONTAL_LEFT_TOP = 1<<4;
    public static final int DOCK_GESTURE_FLAG_HORIZONTAL_RIGHT_TOP = 1<<5;
    public static final int DOCK_GESTURE_FLAG_HORIZONTAL_RIGHT_BOTTOM = 1<<6;
    public static final int DOCK_GESTURE_FLAG_HORIZONTAL_LEFT_BOTTOM = 1<<7;
    /**
     * Used when the key has never been written: 0x3f sets bits 0 through 5, so all four vertical
     * locations plus horizontal left-top and right-top start enabled, and horizontal right-bottom
     * and left-bottom start disabled.
     */
    public static final int DOCK_GESTURE_FLAG_DEF = 0x003f;
    public static final String DOCK_GESTURE_LOCATION = "dock_gesture_location";
    private Context mContext;
    /**
     * Held by getDockGestureFlag and putDockGestureFlag; it belongs to this instance, so it only
     * orders calls made through this fragment.
     */
    private Object mLock = new Object();
    private ImageView mHorizontalLeftBottom;
    private ImageView mHorizontalLeftTop;
    private ImageView mHorizontalRightBottom;
    private ImageView mHorizontalRightTop;
    private ImageView mVerticalLeftBottom;
    private ImageView mVerticalLeftTop;
    private ImageView mVerticalRightBottom;
    private ImageView mVerticalRightTop;

    /**
     * mContext must be set before initView and initData, because initData reads the mask through
     * this context's content resolver.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        View view = View.inflate(mContext,R.layout.game_dock_gesture,null);
        initView(view);
        initData();
        return view;
    }

    /**
     * checkbox3 maps to left-bottom and checkbox4 to right-bottom, and the bits passed in onClick
     * follow the same mapping.
     */
    private void initView(View view) {
        mHorizontalLeftTop = (ImageView)view.findViewById(R.id.hor_checkbox1);
        mHorizontalLeftTop.setOnClickListener(this);
        mHorizontalRightTop = (ImageView)view.findViewById(R.id.hor_checkbox2);
        mHorizontalRightTop.setOnClickListener(this);
        mHorizontalLeftBottom = (ImageView)view.findViewById(R.id.hor_checkbox3);
        mHorizontalLeftBottom.setOnClickListener(this);
        mHorizontalRightBottom = (ImageView)view.findViewById(R.id.hor_checkbox4);
        mHorizontalRightBottom.setOnClickListener(this);
        mVerticalLeftTop = (ImageView)view.findViewById(R.id.ver_checkbox1);
        mVerticalLeftTop.setOnClickListener(this);
        mVerticalRightTop = (ImageView)view.findViewById(R.id.ver_checkbox2);
        mVerticalRightTop.setOnClickListener(this);
        mVerticalLeftBottom = (ImageView)view.findViewById(R.id.ver_checkbox3);
        mVerticalLeftBottom.setOnClickListener(this);
        mVerticalRightBottom = (ImageView)view.findViewById(R.id.ver_checkbox4);
        mVerticalRightBottom.setOnClickListener(this);
    }

    /**
     * Only ever selects views: a cleared bit leaves the view as it was inflated. Example: mask
     * 0x11 selects vertical left-top and horizontal left-top only.
     */
    private void initData() {
        int flag = getDockGestureFlag();
        if ((flag & DOCK_GESTURE_FLAG_VERTICAL_LEFT_TOP) != 0) {
            setChecked(mVerticalLeftTop, true);
        }
        if ((flag & DOCK_GESTURE_FLAG_VERTICAL_RIGHT_TOP) != 0) {
            setChecked(mVerticalRightTop, true);
        }
        if ((flag & DOCK_GESTURE_FLAG_VERTICAL_RIGHT_BOTTOM) != 0) {
            setChecked(mVerticalRightBottom, true);
        }
        if ((flag & DOCK_GESTURE_FLAG_VERTICAL_LEFT_BOTTOM) != 0) {
            setChecked(mVerticalLeftBottom, true);
        }
        if ((flag & DOCK_GESTURE_FLAG_HORIZONTAL_LEFT_TOP) != 0) {
            setChecked(mHorizontalLeftTop, true);
        }
        if ((flag & DOCK_GESTURE_FLAG_HORIZONTAL_RIGHT_TOP) != 0) {
            setChecked(mHorizontalRightTop, true);
        }
        if ((flag & DOCK_GESTURE_FLAG_HORIZONTAL_RIGHT_BOTTOM) != 0) {
            setChecked(mHorizontalRightBottom, true);
        }
        if ((flag & DOCK_GESTURE_FLAG_HORIZONTAL_LEFT_BOTTOM) != 0) {
            setChecked(mHorizontalLeftBottom, true);
        }
    }

    private void setChecked(ImageView view, boolean checked) {
        if (view != null) {
            view.setSelected(checked);
        }
    }

    /**
     * Returns true when the stored mask holds nothing but this view's bit, i.e. this is the last
     * enabled location. It then re-selects the view that changValue just unselected and shows a
     * toast, so the caller must skip the write. Any other mask returns false, including one where
     * this bit is not set.
     */
    private boolean canDisable(int flag, int mask, ImageView view) {
        if (flag == mask) {
            Toast.makeText(mContext, R.string.gesture_at_least_one, Toast.LENGTH_SHORT).show();
            view.setSelected(true);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hor_checkbox1:
                changValue(DOCK_GESTURE_FLAG_HORIZONTAL_LEFT_TOP, (ImageView) v);
                break;
            case R.id.hor_checkbox2:
                changValue(DOCK_GESTURE_FLAG_HORIZONTAL_RIGHT_TOP, (ImageView) v);
                break;
            case R.id.hor_checkbox3:
                changValue(DOCK_GESTURE_FLAG_HORIZONTAL_LEFT_BOTTOM, (ImageView) v);
                break;
            case R.id.hor_checkbox4:
                changValue(DOCK_GESTURE_FLAG_HORIZONTAL_RIGHT_BOTTOM, (ImageView) v);
                break;
            case R.id.ver_checkbox1:
                changValue(DOCK_GESTURE_FLAG_VERTICAL_LEFT_TOP, (ImageView) v);
                break;
            case R.id.ver_checkbox2:
                changValue(DOCK_GESTURE_FLAG_VERTICAL_RIGHT_TOP, (ImageView) v);
                break;
            case R.id.ver_checkbox3:
                changValue(DOCK_GESTURE_FLAG_VERTICAL_LEFT_BOTTOM, (ImageView) v);
                break;
            case R.id.ver_checkbox4:
                changValue(DOCK_GESTURE_FLAG_VERTICAL_RIGHT_BOTTOM, (ImageView) v);
                break;
            default:
                break;
        }
    }

    private int getDockGestureFlag() {
        synchronized (mLock) {
            return Settings.System.getInt(
                    mContext.getContentResolver(),
                    DOCK_GESTURE_LOCATION,
                    DOCK_GESTURE_FLAG_DEF
            );
        }
    }

    private void putDockGestureFlag(int flag) {
        synchronized (mLock) {
            Settings.System.putInt(
                    mContext.getContentResolver(),
                    DOCK_GESTURE_LOCATION,
                    flag
            );
        }
    }

    /**
     * Flips the view first; its new selected state, not the stored bit, decides whether the bit is
     * set or cleared.
     */
    private void changValue(int type, ImageView view) {
        boolean checked = !view.isSelected();
        view.setSelected(checked);
        int flag = getDockGestureFlag();
        if (checked) {
            // This test keeps += equal to a bitwise OR, since adding a bit already present would
            // carry into the next bit. Example: 0x1f plus horizontal right-top 0x20 gives 0x3f.
            if ((flag & type) == 0) {
                flag += type;
                putDockGestureFlag(flag);
            }
        } else {
            // Example: with a stored mask of 0x10, unselecting horizontal left-top (0x10) is
            // refused, the view stays selected and nothing is written; with 0x30 the same tap
            // writes 0x20.
            if (!canDisable(flag, type, view)) {
                if ((flag & type) != 0) {
                    flag -= type;
                    putDockGestureFlag(flag);
                }
            }
        }
    }
}
