/*
 * Shows a bottom sheet for sharing a PNG image whose URI is passed in through newInstance and kept
 * in the fragment arguments. Each share button reads the URI back from the arguments when tapped
 * and opens a chooser for ACTION_SEND. One button targets only the Twitter app and is shown only
 * when that package is installed; the other lets any app take the image. The remaining buttons ask
 * for a review, open the app page or close the sheet.
 */
package jp.co.bravenix.crossword.fragments.bottomsheet

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import jp.co.valmera.appkit.services.AppActions
import jp.co.bravenix.crossword.R

class ShareDialog : BottomSheetDialogFragment() {

    companion object {
        /**
         * Use this instead of the bare constructor: both share handlers read the URI with
         * arguments!!, so a sheet without arguments throws on a share tap. Arguments are kept when
         * the fragment is recreated.
         */
        fun newInstance(uri: Uri): ShareDialog {
            val args = Bundle()
            args.putParcelable("argument-img-uri", uri)
            val fragment = ShareDialog()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The lookup throws NameNotFoundException when the package is absent, which is mapped to
     * false. activity!! requires the fragment to be attached.
     */
    fun isTwitterInstalled(): Boolean {
        val pm = activity!!.packageManager
        try {
            pm.getPackageInfo("com.twitter.android", PackageManager.GET_ACTIVITIES)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.dialog_share, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the app is missing, the button is removed from the layout rather than disabled.
        if (isTwitterInstalled()) {
            requireView().findViewById<TextView>(R.id.share_twitter_button).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.share_twitter_button).visibility = View.GONE
        }

        requireView().findViewById<TextView>(R.id.share_twitter_button).setOnClickListener {
            val uri = arguments!!.getParcelable<Uri>("argument-img-uri")

            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            // Restricting the intent to the Twitter package limits the chooser to that app's share
            // targets.
            intent.setPackage("com.twitter.android")
            // This lets the receiving app read the URI; without it, the target app cannot open a
            // content URI owned by this app.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.type = "image/png"
            startActivity(Intent.createChooser(intent, "Share certificate"))
        }

        requireView().findViewById<TextView>(R.id.share_other_button).setOnClickListener {
            val uri = arguments!!.getParcelable<Uri>("argument-img-uri")

            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            // No package is set here, so the chooser lists every app that accepts an image/png
            // send.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.type = "image/png"
            startActivity(Intent.createChooser(intent, "Share certificate"))
        }

        requireView().findViewById<TextView>(R.id.review_button).setOnClickListener {
            // This throws if the host activity is not an AppCompatActivity.
            AppActions.showReviewDialog(activity as AppCompatActivity)
        }

        requireView().findViewById<TextView>(R.id.more_apps_button).setOnClickListener {
            AppActions.openAppPage(activity as AppCompatActivity)
        }

        requireView().findViewById<TextView>(R.id.close_button).setOnClickListener {
            dismiss()
        }
    }
}
