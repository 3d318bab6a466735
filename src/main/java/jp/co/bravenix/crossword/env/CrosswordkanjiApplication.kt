/*
 * Creates the shared audio service and sound player at startup and caches typefaces loaded from
 * assets. When the base class reports a context is ready, it starts the main activity. In setup it
 * initializes Analytics and records how many times the app has started. Fragments cast their
 * application to this class to reach audioController, so both audio fields must be set in onCreate
 * before any screen uses them. sessionId is a random UUID made once per instance and attached to
 * every analytics event it sends.
 */
package jp.co.bravenix.crossword.env

import android.content.Context
import android.content.Intent
import android.graphics.Typeface

import java.util.Hashtable
import java.util.UUID

import jp.co.valmera.appkit.audio.AudioServiceHost
import jp.co.valmera.appkit.audio.AudioService
import jp.co.valmera.appkit.ad.base.AdBaseActivity
import jp.co.valmera.appkit.services.Analytics
import jp.co.bravenix.crossword.activities.CrosswordkanjiMainActivity
import jp.co.bravenix.crossword.game.GameSoundPlayer
import timber.log.Timber

class CrosswordkanjiApplication : AdBaseActivity(), AudioServiceHost {

    /**
     * lateinit and set only in onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var audioService: AudioService
        private set

    lateinit var audioController: GameSoundPlayer

    private val typefaceCache: Hashtable<String, Typeface> = Hashtable()
    private val sessionId: String = UUID.randomUUID().toString()

    override fun setup() {
        // Analytics is initialized before reportAppOpenCount because that method logs events
        // straight away.
        super.setup()
        Analytics.initialize(this)
        reportAppOpenCount()
    }

    override fun onCreate() {
        super.onCreate()

        Timber.plant(Timber.DebugTree())

        audioService = AudioService(this, 5)
        // The player wraps the service created on the line above, so these two lines must stay in
        // this order.
        audioController = GameSoundPlayer(audioService)
    }

    /**
     * The first call for a file name loads it from assets; later calls return the cached object,
     * so each font file is read once per process.
     */
    fun getTypeface(fileName: String): Typeface {
        var typeface = typefaceCache[fileName]
        if (typeface == null) {
            typeface = Typeface.createFromAsset(assets, fileName)
            typefaceCache[fileName] = typeface
        }
        return typeface
    }

    override fun onContextReady(context: Context) {
        val intent = Intent(context, CrosswordkanjiMainActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * Each start stores the count of starts so far. A milestone event fires only when that count
     * equals one of the listed values exactly.
     */
    private fun reportAppOpenCount() {
        // Uses a separate preferences file from the one in AppPreferences. The first launch stores
        // 1, the seventh stores 7.
        val prefs = getSharedPreferences("crossword-kanji", Context.MODE_PRIVATE)
        val count = prefs.getInt("app-start-count", 0) + 1
        prefs.edit().putInt("app-start-count", count).apply()

        Analytics.logEvent("app_start", sessionId)

        // Counts between milestones, such as 7, and every count above 10,000, log only app_start.
        when (count) {
            3 -> Analytics.logEvent("third_open", sessionId)
            5 -> Analytics.logEvent("fifth_open", sessionId)
            10 -> Analytics.logEvent("10th_open", sessionId)
            20 -> Analytics.logEvent("20th_open", sessionId)
            30 -> Analytics.logEvent("30th_open", sessionId)
            40 -> Analytics.logEvent("40th_open", sessionId)
            50 -> Analytics.logEvent("50th_open", sessionId)
            100 -> Analytics.logEvent("100th_open", sessionId)
            500 -> Analytics.logEvent("500th_open", sessionId)
            1000 -> Analytics.logEvent("1000th_open", sessionId)
            5000 -> Analytics.logEvent("5000th_open", sessionId)
            10_000 -> Analytics.logEvent("10000th_open", sessionId)
        }
    }
}
