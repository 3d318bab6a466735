/*
 * Sets up the app at process start: the sound player, analytics and debug logging, then the Dagger
 * component, then it records the launch time and schedules two daily notification jobs. The
 * component fills dispatchingAndroidInjector, and androidInjector hands it to Android classes that
 * ask to be injected. scheduleDailyWork works out the delay until the next wanted time of day and
 * enqueues a uniquely named periodic WorkManager job. loadTypeface keeps loaded asset fonts in a
 * map keyed by file name.
 */
package jp.co.bravenix.crossword.app

import android.app.Application
import android.content.Context
import android.graphics.Typeface
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import java.util.Calendar
import java.util.Hashtable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import jp.co.valmera.appkit.audio.AudioService
import jp.co.valmera.appkit.services.Analytics
import jp.co.bravenix.crossword.app.di.AppComponentImpl
import jp.co.bravenix.crossword.util.getStartOfToday
import jp.co.bravenix.crossword.daily.app.worker.NotificationWorker
import jp.co.bravenix.crossword.game.GameSoundPlayer
import timber.log.Timber

class DailyCrosswordApplication : Application(), HasAndroidInjector {
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>
    private lateinit var audioService: AudioService
    /**
     * Maps an asset font path to its loaded Typeface, so later lookups of the same name skip
     * reading the asset again.
     */
    private val typefaceCache = Hashtable<String, Typeface>()

    // Runs NotificationWorker every 24 hours, first at the given time of day (tomorrow if already past).
    private fun scheduleDailyWork(name: String, hours: Int, minutes: Int) {
        val now = Calendar.getInstance()

        val target = getStartOfToday()
        target.add(Calendar.HOUR_OF_DAY, hours)
        target.add(Calendar.MINUTE, minutes)
        // The test is strict, so a target equal to the current instant runs today with zero delay.
        // For example, at 21:00 the 20:00 target moves to tomorrow, giving 23 hours of delay.
        if (now.timeInMillis > target.timeInMillis) {
            target.add(Calendar.DAY_OF_MONTH, 1)
        }

        val diff = target.timeInMillis - now.timeInMillis
        // Integer division drops the leftover milliseconds, so the first run can come up to a
        // second early.
        val delay = diff / 1000

        // Every constraint is turned off, so the job never waits for charging, idle, battery,
        // storage or network.
        val constraints = Constraints.Builder()
            .setRequiresCharging(false)
            .setRequiresBatteryNotLow(false)
            .setRequiresDeviceIdle(false)
            .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
            .setRequiresStorageNotLow(false)
            .build()

        val workRequest = PeriodicWorkRequest.Builder(
            NotificationWorker::class.java,
            24,
            TimeUnit.HOURS
        )
            .setConstraints(constraints)
            .setInitialDelay(delay, TimeUnit.SECONDS)
            .build()

        // With KEEP, a job already enqueued under this name is left as it is, and the newly
        // computed delay is thrown away. Each launch therefore leaves the existing schedule alone
        // instead of resetting it.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            name, ExistingPeriodicWorkPolicy.KEEP, workRequest
        )
    }

    /**
     * Stores the current epoch milliseconds under "last-opened". apply() writes to disk in the
     * background and does not block onCreate.
     */
    private fun saveLastOpenedTime() {
        val now = Calendar.getInstance()
        val ts = now.timeInMillis
        val editor = this.getSharedPreferences(
            "daily-crossword", Context.MODE_PRIVATE
        ).edit()
        editor.putLong("last-opened", ts)
        editor.apply()
    }

    /**
     * Each time gets its own unique work name, so the two jobs are kept or replaced independently.
     */
    private fun scheduleDailyWorkers() {
        scheduleDailyWork("worker-1130", 11, 30)
        scheduleDailyWork("worker-2000", 20, 0)
    }

    override fun onCreate() {
        super.onCreate()

        audioService = AudioService(this, 5)
        GameSoundPlayer(audioService)

        Analytics.initialize(this)
        Timber.plant(Timber.DebugTree())

        // This must finish before any injected Android class asks androidInjector for the
        // injector, because that field is set only here.
        AppComponentImpl.builder()
            .application(this)
            .build()
            .inject(this)

        saveLastOpenedTime()
        scheduleDailyWorkers()
    }

    fun loadTypeface(name: String): Typeface {
        var typeface = typefaceCache[name]
        if (typeface == null) {
            typeface = Typeface.createFromAsset(assets, name)
            typefaceCache[name] = typeface
        }
        return typeface
    }

    /**
     * The injector is a lateinit field, so calling this before onCreate has injected it throws
     * UninitializedPropertyAccessException.
     */
    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    companion object
}
