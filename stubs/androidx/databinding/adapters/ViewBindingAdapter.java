// Stand-in for androidx.databinding.adapters.ViewBindingAdapter (data binding adapters library,
// not served here): the android:onClick with android:clickable adapter.
package androidx.databinding.adapters;

import android.view.View;

public class ViewBindingAdapter {
    /** Sets the listener, then the clickable state (setOnClickListener alone makes it clickable). */
    public static void setOnClick(View view, View.OnClickListener clickListener, boolean clickable) {
        view.setOnClickListener(clickListener);
        view.setClickable(clickable);
    }
}
