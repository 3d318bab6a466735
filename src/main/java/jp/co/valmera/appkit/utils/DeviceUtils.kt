package jp.co.valmera.appkit.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri

object DeviceUtils {

    /**
     * Where a share goes. Others lets the user pick any app that takes the text.
     */
    enum class ShareType {
        Others
    }

    /**
     * Opens the share chooser, titled title, with text.
     */
    fun shareNormal(activity: Activity, type: ShareType, title: String, text: String, imageUri: Uri?) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(intent, title))
    }
}
