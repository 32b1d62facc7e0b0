/*
 * Adds a checkbox preference that keeps its checked state in its own isCheck field instead of the
 * base class state. It mirrors that state onto the CheckBox of the bound row. A click on the row
 * goes to a listener set through setOnClickListener and does not toggle the box. The base
 * setChecked is never called, so the base class's stored value and change notification are not
 * touched here.
 */
package com.mivarex.gamelauncher.verticalsettings.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceViewHolder;

import com.mivarex.gamelauncher.R;

public class MyCheckBoxPreference extends CheckBoxPreference implements View.OnClickListener, Checkable {
    private View.OnClickListener mListener;
    private CheckBox checkBox;

    private boolean isCheck;

    public MyCheckBoxPreference(Context context) {
        super(context);
    }

    public MyCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The CheckBox reference is kept so later setChecked calls update the visible box. Before
        // the first bind it is null, and only isCheck changes.
        checkBox = (CheckBox) holder.findViewById(R.id.checkbox);
        checkBox.setChecked(isCheck);
        // Replaces the row's own click handling. A click only calls mListener, and does nothing if
        // no listener is set.
        holder.itemView.setOnClickListener(this);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null)
            mListener.onClick(v);
    }

    @Override
    public void setChecked(boolean isChecked) {
        isCheck = isChecked;
        if (checkBox != null)
            checkBox.setChecked(isChecked);
    }

    @Override
    public void toggle() {
        // Flips the private isCheck flag through setChecked, so the bound CheckBox follows.
        setChecked(!isChecked());
    }

    @Override
    public boolean isChecked() {
        return isCheck;
    }
}
