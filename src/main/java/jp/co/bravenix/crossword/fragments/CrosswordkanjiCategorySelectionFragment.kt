/*
 * Lists the categories from CrosswordkanjiDataService in a vertical RecyclerView with dividers,
 * reloading them on every onResume. A tap plays the menu sound, then opens a related app for an ad
 * row or asks the main activity to open world selection for a data row. The click handler is set
 * in init but uses audioController, which is assigned only in onCreate, so taps depend on onCreate
 * having run. A debug menu fills stage clear times with random scores for all categories or one,
 * or resets them, then rebinds the list.
 */
package jp.co.bravenix.crossword.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import jp.co.valmera.appkit.services.AppActions
import jp.co.bravenix.crossword.R
import jp.co.bravenix.crossword.activities.CrosswordkanjiMainActivity
import jp.co.bravenix.crossword.adapters.category.CategoryAdapter
import jp.co.bravenix.crossword.adapters.category.ListItem
import jp.co.bravenix.crossword.env.CrosswordkanjiApplication
import jp.co.bravenix.crossword.game.GameSoundPlayer
import jp.co.bravenix.crossword.services.CrosswordkanjiDataService

class CrosswordkanjiCategorySelectionFragment : BaseCrosswordFragment() {

    private lateinit var audioController: GameSoundPlayer
    private val categoryAdapter = CategoryAdapter()

    init {
        // The index given to world selection is the tapped position minus the number of ad rows.
        // With 2 ad rows, position 3 becomes index 1, which counts data rows only when every ad
        // row comes before them.
        categoryAdapter.onItemClicked = { itemIndex ->
            audioController.playMenuTap()

            val item = categoryAdapter.items[itemIndex]

            if (item is ListItem.Ads) {
                // This is a hard cast: it throws if the activity is null or of another type,
                // unlike the safe cast used for data rows.
                AppActions.openRelatedApp(activity as CrosswordkanjiMainActivity)
            } else if (item is ListItem.Data) {
                val toolbarTitle = item.category.title
                val fragment = CrosswordkanjiWorldSelectionFragment.newInstance(
                    itemIndex - categoryAdapter.countAds()
                )
                (activity as? CrosswordkanjiMainActivity)?.openWorldSelection(fragment, toolbarTitle)
            }
        }
    }

    /**
     * The debug entries are ordered as: "all categories" first, then one entry per Data item in
     * adapter order, then "Clear" last. onDebugMenuItemClick depends on this order.
     */
    override fun getDebugMenuItems(): List<String> {
        val list = ArrayList<String>()
        list.add("Put mock-records to all categories")
        categoryAdapter.items.forEach {
            (it as? ListItem.Data)?.let { item ->
                list.add("Put mock-records to '${item.category.title}'")
            }
        }
        list.add("Clear mock-records")
        return list
    }

    // region Fragment lifecycle

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // onActivityCreated runs after onCreateView, so requireView inside setupRecyclerView finds
        // the inflated layout.
        setupRecyclerView()
        (activity as? CrosswordkanjiMainActivity)?.setupCategoryList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // activity!! throws if the fragment is not attached; in onCreate it is.
        this.audioController = (activity!!.application as CrosswordkanjiApplication).audioController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_category_selection, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume shows clear times that changed while another screen was open.
        loadItems()
    }

    // endregion

    override fun onDebugMenuItemClick(position: Int) {
        // With three categories and no ad rows, the menu has five entries: 0 fills all, 1 to 3
        // fill one category each, and 4 clears.
        when (position) {
            0 -> {
                for (item in categoryAdapter.items) {
                    (item as? ListItem.Data)?.let { categoryItem ->
                        for (world in categoryItem.category.worlds) {
                            for (stage in world.stages) {
                                // randomScore is called once per stage, so each stage can get its
                                // own value, stored as a Long clear time; context!! throws if the
                                // fragment is detached.
                                stage.updateClearTime(context!!, world.randomScore().toLong())
                            }
                        }
                    }
                }
                // Rebinds every row after the stored clear times change.
                categoryAdapter.notifyDataSetChanged()
            }
            categoryAdapter.items.size + 1 -> {
                for (item in categoryAdapter.items) {
                    (item as? ListItem.Data)?.let { categoryItem ->
                        for (world in categoryItem.category.worlds) {
                            for (stage in world.stages) {
                                stage.resetClearTime(context!!)
                            }
                        }
                    }
                }
                categoryAdapter.notifyDataSetChanged()
            }
            else -> {
                // Maps a debug position back to an adapter row: position 2 with no ad rows gives
                // items[1]. The cast throws ClassCastException if the row is an ad.
                val item = categoryAdapter.items[position - 1 + categoryAdapter.countAds()] as ListItem.Data
                for (world in item.category.worlds) {
                    for (stage in world.stages) {
                        stage.updateClearTime(context!!, world.randomScore().toLong())
                    }
                }
                categoryAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun loadItems() {
        // When the fragment is detached, the reload is skipped and the current items stay.
        // Otherwise the list is cleared first, so repeated resumes do not duplicate rows.
        activity?.let { activity ->
            categoryAdapter.items.clear()

            val context = activity.applicationContext
            CrosswordkanjiDataService.getCategories(context).forEach {
                // Only data rows are added here, so after a reload countAds is whatever ads the
                // adapter itself adds.
                categoryAdapter.items.add(ListItem.Data(it))
            }

            categoryAdapter.notifyDataSetChanged()
        }
    }

    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.categories_RecyclerView).adapter = categoryAdapter
        requireView().findViewById<RecyclerView>(R.id.categories_RecyclerView).layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Each call adds another divider decoration, so this should run once per created view.
        requireView().findViewById<RecyclerView>(R.id.categories_RecyclerView).addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        )
    }

    companion object Factory {
        fun newInstance(): CrosswordkanjiCategorySelectionFragment {
            return CrosswordkanjiCategorySelectionFragment()
        }
    }

    /**
     * Gives this screen the green_dark colour; context!! throws if the fragment is detached.
     */
    override fun getCategoryColor(): Int =
        ContextCompat.getColor(context!!, R.color.green_dark)
}
