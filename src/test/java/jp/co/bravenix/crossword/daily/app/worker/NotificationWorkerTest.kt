/*
 * Runs the reminder worker directly, as WorkManager would, with the app's preferences holding how
 * long ago the app was last opened, and checks which notification it posts, if any. runWorker
 * resets the preferences on each call and builds WorkerParameters on its own single-thread
 * executor, with progress and foreground updaters that throw. It then calls doWork synchronously
 * on the worker that the default factory creates by class name. The test steps through no record,
 * 47 hours, 50 hours and eight days away.
 */
package jp.co.bravenix.crossword.daily.app.worker

import android.app.NotificationManager
import android.content.Context
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.Worker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.UUID
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NotificationWorkerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val manager = context.getSystemService(NotificationManager::class.java)
    private val notifications = shadowOf(manager)

    // As WorkManager does: the default factory builds the worker by its class name.
    private fun runWorker(hoursSinceOpen: Long?): ListenableWorker.Result {
        // Clearing first means a null hoursSinceOpen leaves no last-opened time at all; 50 hours
        // stores the current time minus 180,000,000 ms.
        val prefs = context.getSharedPreferences("daily-crossword", Context.MODE_PRIVATE).edit().clear()
        if (hoursSinceOpen != null) prefs.putLong("last-opened", System.currentTimeMillis() - hoursSinceOpen * 3600_000)
        prefs.commit()
        val executor = Executors.newSingleThreadExecutor()
        // Both updaters throw, so the test passes only if the worker finishes without reporting
        // progress or moving to the foreground.
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0,
            executor, WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> throw UnsupportedOperationException() },
            ForegroundUpdater { _, _, _ -> throw UnsupportedOperationException() })
        val worker = WorkerFactory.getDefaultWorkerFactory()
            .createWorkerWithDefaultFallback(context, NotificationWorker::class.java.name, params) as Worker
        return worker.doWork()
    }

    @Test
    fun remindsOnItsChannelOnlyAfterTwoDaysAway() {
        // With no last-opened time the worker still returns success; 47 hours is under the two-day
        // mark and posts nothing.
        assertEquals(ListenableWorker.Result.success(), runWorker(null))
        runWorker(47)
        assertTrue(notifications.allNotifications.isEmpty())

        runWorker(50)
        // single() also proves that the 50-hour run posted exactly one notification.
        val posted = notifications.allNotifications.single()
        assertEquals("daily-crossword-kanji-reminder", posted.channelId)
        assertNotNull(manager.getNotificationChannel("daily-crossword-kanji-reminder"))
        assertEquals("あと2日で〇〇トロフィー獲得", shadowOf(posted).contentTitle)

        // Eight days away gives a different title, and single() shows that one notification
        // remains, not two.
        runWorker(24 * 8)
        assertEquals("楽しめる漢字パズルがたっぷり", shadowOf(notifications.allNotifications.single()).contentTitle)
    }
}
