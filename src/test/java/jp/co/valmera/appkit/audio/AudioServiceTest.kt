package jp.co.valmera.appkit.audio

import android.media.MediaPlayer
import android.media.SoundPool
import android.os.Looper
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
        service = AudioService(RuntimeEnvironment.getApplication(), 5)
    }

    private fun soundPool() = shadowOf(AudioService::class.java.getDeclaredField("soundPool")
        .apply { isAccessible = true }.get(service) as SoundPool)

    @Test
    fun effectsPlayThroughTheSoundPoolUnlessMuted() {
        val soundId = service.loadSound(R.raw.menucelltap, true)
        service.replayLastSound()
        assertTrue(soundPool().wasResourcePlayed(R.raw.menucelltap))
        soundPool().clearPlayed()
        service.isMuted = true
        service.playSound(soundId)
        assertFalse(soundPool().wasResourcePlayed(R.raw.menucelltap))
    }

    @Test
    fun backgroundMusicLoopsPausesResumesAndStops() {
        service.playerVolume = 0.3f
        service.playResource(R.raw.bg_music, true, "bgm")
        assertEquals("bgm", service.playerTag)
        val player = players.single()
        assertFalse(player.isPlaying)
        service.resumePlayer()
        assertTrue(player.isPlaying)
        assertTrue(player.isLooping)
        assertEquals(0.3f, shadowOf(player).leftVolume)
        shadowOf(player).setCurrentPosition(400)
        service.pausePlayer()
        assertFalse(player.isPlaying)
        assertEquals(400, player.currentPosition)
        service.resumePlayer()
        service.stopPlayer()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(player.isPlaying)
        assertEquals(0, player.currentPosition)
        service.isMuted = true
        service.resumePlayer()
        assertFalse(player.isPlaying)
    }

    @Test
    fun aNewPieceReplacesTheOneBeforeAndPlaysOnce() {
        service.playResource(R.raw.bg_music, true, "bgm")
        service.resumePlayer()
        service.playResource(R.raw.menucelltap, tag = "tap")
        assertEquals("tap", service.playerTag)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players[0]).state)
        assertTrue(players[1].isPlaying)
        assertFalse(players[1].isLooping)
    }
}
