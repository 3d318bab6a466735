package jp.co.valmera.appkit.services

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

/**
 * Open base class whose subclasses must assign context before prefs is first read.
 */
open class SettingsService {

    protected lateinit var context: Context

    /**
     * Resolved once, on first access, from whatever context holds at that moment.
     */
    private val prefs: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(context) }

}
