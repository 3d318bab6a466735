package jp.co.valmera.appkit.services

import android.content.Intent
import android.net.Uri

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent

import jp.co.valmera.appkit.R
import jp.co.valmera.appkit.dialog.ConfirmationDialog
import jp.co.valmera.appkit.utils.AppInfo
import jp.co.valmera.appkit.utils.DeviceUtils

object AppActions {

    fun showReviewDialog(activity: AppCompatActivity) {
        ReviewService.showDialog(activity)
    }

    fun showInquiryDialog(activity: AppCompatActivity) {
        AlertDialog.Builder(activity).apply {
            setTitle(R.string.apk_inquiry_ask)
            // Yes hands off to the mail composer. No has a null listener, so it only closes the
            // alert.
            setPositiveButton(R.string.apk_yes) { d, i ->
                InquiryMailer.sendInquiryMail(activity)
            }
            setNegativeButton(R.string.apk_no, null)
        }.show()
    }

    fun openAppPage(activity: AppCompatActivity) {
        // The host is the domain resource prefixed with "apps.", and app_id is this app's package
        // name.
        openUrl(activity, String.format(
                "https://apps.%s/android_apps.html?app_id=%s",
                activity.getString(R.string.domain),
                activity.packageName))
    }

    /**
     * 関連アプリ表示
     */
    fun openRelatedApp(activity: AppCompatActivity) {
        // The relation_app_id resource holds the package name of the app to advertise, which
        // becomes the id in the store link.
        val packageName = activity.getString(R.string.relation_app_id)
        // GooglePlayへ遷移するためのIntent作成
        val marketIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$packageName"))
        // Same check as the review prompt: open the store only if some activity resolves the
        // intent, otherwise ask the user to enable Google Play.
        if (activity.packageManager.queryIntentActivities(marketIntent, 0).size > 0) {
            activity.startActivity(marketIntent)
        } else {
            val dialog = ConfirmationDialog()
            dialog.setMessageRes(R.string.review_service_enable_google_play)
            dialog.setPositiveButton(R.string.qk_ok, null)
            dialog.show(activity.supportFragmentManager)
        }
    }

    fun openPrivacyPolicy(activity: AppCompatActivity) {
        // Unlike openAppPage, the host comes from AppInfo.getDomain without the "apps." prefix,
        // and the version code is added as a query parameter.
        val url = String.format(
                "https://%s/privacy.html?app_id=%s&version=%s",
                AppInfo.getDomain(activity),
                AppInfo.getPackageName(activity),
                AppInfo.getVersionCode(activity)
        )
        openUrl(activity, url)
    }

    fun shareApp(activity: AppCompatActivity) {
        // Takes the last dot-separated segment of the package name, so "com.example.notes" gives
        // "notes". A name with no dot gives lastIndexOf -1 and the whole name.
        val pageId = activity.packageName.run {
            substring(lastIndexOf('.') + 1)
        }
        val intentTitle = activity.getString(R.string.qk_finish_interstitial_share_title)
        // The share template is formatted with the app's display name.
        val entryTitle = activity.getString(R.string.qk_finish_interstitial_share)
                .format(activity.getString(R.string.app_name))
        val shareText = AppInfo.buildShareText(activity, entryTitle, pageId)
        DeviceUtils.shareNormal(activity, DeviceUtils.ShareType.Others, intentTitle, shareText, null)
    }

    fun openUrl(activity: AppCompatActivity, uri: String) {
        CustomTabsIntent.Builder().build().launchUrl(activity, Uri.parse(uri))
    }

}
