/*
 * Plays background music through one ExoAudioPlayer and short effects through a SoundPool, and
 * keeps a mute flag and two volumes in SharedPreferences. Construction builds both players and
 * then restores the saved settings; savePreferences writes them back. Mute blocks playSound and
 * resumePlayer, while stopPlayer and playResource ignore it.
 */
package jp.co.valmera.appkit.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool

class AudioService(context: Context, effectMaxStream: Int) {

    /**
     * Called with the SoundPool sample id each time a load completes.
     */
    var loadCallback: ((Int) -> Unit)? = null

    var soundPoolVolume: Float = 1.0f
    var playerVolume: Float = 1.0f
        set(value) {
            field = value
            // Music volume applies at once; effect volume is read only when playSound starts a
            // sound.
            player.setVolume(playerVolume)
        }
    var isMuted = false

    private val appContext: Context = context
    private val player: AudioPlayer        // バックグラウンド音用プレーヤー
    private val soundPool: SoundPool            // 音声用プレーヤー
    private var lastSoundId: Int? = null

    init {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        player = ExoAudioPlayer(appContext)
        val builder = SoundPool.Builder()
        val attrib = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .build()
        // Caps how many effects can play at the same time.
        builder.setMaxStreams(effectMaxStream)
        builder.setAudioAttributes(attrib)
        soundPool = builder.build()
        soundPool.setOnLoadCompleteListener { _: SoundPool, sampleId: Int, _: Int ->
            loadCallback?.let { it(sampleId) }
        }

        // This must follow the player assignment, because restoring playerVolume calls
        // player.setVolume.
        restorePreferences()
    }

    private fun restorePreferences() {
        // Preferences live in a file named after the package, shared with savePreferences.
        val prefs = appContext.getSharedPreferences(appContext.packageName, Context.MODE_PRIVATE)
        isMuted = prefs.getBoolean(KEY_IS_MUTE, false)
        // Each volume defaults to 0.5 and mute defaults to false when nothing is stored.
        soundPoolVolume = prefs.getFloat(KEY_SOUNDPOOL_VOLUME, 0.5f)
        playerVolume = prefs.getFloat(KEY_PLAYER_VOLUME, 0.5f)
    }

    fun savePreferences() {
        val prefs = appContext.getSharedPreferences(appContext.packageName, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putBoolean(KEY_IS_MUTE, isMuted)
        editor.putFloat(KEY_SOUNDPOOL_VOLUME, soundPoolVolume)
        editor.putFloat(KEY_PLAYER_VOLUME, playerVolume)
        editor.apply()
    }

    fun pausePlayer() = player.pause()

    val playerTag: String?
        get() = player.tag

    fun replayLastSound() {
        // This is a no-op until loadSound has recorded an id.
        lastSoundId?.also { playSound(it) }
    }

    fun resetPlayer() = player.reset()

    fun resumePlayer() {
        if (isMuted) return
        player.resume()
    }

    fun stopPlayer() {
        player.stop()
    }

    /**
     * Returns the SoundPool sample id; with playAfterLoad the id is also recorded for
     * replayLastSound.
     */
    fun loadSound(resId: Int, playAfterLoad: Boolean = false): Int {
        val result = soundPool.load(appContext, resId, 1)
        if (playAfterLoad) {
            lastSoundId = result
        }
        return result
    }

    fun playSound(soundId: Int) {
        if (isMuted) {
            return
        }
        // Same volume on both channels, priority 1, no loop, rate 0.99.
        soundPool.play(soundId, soundPoolVolume, soundPoolVolume, 1, 0, 0.99f)
    }

    fun playResource(resId: Int, loop: Boolean = false, tag: String? = null) {
        player.playResource(appContext, resId, loop, tag)
    }

    companion object {

        private const val KEY_IS_MUTE = "audio-service-is-mute"
        private const val KEY_SOUNDPOOL_VOLUME = "audio-service-soundpool-volume"
        private const val KEY_PLAYER_VOLUME = "audio-service-audio-player-volume"
    }
}
