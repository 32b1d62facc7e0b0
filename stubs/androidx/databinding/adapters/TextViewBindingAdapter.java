// Stand-in for androidx.databinding.adapters.TextViewBindingAdapter (data binding adapters
// library, not served here): the android:text adapter.
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    /**
     * Sets the text only when its characters differ, so that a rebind with the same text keeps
     * the cursor and does not fire the text watchers again. A null text on an empty view is no
     * change.
     */
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (TextUtils.equals(text, oldText) || (text == null && oldText.length() == 0)) {
            return;
        }
        view.setText(text);
    }
}
