/*
 * Shows one web page in a WebView under a toolbar, reading the title's string resource and the URL
 * from the launching intent under the ExtraKey names. A WebViewClient set in onCreate keeps http
 * and https links in the view, hands other schemes to an outside app, hides the spinner once the
 * page shows, and on a page load error covers the page with a dialog whose OK closes the activity.
 * The views are found lazily, so they are touched only after setContentView has run.
 */
package jp.co.valmera.appkit.activities

import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import jp.co.valmera.appkit.R
import jp.co.valmera.appkit.dialog.ConfirmationDialog

class WebViewActivity : AppCompatActivity() {

    private val mToolbar: Toolbar by lazy {
        findViewById<Toolbar>(R.id.toolbar)
    }
    private val mWebView: WebView by lazy {
        findViewById<WebView>(R.id.web_view)
    }
    private val mWebProgressBar: ProgressBar by lazy {
        findViewById<ProgressBar>(R.id.web_progressBar)
    }

    /**
     * The entries' names, such as "TITLE_ID", are the intent extra keys, so a caller must put its
     * extras under ExtraKey.X.name.
     */
    @Suppress("EnumEntryName")
    enum class ExtraKey {
        TITLE_ID,
        URL
    }

    private fun removeProgressBar() {
        mWebProgressBar.visibility = View.GONE
    }

    /**
     * Hides the page so no error page shows behind the dialog, and drops the spinner so it does
     * not stay over it.
     */
    private fun showErrorDialog() {
        mWebView.visibility = View.INVISIBLE
        ConfirmationDialog()
            .apply {
                setMessageRes(R.string.info_error)
                setPositiveButton(R.string.qk_ok, View.OnClickListener {
                    finish()
                })
            }
            .show(supportFragmentManager)
        removeProgressBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)

        val titleId = intent.getIntExtra(ExtraKey.TITLE_ID.name, 0)
        val url = intent.getStringExtra(ExtraKey.URL.name)

        mToolbar.title = getString(titleId)
        setSupportActionBar(mToolbar)
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        mToolbar.setNavigationOnClickListener { finish() }

        mWebView.webViewClient = object : WebViewClient() {
            // Non-http(s) schemes are handed to an external app
            private fun handleUri(uri: Uri): Boolean {
                val scheme = uri.scheme
                if (scheme != null) {
                    // Any scheme starting with "http" stays here: "https" gives false, while
                    // "mailto" or "tel" gives true and goes out as an Intent.
                    val isExternal = !scheme.startsWith("http")
                    if (isExternal) {
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        try {
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            // No app handles the scheme, so the link does nothing.
                        }
                    }
                    // True tells the WebView not to load the URL itself; a URI with no scheme
                    // returns false and loads normally.
                    return isExternal
                } else {
                    return false
                }
            }

            // Either this or onPageFinished may come first; hiding a bar that is already gone
            // again does nothing.
            override fun onPageCommitVisible(view: WebView, url: String) {
                removeProgressBar()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                removeProgressBar()
            }

            // This older callback has no request, so every reported error counts as a page
            // failure.
            @Suppress("OverridingDeprecatedMember")
            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String, failingUrl: String
            ) {
                showErrorDialog()
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest, error: WebResourceError
            ) {
                // Failed subresources such as images or scripts are ignored; only the main page
                // brings up the dialog.
                if (request.isForMainFrame) {
                    showErrorDialog()
                }
            }

            // Both overloads go through handleUri, so the link rule is the same whichever one the
            // platform calls.
            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                return handleUri(request.url)
            }

            @Suppress("OverridingDeprecatedMember")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return handleUri(Uri.parse(url))
            }
        }

        // Page scripts and DOM storage work, while pages from file URLs may not read other files
        // or origins.
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.allowUniversalAccessFromFileURLs = false
        mWebView.settings.allowFileAccessFromFileURLs = false
        mWebView.settings.domStorageEnabled = true

        mWebView.loadUrl(url)
    }
}
