/*
 * Horizontal row view that inflates preference_item into itself, hides its icon and summary, and
 * adds a right arrow image to the widget frame. The primary text comes from the first attribute of
 * the item_view styleable. setTextView hides any text view given empty text and shows it
 * otherwise. setEnabled passes the enabled state on to both text views.
 */
package com.mivarex.gamelauncher.settings.gamedock;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivarex.gamelauncher.R;

public class HorItemView extends LinearLayout {
    private TextView mPrimaryTextView;
    private TextView mSecondaryTextView;
    private String mPrimaryString;
    private String mPecondaryString;
    private Context mContext;

    public HorItemView(Context context) {
        super(context);
        init(context, null);
    }

    public HorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        mContext = context;
        // Attributes are read by index, 0 for the primary string and 1 for the secondary one. With
        // null attrs, as from the one-argument constructor, both come back null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.item_view);
        mPrimaryString = typedArray.getString(0);
        mPecondaryString = typedArray.getString(1);
        // The TypedArray must be recycled once it has been read and must not be used afterwards.
        typedArray.recycle();
        View view = LayoutInflater.from(context).inflate(R.layout.preference_item, this);
        View icon = view.findViewById(android.R.id.icon);
        icon.setVisibility(View.GONE);
        mPrimaryTextView = view.findViewById(android.R.id.title);
        mSecondaryTextView = view.findViewById(android.R.id.summary);
        // The summary stays hidden until setSecondaryTextView is called with non-empty text.
        mSecondaryTextView.setVisibility(View.GONE);
        LinearLayout container = view.findViewById(android.R.id.widget_frame);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.monitor_right_icon);
        container.addView(imageView);
        // Null or empty primary text hides the title view.
        setPrimaryTextView(mPrimaryString);
    }

    public void setPrimaryTextView(CharSequence text) {
        setTextView(getPrimaryTextView(), text);
    }

    public void setSecondaryTextView(CharSequence text) {
        setTextView(getSecondaryTextView(), text);
    }

    public TextView getPrimaryTextView() {
        return mPrimaryTextView;
    }

    public TextView getSecondaryTextView() {
        return mSecondaryTextView;
    }

    private void setTextView(TextView textView, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(text);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The null checks cover a call made before init has found the text views.
        if (mPrimaryTextView != null) {
            mPrimaryTextView.setEnabled(enabled);
        }
        if (mSecondaryTextView != null) {
            mSecondaryTextView.setEnabled(enabled);
        }
    }

    public void setRightIcon(int rightIcon) {

    }

    public void showSwitchButton() {

    }
}
