/*
 * Opens the sound settings screen inside the app's own Application. Releasing the effects bar
 * plays a loaded effect at the new volume, and the mute switch disables both bars. Pausing the
 * screen saves all three settings, so a newly built AudioService reads them back.
 */
package jp.co.valmera.appkit.activities

import android.widget.SeekBar
import androidx.appcompat.widget.SwitchCompat
import jp.co.bravenix.crossword.env.CrosswordkanjiApplication
import jp.co.valmera.appkit.R
import jp.co.valmera.appkit.audio.AudioService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AudioSettingsActivityTest {
    @Test
    fun switchAndVolumesAreSavedOnPauseAndReadBack() {
        val app = RuntimeEnvironment.getApplication() as CrosswordkanjiApplication
        // An effect sound is loaded beforehand, so the playback that follows the release of the
        // effects bar can be checked.
        val effectId = app.audioService.loadSound(R.raw.menucelltap, true)
        val controller = Robolectric.buildActivity(AudioSettingsActivity::class.java).setup()
        val activity = controller.get()
        val soundSwitch = activity.findViewById<SwitchCompat>(R.id.sound_Switch)
        val bgm = activity.findViewById<SeekBar>(R.id.bgmVolume_SeekBar)
        val effects = activity.findViewById<SeekBar>(R.id.effectsVolume_SeekBar)
        // Defaults: sound is on and the music bar is at 50.
        assertTrue(soundSwitch.isChecked)
        assertEquals(50, bgm.progress)

        bgm.progress = 20
        // Setting progress in code does not call onStopTrackingTouch, so the test calls it the way
        // the end of a drag would.
        shadowOf(bgm).onSeekBarChangeListener.onStopTrackingTouch(bgm)
        effects.progress = 80
        shadowOf(effects).onSeekBarChangeListener.onStopTrackingTouch(effects)
        // The private sound pool is read by reflection to see what was played.
        val soundPool = AudioService::class.java.getDeclaredField("soundPool")
            .apply { isAccessible = true }.get(app.audioService) as android.media.SoundPool
        // Releasing the effects bar at 80 plays the loaded effect once at volume 0.8, so bar
        // progress maps to volume by dividing by 100.
        assertEquals(0.8f, shadowOf(soundPool).getResourcePlaybacks(R.raw.menucelltap).single().leftVolume)
        assertEquals(effectId, shadowOf(soundPool).getResourcePlaybacks(R.raw.menucelltap).single().soundId)

        soundSwitch.performClick()
        assertTrue(app.audioService.isMuted)
        assertFalse(bgm.isEnabled)
        assertFalse(effects.isEnabled)
        controller.pause()

        // A new service reads the values saved on pause: muted, music at 0.2 from 20, and effects
        // at 0.8 from 80.
        val saved = AudioService(app, 5)
        assertTrue(saved.isMuted)
        assertEquals(0.2f, saved.playerVolume)
        assertEquals(0.8f, saved.soundPoolVolume)
    }
}
