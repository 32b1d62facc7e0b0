/*
 * Stand-in for miui.preference.PreferenceFragment (MIUI platform SDK): the platform's
 * android.preference.PreferenceFragment.
 */
package miui.preference;

@SuppressWarnings("deprecation")
public class PreferenceFragment extends android.preference.PreferenceFragment {
}
