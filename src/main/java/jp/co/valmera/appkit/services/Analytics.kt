/*
 * Wraps FirebaseAnalytics as a process-wide singleton. initialize must run first, and until it
 * does every logging call does nothing because the instance is still null.
 */
package jp.co.valmera.appkit.services

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Analytics {

    private var analytics: FirebaseAnalytics? = null

    fun initialize(context: Context) {
        analytics = FirebaseAnalytics.getInstance(context)
    }

    fun logSelectContent(contentType: String, id: String) {
        analytics?.apply {
            val bundle = Bundle().apply {
                putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType)
                // A blank id is left out of the event instead of being sent as an empty item id.
                if (id.isNotBlank()) {
                    putString(FirebaseAnalytics.Param.ITEM_ID, id)
                }
            }
            logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        }
    }

    fun logEvent(eventName: String, uuidString: String) {
        analytics?.apply {
            val bundle = Bundle().apply {
                putString("uuid", uuidString)
                // Each custom event carries the caller's identifier plus the local time it was
                // logged.
                putString("datetime", timestamp())
            }
            logEvent(eventName, bundle)
        }
    }

    @SuppressLint("SimpleDateFormat")
    private fun timestamp(): String {
        val now = Date()
        // The pattern gives year, month and day, a hyphen, then 24-hour hour and minute, in the
        // device's default time zone.
        val format = SimpleDateFormat("yyyyMMdd-HHmm", Locale.getDefault())
        return format.format(now)
    }

}
