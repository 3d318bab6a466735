/*
 * Runs as a WorkManager background job that reads the last-opened timestamp from the
 * "daily-crossword" preferences and posts a reminder notification when the user has been away for
 * long enough. doWork turns the time since that timestamp into whole elapsed days and picks one of
 * two title and message pairs. showNotification makes sure the channel exists and posts under a
 * fixed id. The job returns success on every path, including when nothing is posted, so
 * WorkManager never retries it.
 */
package jp.co.bravenix.crossword.daily.app.worker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.Calendar
import jp.co.bravenix.crossword.R
import timber.log.Timber

class NotificationWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    override fun doWork(): Result {
        Timber.d("DBG doWork")
        val sharedPreferences =
            applicationContext.getSharedPreferences("daily-crossword", Context.MODE_PRIVATE)
        val lastOpenned =
            sharedPreferences.getLong("last-opened", 0)
        // A stored value of 0, which is also the default when the key is missing, means no open
        // was ever recorded, so nothing is posted.
        if (lastOpenned > 0) {
            val now = Calendar.getInstance()
            val nowMillis = now.timeInMillis
            // Integer division truncates to whole days. For example, 50 hours is 180,000,000 ms,
            // which gives 2, while 47 hours gives 1.
            val diff = (nowMillis - lastOpenned) / 1000 / 60 / 60 / 24
            Timber.d("DBG now: $nowMillis")
            Timber.d("DBG lastOpennedMillis: $lastOpenned")
            // At least two full days must have passed, so a user away for 1 day and 23 hours gets
            // nothing.
            if (diff > 1) {
                val title: String
                val message: String
                // From 2 to 6 days the title embeds the day count; 7 days or more switches to
                // general come-back text.
                if (diff < 7) {
                    title = "あと" + diff + "日で〇〇トロフィー獲得"
                    message = "新しいデイリーチャレンジに挑戦しよう！"
                } else {
                    title = "楽しめる漢字パズルがたっぷり"
                    message = "久しぶりに漢字クロスワードに挑戦しよう！"
                }
                showNotification(
                    title, message
                )
            }
        }

        // Indicate whether the work finished successfully with the Result
        return Result.success()
    }

    private fun showNotification(title: String, message: String) {
        val context = applicationContext
        // Because the id is fixed, each reminder replaces the previous one instead of stacking.
        val notificationId = 1061
        val channelId = "daily-crossword-kanji-reminder"
        val notificationManager = NotificationManagerCompat.from(context)
        // Notification channels exist only from API 26. Creating one again with the same id on
        // later runs does not add a duplicate channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.resources.getString(R.string.app_title)
            val channel =
                NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(message)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        notificationManager.notify(notificationId, builder.build())
    }

}
