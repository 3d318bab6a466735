/*
 * Hosts one BaseCrosswordFragment at a time in fragment_container, starting with the category
 * selection fragment, and keeps the toolbar title, up arrow, colour and menu in step with it.
 * addFragment pushes a back-stack entry named by the title, and the back-stack listener reads that
 * name back. currentFragment is looked up on every use, so refreshMenu, refresh and the debug
 * hooks act on the fragment shown at that moment.
 */
package jp.co.bravenix.crossword.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import jp.co.valmera.appkit.utils.AppInfo
import jp.co.bravenix.crossword.R
import jp.co.bravenix.crossword.fragments.BaseCrosswordFragment
import jp.co.bravenix.crossword.fragments.CrosswordkanjiCategorySelectionFragment
import jp.co.bravenix.crossword.fragments.bottomsheet.CategorySelectionSheet
import jp.co.bravenix.crossword.services.CrosswordkanjiDataService
import jp.co.bravenix.crossword.util.helper.ResetRecordsAlertHelper
import jp.co.bravenix.crossword.util2.top

/**
 * The main screen: category list -> world list -> stage grid, one fragment each in the container,
 * the toolbar titled and coloured after the fragment shown.
 */
class CrosswordkanjiMainActivity : AppCompatActivity() {

    /**
     * Computed once and then kept, so it must not be read before setContentView in onCreate.
     */
    private val toolbar by lazy { findViewById<Toolbar>(R.id.main_Toolbar) }

    /**
     * A fresh lookup on each read. It is null when the container is empty or holds a fragment of
     * another type, and every caller then does nothing.
     */
    private val currentFragment: BaseCrosswordFragment?
        get() = supportFragmentManager.findFragmentById(R.id.fragment_container) as? BaseCrosswordFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(toolbar)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp)
        // Back steps: the title and the back arrow follow the back stack.
        supportFragmentManager.addOnBackStackChangedListener {
            // Runs after each push and pop. Example: one addFragment(f, "World") gives a count of
            // 1 and the title comes from the entry that top() returns. Popping that entry gives 0,
            // the app name and no up arrow.
            val entries = supportFragmentManager.backStackEntryCount
            title = if (entries > 0) supportFragmentManager.top().name else getString(R.string.app_name)
            supportActionBar?.setDisplayHomeAsUpEnabled(entries > 0)
            refreshMenu()
        }
        // On recreation the fragment manager restores the container and back stack itself; adding
        // again would replace the restored fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, CrosswordkanjiCategorySelectionFragment.newInstance())
                .commit()
        }
    }

    /**
     * Called by the category fragment once its list has its adapter.
     */
    fun setupCategoryList() {
        title = getString(R.string.app_name)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        refreshMenu()
    }

    fun openWorldSelection(fragment: Fragment, title: String) {
        addFragment(fragment, title)
    }

    fun addFragment(fragment: Fragment, title: String) {
        // The title is also the back-stack entry name, which the listener shows again when this
        // entry is on top. replace with addToBackStack lets back bring the previous fragment back.
        this.title = title
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(title)
            .commit()
    }

    fun onFragmentReady() {
        refreshMenu()
    }

    /**
     * The toolbar takes the colour of the fragment shown.
     */
    fun refreshMenu() {
        // With no current fragment the toolbar keeps its last colour. invalidateOptionsMenu
        // rebuilds the menu through onCreateOptionsMenu.
        currentFragment?.let { toolbar.setBackgroundColor(it.getCategoryColor()) }
        invalidateOptionsMenu()
    }

    fun openStage(categoryIndex: Int, worldIndex: Int, stageIndex: Int, colorType: String) {
        CrosswordkanjiGameActivity.launch(this, categoryIndex, worldIndex, stageIndex, colorType, REQUEST_STAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // "Back to menu" on the solved screen returns from the stage grid to the world list.
        if (requestCode == REQUEST_STAGE && resultCode == Activity.RESULT_OK &&
            data?.getBooleanExtra("result-back-to-world", false) == true) {
            // A missing intent, another result code or an absent extra leaves the back stack as it
            // is.
            supportFragmentManager.popBackStack()
        }
    }

    /**
     * The debug items of the fragment shown, for CategorySelectionSheet.
     */
    fun getDebugMenuItems(): List<String> = currentFragment?.getDebugMenuItems() ?: emptyList()

    fun onDebugMenuItemClick(index: Int) {
        currentFragment?.onDebugMenuItemClick(index)
    }

    /**
     * Reloads the fragment shown, after its records were reset.
     */
    fun refresh() {
        currentFragment?.loadItems()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The reset item is always added, and the debug item only when AppInfo.isDebug is true.
        // Their ids are the ones onOptionsItemSelected matches.
        menu.add(Menu.NONE, MENU_RESET_RECORDS, Menu.NONE, "記録のリセット")
        if (AppInfo.isDebug) {
            menu.add(Menu.NONE, MENU_DEBUG, Menu.NONE, "Debug")
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            MENU_RESET_RECORDS -> {
                ResetRecordsAlertHelper.createCategoryResetAlertDialog(this, CrosswordkanjiDataService.getCategories(this))
                true
            }
            MENU_DEBUG -> {
                CategorySelectionSheet().show(supportFragmentManager, "CategorySelectionSheet")
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * REQUEST_STAGE and MENU_RESET_RECORDS share the value 1 but are compared in different
         * places: request codes in onActivityResult, item ids in onOptionsItemSelected.
         */
        private const val REQUEST_STAGE = 1
        private const val MENU_RESET_RECORDS = 1
        private const val MENU_DEBUG = 2
    }
}
