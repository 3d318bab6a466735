/*
 * Hosts a SettingsFragment built from a list of strings passed under the KEYS extra, below a
 * toolbar whose back arrow closes the screen. The result is set to OK first, so every way of
 * leaving returns that code along with the launching intent.
 */
package jp.co.valmera.appkit.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import jp.co.valmera.appkit.R
import jp.co.valmera.appkit.dialog.SettingsFragment
import jp.co.valmera.appkit.enum_.ResultCode

class SettingsActivity : AppCompatActivity() {

    private val toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }

    // Extraのキー用Enum
    enum class ExtraKey {
        /**
         * Its name string is used as the extra's key.
         */
        KEYS
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        setResult(ResultCode.OK.ordinal, intent)

        toolbar.title = getString(R.string.settings)
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { v -> finish() }

        val extras = intent.getStringArrayListExtra(ExtraKey.KEYS.name)

        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.fragment_layout, SettingsFragment.create(extras))
            .commit()
    }
}
