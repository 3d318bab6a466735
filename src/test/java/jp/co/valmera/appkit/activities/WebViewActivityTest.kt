/*
 * Opens the web view screen with a title and a URL, then calls its WebViewClient directly. https
 * links load in place. Other schemes go to another app through an ACTION_VIEW intent, or are
 * dropped when no app takes them. An error on the main frame hides the page and shows a dialog
 * whose OK button closes the screen.
 */
package jp.co.valmera.appkit.activities

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import jp.co.valmera.appkit.R
import jp.co.valmera.appkit.dialog.ConfirmationDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    /**
     * Each test starts from a screen set up with the settings title and a help page URL.
     */
    private val activity = Robolectric.buildActivity(WebViewActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
            .putExtra(WebViewActivity.ExtraKey.TITLE_ID.name, R.string.settings)
            .putExtra(WebViewActivity.ExtraKey.URL.name, "https://publisher.example/help.html")).setup().get()
    private val webView = activity.findViewById<WebView>(R.id.web_view)
    /**
     * The client the screen installed, taken from the shadow so its callbacks can be called by
     * hand.
     */
    private val client = shadowOf(webView).webViewClient

    /**
     * A minimal GET request; the tests vary only the URL and the main-frame flag.
     */
    private fun request(url: String, mainFrame: Boolean) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * A host lookup failure to pass to onReceivedError.
     */
    private val error = object : WebResourceError() {
        override fun getErrorCode() = android.webkit.WebViewClient.ERROR_HOST_LOOKUP
        override fun getDescription() = "host lookup"
    }

    @Test
    fun loadsTheUrlUnderItsTitleAndHandsOtherSchemesOn() {
        assertEquals("https://publisher.example/help.html", shadowOf(webView).lastLoadedUrl)
        assertEquals(activity.getString(R.string.settings), activity.findViewById<Toolbar>(R.id.toolbar).title)
        // false lets the web view load the https page itself, and no activity is started.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://publisher.example/next.html", true)))
        assertNull(shadowOf(activity).nextStartedActivity)
        // true means the client handled the mailto link itself by starting a view intent for it.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("mailto:support@publisher.example", true)))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("mailto:support@publisher.example", started.dataString)
        // a scheme that no app takes: the link does nothing
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        // With activity checking on, an intent that nothing resolves cannot be started, yet the
        // call still returns true and the screen stays open.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("unknown-app:open", true)))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aMainFrameErrorShowsTheErrorAndOkClosesTheScreen() {
        // An error on a sub-resource such as an image shows no dialog.
        client.onReceivedError(webView, request("https://publisher.example/broken.png", false), error)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("ConfirmationDialog"))

        // The same error on the main frame does show the dialog.
        client.onReceivedError(webView, request("https://publisher.example/help.html", true), error)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("ConfirmationDialog") as ConfirmationDialog
        // The web view is hidden while the error dialog is up.
        assertEquals(View.INVISIBLE, webView.visibility)
        // The dialog's OK button finishes the activity.
        dialog.dialog!!.findViewById<Button>(R.id.positive_button).performClick()
        assertTrue(activity.isFinishing)
    }
}
