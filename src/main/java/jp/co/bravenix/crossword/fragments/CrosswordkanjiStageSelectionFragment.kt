/*
 * Shows the stages of one world as a four-column grid and opens the tapped stage through the host
 * activity. newInstance stores a category index and a world index in the arguments. onCreate takes
 * the sound player from the application, and onCreateView inflates the layout. onActivityCreated
 * then reads the indices, looks up the world, builds the adapter and tells the activity the
 * fragment is ready. onResume then refreshes the list, which needs the adapter already built, and
 * a debug menu rewrites or clears stored clear records.
 */
package jp.co.bravenix.crossword.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.bravenix.crossword.R
import jp.co.bravenix.crossword.activities.CrosswordkanjiMainActivity
import jp.co.bravenix.crossword.adapters.StageAdapter
import jp.co.bravenix.crossword.env.AppPreferences
import jp.co.bravenix.crossword.env.CrosswordkanjiApplication
import jp.co.bravenix.crossword.game.CrosswordkanjiGameColorSet
import jp.co.bravenix.crossword.game.GameSoundPlayer
import jp.co.bravenix.crossword.models.CrosswordkanjiWorld
import jp.co.bravenix.crossword.services.CrosswordkanjiDataService

/**
 * Stage selector menu
 */
class CrosswordkanjiStageSelectionFragment : BaseCrosswordFragment() {

    /**
     * Read from the arguments and handed back unchanged to openStage, together with the world's
     * color type.
     */
    private var categoryIndex: Int = 0
    private var worldIndex: Int = 0
    /**
     * Assigned only in onActivityCreated, so any read before that throws.
     */
    private lateinit var world: CrosswordkanjiWorld
    private lateinit var audioController: GameSoundPlayer
    private lateinit var adapter: StageAdapter

    private fun setupPuzzleList() {
        val activity = activity ?: return
        // The same dark world color that getCategoryColor returns.
        val textColor = ContextCompat.getColor(context!!, CrosswordkanjiGameColorSet.getDarkColorResId(world.colorType))
        adapter = StageAdapter(world, textColor)
        // The adapter supplies the tapped item as it, which becomes the third argument of
        // openStage.
        adapter.onItemClicked = {
            this.audioController.playMenuTap()
            (activity as? CrosswordkanjiMainActivity)?.openStage(categoryIndex, worldIndex, it, world.colorType)
        }
        requireView().findViewById<RecyclerView>(R.id.stages_RecyclerView).adapter = adapter
        // Four columns filled row by row, so 10 stages take three rows of 4, 4 and 2.
        requireView().findViewById<RecyclerView>(R.id.stages_RecyclerView).layoutManager = GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as? CrosswordkanjiMainActivity)?.let {
            val args = arguments
            if (args != null) {
                categoryIndex = args.getInt("category-index")
                worldIndex = args.getInt("world-index")

                // Plain list indexing, so an out-of-range index from the arguments throws here.
                world = CrosswordkanjiDataService.getCategories(it.applicationContext)[categoryIndex].worlds[worldIndex]
                setupPuzzleList()

                // Reached only after the list is set up, and only when arguments exist.
                it.onFragmentReady()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before onActivityCreated, so the player is set before any tap can use it.
        audioController = (activity!!.application as CrosswordkanjiApplication).audioController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_stage_selection, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Assigns world.stages to the adapter again on every resume.
        loadItems()
    }

    override fun getDebugMenuItems(): List<String> {
        // The order of these labels must match the positions handled in onDebugMenuItemClick.
        return listOf("Put mock-records to all stages",
                "Clear first stage mock-records",
                "Clear all mock-records",
                "Reset drag-n-drop tutorial flag",
                "Reset hint tutorial flag",
                "Reset review flag")
    }

    override fun onDebugMenuItemClick(position: Int) {
        when (position) {
            0 -> {
                // Gives every stage a random score from the world as its clear time, then redraws
                // every row.
                adapter.stages.forEach { it.updateClearTime(context!!, world.randomScore().toLong()) }
                adapter.notifyDataSetChanged()
            }
            1 -> {
                // Clears only the first stage's record.
                adapter.stages[0].resetClearTime(context!!)
                adapter.notifyDataSetChanged()
            }
            2 -> {
                adapter.stages.forEach { it.resetClearTime(context!!) }
                adapter.notifyDataSetChanged()
            }
            3 -> AppPreferences.clearDragAndDropTutorialShown(context!!.applicationContext)
            4 -> AppPreferences.clearHintTutorialShown(context!!.applicationContext)
            5 -> AppPreferences.resetReviewCount(context!!.applicationContext)
        }
    }

    override fun loadItems() {
        adapter.stages = world.stages
    }

    override fun getCategoryColor(): Int {
        return ContextCompat.getColor(context!!, CrosswordkanjiGameColorSet.getDarkColorResId(world.colorType))
    }

    companion object {
        /**
         * These keys must match the ones read in onActivityCreated.
         */
        fun newInstance(categoryIndex: Int, worldIndex: Int): CrosswordkanjiStageSelectionFragment {
            val fragment = CrosswordkanjiStageSelectionFragment()
            val args = Bundle()
            args.putInt("category-index", categoryIndex)
            args.putInt("world-index", worldIndex)
            fragment.arguments = args
            return fragment
        }
    }
}
