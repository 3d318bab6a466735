package jp.co.valmera.appkit

import android.content.Context
import jp.co.valmera.appkit.ad.base.AdBaseActivity
import jp.co.valmera.appkit.audio.AudioService
import jp.co.valmera.appkit.audio.AudioServiceHost

/**
 * The host program's part for appkit's tests, joined as a program joins appkit: an ad-enabled
 * Application that owns the AudioService and takes the splash's hand-over.
 */
class AppKitTestApplication : AdBaseActivity(), AudioServiceHost {
    override val audioService: AudioService by lazy { AudioService(this, 5) }
    var readyContext: Context? = null

    override fun onContextReady(context: Context) {
        readyContext = context
    }
}
