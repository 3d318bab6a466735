/*
 * Shows a splash screen with the app version, then after a delay finishes itself and hands control
 * to BaseApplication.onContextReady. The delay is a Handler callback. Subclasses can change the
 * timing through scheduleSplash and postSplashDelayed, or replace goToMain and finishSplash.
 */
package jp.co.valmera.appkit.activities

import android.os.Bundle
import android.os.Handler
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import jp.co.valmera.appkit.R
import jp.co.valmera.appkit.app.BaseApplication
import jp.co.valmera.appkit.utils.AppInfo

/**
 * アプリ起動時のスプラッシュ画面
 */
open class SplashActivity : AppCompatActivity() {
    private var handler: Handler? = Handler()
    private val splashRunnable: Runnable by lazy {
        Runnable { goToMain() }
    }

    protected fun postSplashDelayed(delay: Long) {
        handler?.postDelayed(splashRunnable, delay)
    }

    open fun scheduleSplash() {
        // The default wait is 2000 ms.
        postSplashDelayed(2000)
    }

    open fun goToMain() {
        finishSplash()
        // Zero animations make the splash disappear without a transition.
        overridePendingTransition(0, 0)
        (application as BaseApplication).onContextReady(this)
    }

    open fun finishSplash() {
        cancelSplash()
        finish()
    }

    protected fun cancelSplash() {
        handler?.removeCallbacks(splashRunnable)
        // Dropping the handler turns any later postSplashDelayed into a no-op, so the splash
        // cannot be scheduled again once cancelled.
        handler = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val versionTextView = findViewById<TextView>(R.id.splash_version_name_TextView)
        versionTextView.text = AppInfo.describeVersion(this)
        scheduleSplash()
    }

    override fun onDestroy() {
        // A splash left before its delay ends goes no further.
        cancelSplash()
        super.onDestroy()
    }
}
