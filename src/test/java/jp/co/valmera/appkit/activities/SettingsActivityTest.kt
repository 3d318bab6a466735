/*
 * Opens the settings screen with or without a list of preference keys. Only the listed list
 * preferences show their chosen entry as summary, and they keep it in step with changes.
 */
package jp.co.valmera.appkit.activities

import android.content.Intent
import androidx.preference.ListPreference
import androidx.preference.PreferenceManager
import jp.co.valmera.appkit.R
import jp.co.valmera.appkit.dialog.SettingsFragment
import jp.co.valmera.appkit.enum_.ResultCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    /**
     * Starts the screen, checks that it has set an OK result on creation, and returns the
     * text_size preference from its settings fragment.
     */
    private fun open(keys: ArrayList<String>?): ListPreference {
        val intent = Intent(RuntimeEnvironment.getApplication(), SettingsActivity::class.java)
        if (keys != null) intent.putStringArrayListExtra(SettingsActivity.ExtraKey.KEYS.name, keys)
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        assertEquals(ResultCode.OK.ordinal, shadowOf(activity).resultCode)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_layout) as SettingsFragment
        return fragment.findPreference("text_size")!!
    }

    @Test
    fun aListPreferenceShowsItsChosenEntryAndFollowsChanges() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("text_size", "medium").commit()
        // A key with no preference behind it is passed too, and binding must still work for the
        // real one.
        val preference = open(arrayListOf("text_size", "no_such_key"))
        // With medium stored, the summary shows its entry, 中.
        assertEquals("中", preference.summary)
        preference.callChangeListener("large")
        assertEquals("大", preference.summary)
        // a value that is none of the entries
        preference.callChangeListener("huge")
        // A value that matches no entry leaves an empty summary rather than the previous one.
        assertEquals("", preference.summary)
    }

    @Test
    fun withoutKeysNoSummaryIsBound() {
        // Without the keys extra, text_size gets no summary at all.
        assertNull(open(null).summary)
    }
}
