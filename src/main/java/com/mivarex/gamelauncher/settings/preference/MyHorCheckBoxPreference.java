/*
 * Checkbox preference that draws its state with an image view's selected flag and forwards row
 * clicks to an external listener. The checked state lives in this class's own field, not in the
 * superclass.
 */
package com.mivarex.gamelauncher.settings.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;

import com.mivarex.gamelauncher.R;

public class MyHorCheckBoxPreference extends CheckBoxPreference implements View.OnClickListener, Checkable {

    private View.OnClickListener mListener;
    /**
     * The only source for isChecked(); setChecked never calls super, so the superclass's checked
     * value is not updated through these methods.
     */
    private boolean isCheck;
    private ImageView myCheckBox;

    public MyHorCheckBoxPreference(Context context) {
        super(context);
    }

    public MyHorCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        // The row layout must contain my_checkbox; without it the next line throws.
        myCheckBox = view.findViewById(R.id.my_checkbox);

        myCheckBox.setSelected(isCheck);
        // Dimming is applied only when the view is created, and nothing restores alpha afterwards.
        if (!isEnabled()) {
            myCheckBox.setAlpha(0.3f);
        }
        view.setOnClickListener(this);
        return view;
    }


    public void setOnClickListener(View.OnClickListener l) {
        mListener = l;
    }

    @Override
    public void onClick(View v) {
        // Clicking does not change the checked state on its own; the registered listener has to
        // call setChecked or toggle.
        if (mListener != null) {
            mListener.onClick(v);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        isCheck = checked;
        // The image may not exist yet if this runs before onCreateView; the field still records
        // the state so that onCreateView can apply it later.
        if (myCheckBox != null) {
            myCheckBox.setSelected(checked);
        }
    }

    @Override
    public boolean isChecked() {
        return isCheck;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }
}
