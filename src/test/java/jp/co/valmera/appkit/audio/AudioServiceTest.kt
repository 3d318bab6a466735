/*
 * Checks the AudioService held by the test application, cast to AudioServiceHost: effects go
 * through its SoundPool and are silenced by isMuted, and a new music piece replaces the one before
 * it. setUp gives every MediaPlayer a 1000 ms duration with no preparation delay, so preparing
 * succeeds at once. It also records each player in creation order, so a test can pick one by
 * index.
 */
package jp.co.valmera.appkit.audio

import android.media.MediaPlayer
import android.media.SoundPool
import jp.co.valmera.appkit.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class AudioServiceTest {
    private val players = mutableListOf<MediaPlayer>()
    private lateinit var service: AudioService

    @Before
    fun setUp() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        service = (RuntimeEnvironment.getApplication() as AudioServiceHost).audioService
    }

    /**
     * Reads the private soundPool field by reflection to reach its Robolectric shadow, which
     * records which resources were played.
     */
    private fun soundPool() = shadowOf(AudioService::class.java.getDeclaredField("soundPool")
        .apply { isAccessible = true }.get(service) as SoundPool)

    @Test
    fun effectsPlayThroughTheSoundPoolUnlessMuted() {
        val soundId = service.loadSound(R.raw.menucelltap, true)
        // The assertion below expects replayLastSound to play the effect that was just loaded.
        service.replayLastSound()
        assertTrue(soundPool().wasResourcePlayed(R.raw.menucelltap))
        soundPool().clearPlayed()
        service.isMuted = true
        service.playSound(soundId)
        assertFalse(soundPool().wasResourcePlayed(R.raw.menucelltap))
    }

    @Test
    fun aNewPieceReplacesTheOneBeforeAndPlaysOnce() {
        service.playResource(R.raw.bg_music, true, "bgm")
        service.resumePlayer()
        service.playResource(R.raw.menucelltap, tag = "tap")
        assertEquals("tap", service.playerTag)
        // players[1] is the second MediaPlayer created, so the tap got a player of its own, did
        // not inherit looping from the music, and is playing.
        assertTrue(players[1].isPlaying)
        assertFalse(players[1].isLooping)
    }
}
