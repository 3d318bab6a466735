/*
 * Base application that enables MultiDex and runs a subclass hook from onCreate. Exceptions from
 * setup are swallowed, so a failing setup does not crash app start.
 */
package jp.co.valmera.appkit.app

import android.content.Context
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import jp.co.valmera.appkit.utils.AppInfo

abstract class BaseApplication: MultiDexApplication() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed in attachBaseContext so secondary dex files are available before onCreate runs
        // any code that needs them.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        try {
            this.setup()
        }
        catch (e: Exception) {
            if (AppInfo.isDebug) {
                // The stack trace is printed only in debug builds, so in release builds the
                // exception is silently dropped.
                e.printStackTrace()
            }
        }
    }

    open fun setup() {

    }

    open fun onContextReady(context: Context) {

    }
}
