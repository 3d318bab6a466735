/*
 * Reads the heap limits ActivityManager reports for normal and large-heap apps, in megabytes, and
 * the runtime's maximum heap in bytes; a missing ActivityManager throws NullPointerException.
 */
package jp.co.bravenix.crossword.env

import android.app.Activity
import android.app.ActivityManager

object DeviceMemory {
    fun getMemoryClass(activity: Activity): Int {
        val am = activity.getSystemService(Activity.ACTIVITY_SERVICE) as ActivityManager?
        return (am ?: throw NullPointerException()).memoryClass
    }

    fun getLargeMemoryClass(activity: Activity): Int {
        val am = activity.getSystemService(Activity.ACTIVITY_SERVICE) as ActivityManager?
        return (am ?: throw NullPointerException()).largeMemoryClass
    }

    fun getMaxMemory() = Runtime.getRuntime().maxMemory()
}
