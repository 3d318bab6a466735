/*
 * Checks the app's sound effects and music through the audio service and controller that its
 * Application creates, with Robolectric's shadows recording playback. Every MediaPlayer is added
 * to players as it is created, in order, so the music test can tell whether a track was resumed or
 * replaced. The shadowed SoundPool reports which effect resources were played. Muting is expected
 * to silence both the effects and the music.
 */
package jp.co.bravenix.crossword.game

import android.media.MediaPlayer
import android.media.SoundPool
import jp.co.bravenix.crossword.R
import jp.co.bravenix.crossword.env.CrosswordkanjiApplication
import jp.co.valmera.appkit.audio.AudioService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class GameSoundPlayerTest {
    private val players = mutableListOf<MediaPlayer>()

    init {
        // Gives all media a one-second length with no prepare delay. Because this init block runs
        // before the properties below, the create listener is in place before the Application's
        // players are made.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
    }

    // the program's own, as its Application builds them
    private val app = RuntimeEnvironment.getApplication() as CrosswordkanjiApplication
    private val audioService = app.audioService
    private val sounds = app.audioController
    /**
     * soundPool is private to AudioService, so it is read by reflection.
     */
    private val soundPool = shadowOf(
        AudioService::class.java.getDeclaredField("soundPool").apply { isAccessible = true }.get(audioService) as SoundPool
    )

    @Test
    fun eachGameEventPlaysItsEffect() {
        val effects = listOf(
            sounds::playPanelTap to R.raw.paneltap, sounds::playDeckPanel to R.raw.panelin_deck,
            sounds::playBoardPanel to R.raw.panelin_board, sounds::playIncorrect to R.raw.incorrect,
            sounds::playHint to R.raw.hint_on, sounds::playMenuTap to R.raw.menucelltap,
        )
        // Clearing the record before each call shows that each method plays its own resource.
        for ((play, sound) in effects) {
            soundPool.clearPlayed()
            play()
            assertTrue(soundPool.wasResourcePlayed(sound))
        }
        // Muting through the service also reports sound as disabled on the controller.
        audioService.isMuted = true
        soundPool.clearPlayed()
        sounds.playPanelTap()
        assertFalse(soundPool.wasResourcePlayed(R.raw.paneltap))
        assertFalse(sounds.isSoundEnabled())
    }

    @Test
    fun bgmStartsStopsAndGivesWayToTheCompletedTune() {
        sounds.startBgm()
        val bgm = players.single()
        assertEquals("bgm", audioService.playerTag)
        assertTrue(bgm.isPlaying && bgm.isLooping)
        sounds.pauseMusic()
        assertFalse(bgm.isPlaying)
        // the current track resumes where it was
        sounds.startBgm()
        // Still one player: startBgm after a pause resumed the existing player rather than
        // creating another.
        assertEquals(listOf(bgm), players)
        assertTrue(bgm.isPlaying)

        // The completed tune takes over with a new player that plays once, and it stops the music.
        sounds.playCorrect()
        assertEquals("correct-combo", audioService.playerTag)
        assertFalse(bgm.isPlaying)
        assertTrue(players[1].isPlaying && !players[1].isLooping)
        // Going back to music creates a fresh looping player rather than resuming the paused one.
        sounds.startBgm()
        assertEquals("bgm", audioService.playerTag)
        assertTrue(players[2].isPlaying && players[2].isLooping)
        // muted, the music stays silent
        sounds.pauseMusic()
        audioService.isMuted = true
        sounds.startBgm()
        assertFalse(players[2].isPlaying)
    }
}
