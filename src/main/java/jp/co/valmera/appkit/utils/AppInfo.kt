/*
 * Reads the app's version and package name from the package manager, and builds share text and
 * host names from app resources and the package name.
 */
package jp.co.valmera.appkit.utils

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import jp.co.valmera.appkit.R

object AppInfo {
    private val debug = false

    val isDebug: Boolean
        get() = debug

    fun describeVersion(context: Context): String {
        return "Version " + getVersionName(context) + " " + getVersionCode(context) + " " + if (debug) "DEBUG" else ""
    }

    fun getVersionCode(context: Context): String {
        // PackageInfoCompat gives longVersionCode on newer API levels and the int versionCode on
        // older ones.
        return PackageInfoCompat.getLongVersionCode(
            context.packageManager.getPackageInfo(
                context.packageName, 0
            )
        ).toString()
    }

    private fun getVersionName(context: Context): String {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }

    private fun buildUrl(context: Context, id: String): String {
        val domain = context.getString(R.string.domain)
        return "https://apps.$domain/$id"
    }

    fun buildShareText(context: Context, message: String, id: String): String {
        val tag = context.getString(R.string.qk_sns_tag)
        // Joins the message, the tag resource and an address built from the domain resource and
        // id, with single spaces between them.
        return "$message $tag ${buildUrl(context, id)}"
    }

    fun getPackageName(context: Context): String {
        return context.packageName
    }

    // Picks the app host from the second-to-last part of the package name
    fun getDomain(context: Context): String {
        val list = getPackageName(context).split(".")
        // For a package a.b.c.d, lastIndex is 3, so list[2] ("c") is matched. Fewer than three
        // parts, or an unmatched part, gives an empty string.
        return if (list.lastIndex > 1) {
            when (list[list.lastIndex - 1]) {
                "valmera" -> "apps.publisher-two.example"
                "flipout" -> "apps.publisher-three.example"
                "trips" -> "apps.publisher-four.example"
                "gakkonet" -> "apps.publisher-one.example"
                "bravenix" -> "apps.publisher.example"
                else -> ""
            }
        } else {
            ""
        }
    }
}
