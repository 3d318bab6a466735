/*
 * Checks that Analytics drops events until initialize is called and logs them afterwards, and
 * checks the name and bundle of each logged event. The FirebaseAnalytics instance is obtained for
 * the application and may already hold events from other tests. For that reason the test notes the
 * size of loggedEvents first and reads only the entries added after it.
 */
package jp.co.valmera.appkit.services

import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    @Test
    fun eventsAreDroppedUntilInitializedThenLogged() {
        // Analytics is a process-wide object: start from before initialize
        Analytics::class.java.getDeclaredField("analytics").apply { isAccessible = true }.set(Analytics, null)
        val firebase = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication())
        val before = firebase.loggedEvents.size
        Analytics.logSelectContent("stage", "1")
        Analytics.logEvent("app_start", "uuid-1")
        assertEquals(before, firebase.loggedEvents.size)

        Analytics.initialize(RuntimeEnvironment.getApplication())
        Analytics.logSelectContent("stage", " ")
        Analytics.logSelectContent("stage", "12")
        Analytics.logEvent("app_start", "uuid-1")
        // Destructuring takes the first three new events in order; fewer than three throws
        // IndexOutOfBoundsException, and any extra ones are ignored.
        val (blank, item, start) = firebase.loggedEvents.drop(before)
        assertEquals(FirebaseAnalytics.Event.SELECT_CONTENT, blank.first)
        assertEquals("stage", blank.second.getString(FirebaseAnalytics.Param.CONTENT_TYPE))
        // A blank item id of " " leaves ITEM_ID out of the bundle, while "12" is sent unchanged;
        // CONTENT_TYPE is set in both cases.
        assertFalse(blank.second.containsKey(FirebaseAnalytics.Param.ITEM_ID))
        assertEquals("12", item.second.getString(FirebaseAnalytics.Param.ITEM_ID))
        assertEquals("app_start", start.first)
        assertEquals("uuid-1", start.second.getString("uuid"))
        // The datetime value must be eight digits, a dash, then four digits.
        assertTrue(start.second.getString("datetime")!!.matches(Regex("\\d{8}-\\d{4}")))
    }
}
