/*
 * Playback contract for background audio: volume, tagged resource playback and transport controls.
 */
package jp.co.valmera.appkit.audio

import android.content.Context

interface AudioPlayer {

    val tag: String?

    fun setVolume(volume: Float)

    fun playResource(context: Context, resId: Int, looping: Boolean, tag: String?)
    fun stop()
    fun reset()
    fun resume()
    fun pause()
}
