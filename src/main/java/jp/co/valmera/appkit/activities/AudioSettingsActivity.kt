/*
 * Binds a sound settings screen to the application's shared AudioService, with a switch for mute
 * and two sliders for background music and effect volume. onCreate reads the current service state
 * into the widgets before attaching listeners, so setting those first values writes nothing back.
 * A volume change reaches the service only when a drag ends. onPause pauses the music and saves
 * the settings through savePreferences.
 */
package jp.co.valmera.appkit.activities

import android.os.Bundle
import android.view.MenuItem
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import jp.co.valmera.appkit.R
import jp.co.valmera.appkit.audio.AudioService
import jp.co.valmera.appkit.audio.AudioServiceHost

class AudioSettingsActivity : AppCompatActivity() {

    private lateinit var audioService: AudioService

    private fun setupToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The empty activity title leaves the toolbar text to title_TextView alone.
        title = ""
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        findViewById<TextView>(R.id.title_TextView).text = "サウンド設定"
    }

    private fun updateControls() {
        // Muted dims both rows to half opacity and disables their sliders; this runs at start and
        // after each switch change.
        findViewById<LinearLayout>(R.id.bgm_LinearLayout).alpha = if (audioService.isMuted) 0.5f else 1f
        findViewById<LinearLayout>(R.id.effects_LinearLayout).alpha = if (audioService.isMuted) 0.5f else 1f
        findViewById<SeekBar>(R.id.bgmVolume_SeekBar).isEnabled = !audioService.isMuted
        findViewById<SeekBar>(R.id.effectsVolume_SeekBar).isEnabled = !audioService.isMuted
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_sound_settings)
        setupToolbar()

        // The application must implement AudioServiceHost, or this cast throws.
        audioService = (application as AudioServiceHost).audioService

        findViewById<SwitchCompat>(R.id.sound_Switch).isChecked = !audioService.isMuted
        // Volume maps to progress by multiplying by 100 and truncating, so a stored 0.5 shows as
        // 50 and 0.337 shows as 33.
        findViewById<SeekBar>(R.id.bgmVolume_SeekBar).progress = (audioService.playerVolume * 100).toInt();
        findViewById<SeekBar>(R.id.effectsVolume_SeekBar).progress = (audioService.soundPoolVolume * 100).toInt();

        updateControls()

        findViewById<SwitchCompat>(R.id.sound_Switch).setOnCheckedChangeListener { compoundButton: CompoundButton, isChecked: Boolean ->
            audioService.isMuted = !isChecked
            updateControls()
            if (isChecked) {
                audioService.resumePlayer()
            } else {
                // Unchecking stops the music rather than pausing it.
                audioService.stopPlayer()
            }
        };
        findViewById<SeekBar>(R.id.bgmVolume_SeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Only the final position is applied, so progress 73 becomes volume 0.73.
                audioService.playerVolume = seekBar.progress / 100.0f
            }
        })
        findViewById<SeekBar>(R.id.effectsVolume_SeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                audioService.soundPoolVolume = seekBar.progress / 100.0f
                // Plays the last recorded effect at the new volume so the change can be heard;
                // nothing plays if no sound was recorded.
                audioService.replayLastSound()
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == android.R.id.home) {
            // The up arrow acts like Back.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Saving on every pause keeps changes after the user leaves the screen.
        audioService.pausePlayer()
        audioService.savePreferences()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // This does nothing while muted.
        audioService.resumePlayer()
    }
}
