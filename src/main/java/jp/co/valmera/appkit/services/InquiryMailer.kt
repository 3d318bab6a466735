/*
 * Builds a support email describing the device, OS version and app version, and lets the user pick
 * a mail app to send it.
 */
package jp.co.valmera.appkit.services

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build

import jp.co.valmera.appkit.R
import jp.co.valmera.appkit.utils.AppInfo

object InquiryMailer {

    fun sendInquiryMail(from: Activity) {
        // The four build fields are joined with no separator into one device string.
        val device = Build.BRAND + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT
        val os = Build.VERSION.RELEASE
        // For example, "AppName(android Ver 12)", which is used in both the subject and the body.
        val app = "${from.getString(R.string.app_name)}(android Ver ${AppInfo.getVersionCode(from)})"
        val subject = from.getString(R.string.qk_mail_inquiry_subject, app);
        val message = from.getString(R.string.qk_mail_inquiry_body, device, os, app);
        launchMailChooser(from, subject = subject, message = message)
    }

    private fun launchMailChooser(from: Activity, subject: String, message: String) {
        val to = "support@${from.getString(R.string.domain)}"
        // ACTION_SENDTO with a bare mailto: URI limits the choices to mail apps. The recipient
        // goes in EXTRA_EMAIL.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        // The chooser uses the subject as its title.
        from.startActivity(Intent.createChooser(intent, subject));
    }

}
