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
     * Opens the share chooser, titled title, with text and, when given, an image.
     */
    fun shareNormal(activity: Activity, type: ShareType, title: String, text: String, imageUri: Uri?) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = if (imageUri == null) "text/plain" else "image/*"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        if (imageUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, imageUri)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        activity.startActivity(Intent.createChooser(intent, title))
    }
}
