/*
 * Stand-in for miuix.preference.TextPreference (MIUI's miuix UI library): an AndroidX Preference
 * that shows a short text at its end, in the row's widget frame.
 */
package miuix.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

public class TextPreference extends Preference {
    private CharSequence mText;

    public TextPreference(Context context) {
        super(context);
    }

    public TextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(CharSequence text) {
        mText = text;
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View frame = holder.findViewById(android.R.id.widget_frame);
        if (frame instanceof ViewGroup) {
            ViewGroup widgetFrame = (ViewGroup) frame;
            widgetFrame.removeAllViews();
            if (mText != null) {
                TextView textView = new TextView(getContext());
                textView.setText(mText);
                widgetFrame.addView(textView);
            }
            widgetFrame.setVisibility(mText != null ? View.VISIBLE : View.GONE);
        }
    }
}
