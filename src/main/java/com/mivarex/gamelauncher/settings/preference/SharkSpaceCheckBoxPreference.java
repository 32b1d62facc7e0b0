/*
 * AndroidX checkbox preference that shows its checked and enabled state on a custom image view in
 * the bound row. It keeps a reference to the last bound image so that later setChecked or
 * setEnabled calls can update it immediately.
 */
package com.mivarex.gamelauncher.settings.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceViewHolder;

import com.mivarex.gamelauncher.R;

public class SharkSpaceCheckBoxPreference extends CheckBoxPreference {

    private ImageView myCheckBox;

    public SharkSpaceCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The bound layout must contain my_checkbox; the image is re-fetched on each bind because
        // rows can be rebound.
        myCheckBox = ((ImageView) holder.findViewById(R.id.my_checkbox));
        myCheckBox.setSelected(isChecked());
        // Alpha is 1.0 when enabled and 0.3 when disabled, which matches setEnabled.
        myCheckBox.setAlpha(isEnabled() ? 1.0f : 0.3f);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The image is null until the first bind, so in that case only the superclass state
        // changes, and the next bind applies it.
        if(myCheckBox!=null){
            myCheckBox.setAlpha(enabled?1.0f:0.3f);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if(myCheckBox!=null){
            myCheckBox.setSelected(checked);
        }
    }
}
