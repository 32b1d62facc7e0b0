/*
 * Stand-in for miuix.preference.PreferenceFragment (MIUI's miuix UI library): AndroidX's
 * PreferenceFragmentCompat, which its subclasses fill in onCreatePreferences.
 */
package miuix.preference;

import androidx.preference.PreferenceFragmentCompat;

public abstract class PreferenceFragment extends PreferenceFragmentCompat {
}
