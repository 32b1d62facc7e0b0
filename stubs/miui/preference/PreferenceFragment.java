/*
 * Stand-in for miui.preference.PreferenceFragment (MIUI platform SDK): the platform's
 * android.preference.PreferenceFragment, whose views can take a theme of their own.
 */
package miui.preference;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

@SuppressWarnings("deprecation")
public class PreferenceFragment extends android.preference.PreferenceFragment {
    private int mThemeRes;

    /** The theme the fragment's views are inflated with; 0 keeps the activity's. */
    public void setThemeRes(int themeRes) {
        mThemeRes = themeRes;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        if (mThemeRes == 0) {
            return inflater;
        }
        return inflater.cloneInContext(new ContextThemeWrapper(inflater.getContext(), mThemeRes));
    }
}
