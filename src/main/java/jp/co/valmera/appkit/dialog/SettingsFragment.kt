/*
 * Inflates the preference screen and, for each key handed to create, attaches a shared change
 * listener. It then runs that listener once with the stored string value, so a ListPreference
 * summary shows the selected entry's label as soon as the screen opens. Preferences whose key is
 * not in the list keep their XML summaries.
 */
package jp.co.valmera.appkit.dialog

import android.os.Bundle

import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager

import jp.co.valmera.appkit.R

class SettingsFragment : PreferenceFragmentCompat() {

    companion object {
        fun create(keys: List<String>?): SettingsFragment {
            val fragment = SettingsFragment()
            fragment.keys = keys
            return fragment
        }
    }

    var keys: List<String>? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preference_settings, rootKey)
        // A key that is not in the XML makes findPreference return null, which bindPreference
        // skips.
        keys?.forEach { bindPreference(findPreference(it)) }
    }

    private fun bindPreference(preference: Preference?) {
        if (preference != null) {
            preference.onPreferenceChangeListener = changeListener
            // Runs the listener by hand with the saved value, read as a string with "" as the
            // default, because the listener otherwise fires only on later changes.
            changeListener.onPreferenceChange(
                    preference,
                    PreferenceManager.getDefaultSharedPreferences(preference.context)
                            .getString(preference.key, ""))
        }
    }

    /**
     * The summary is the entry label at the value's index. For entryValues ["a","b"] and value
     * "b", index 1 gives entries[1], and an unknown value gives -1 and an empty summary. Returning
     * true lets the new value be saved.
     */
    private val changeListener = Preference.OnPreferenceChangeListener { preference, value ->
        val stringValue = value.toString()
        if (preference is ListPreference) {
            val index = preference.findIndexOfValue(stringValue)
            preference.summary = if (index >= 0) preference.entries[index] else ""
        }
        true
    }


    private val viewCache: HashMap<*, *>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
