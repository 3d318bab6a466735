/*
 * Shows one category's worlds as a vertical list, with a sister-app ad row first, and opens a
 * stage list for the tapped world. The category index comes from arguments set by newInstance and
 * is read in onActivityCreated, the sound player is taken in onCreate, and onResume rebuilds the
 * rows through loadItems. Adapter positions are mapped back to world indices by subtracting the ad
 * rows, and the debug menu writes or clears stage clear-times.
 */
package jp.co.bravenix.crossword.fragments

import android.content.Context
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
import jp.co.bravenix.crossword.adapters.world.WorldAdapter
import jp.co.bravenix.crossword.adapters.world.WorldListItem
import jp.co.bravenix.crossword.env.CrosswordkanjiApplication
import jp.co.bravenix.crossword.game.CrosswordkanjiGameColorSet
import jp.co.bravenix.crossword.game.GameSoundPlayer
import jp.co.bravenix.crossword.models.CrosswordkanjiCategory
import jp.co.bravenix.crossword.services.CrosswordkanjiDataService

class CrosswordkanjiWorldSelectionFragment : BaseCrosswordFragment() {
  private lateinit var audioController: GameSoundPlayer
  /**
   * Index into CrosswordkanjiDataService.getCategories; stays 0 until onActivityCreated reads the
   * argument.
   */
  private var categoryIndex = 0
  /**
   * Assigned in onActivityCreated; getCategoryColor throws if it runs before that.
   */
  private lateinit var category: CrosswordkanjiCategory
  private val adapter = WorldAdapter()
  /**
   * Every lookup goes through requireView, so this only works after onCreateView has returned the
   * layout.
   */
  private fun setupRecyclerView() {
    requireView().findViewById<RecyclerView>(R.id.world_RecyclerView).adapter = adapter
    requireView().findViewById<RecyclerView>(R.id.world_RecyclerView).layoutManager =
      LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    requireView().findViewById<RecyclerView>(R.id.world_RecyclerView).addItemDecoration(
      DividerItemDecoration(
        context,
        DividerItemDecoration.VERTICAL
      )
    )
  }

  override fun loadItems() {
    val activity = this.activity ?: return
    // This local shadows the field and is fetched again on each load.
    val category: CrosswordkanjiCategory =
      CrosswordkanjiDataService
        .getCategories(activity.applicationContext)[categoryIndex]
    // Clearing first keeps repeated resumes from duplicating rows; the ad row always lands at
    // index 0, which the position arithmetic below relies on.
    adapter.items.clear()
    adapter.items.add(
      WorldListItem.Ads(
        R.drawable.kana_launcher,
        "[Ad]姉妹アプリをお試し下さい！"
      )
    )
    for (world in category.worlds) {
      adapter.items.add(WorldListItem.Data(world))
    }
    adapter.notifyDataSetChanged()
  }

  override fun getCategoryColor(): Int {
    val context: Context = this.context!!
    return ContextCompat.getColor(
      context,
      CrosswordkanjiGameColorSet.getDarkColorResId(category.colorType)
    )
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    val activity: CrosswordkanjiMainActivity =
      this.activity as? CrosswordkanjiMainActivity ?: return
    // The key matches newInstance; a fragment created without arguments fails here.
    categoryIndex = arguments!!.getInt("category-index")
    category =
      CrosswordkanjiDataService
        .getCategories(activity.applicationContext)[categoryIndex]
    setupRecyclerView()
    activity.refreshMenu()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The cast requires the app's Application class to be CrosswordkanjiApplication.
    val application: CrosswordkanjiApplication =
      activity!!.application as CrosswordkanjiApplication
    audioController = application.audioController
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_world_selection, container, false)
  }

  override fun onResume() {
    super.onResume()
    // Runs on every resume, after onActivityCreated has set categoryIndex.
    loadItems()
  }

  override fun onDebugMenuItemClick(position: Int) {
    // Positions follow getDebugMenuItems: 0 is all worlds, 1..n one per world, n+1 clear; e.g.
    // with one ad and three worlds items.size is 4, so 4 - 1 + 1 = 4 selects clear.
    if (position == 0) {
      // Update clear-time
      for (item in adapter.items) {
        if (item is WorldListItem.Data) {
          for (stage in item.world.stages) {
            // Each stage gets a mock clear-time taken from the world's random score.
            stage.updateClearTime(context!!, item.world.randomScore().toLong())
          }
        }
      }
      adapter.notifyDataSetChanged()
      return
    }
    // The last debug menu entry follows one entry per world, so the ad items are not counted
    if (position == adapter.items.size - adapter.countAds() + 1) {
      // Delete clear-time
      for (item in adapter.items) {
        if (item is WorldListItem.Data) {
          for (stage in item.world.stages) {
            stage.resetClearTime(context!!)
          }
        }
      }
      adapter.notifyDataSetChanged()
      return
    }
    // Menu position p maps to row p - 1 + countAds, which holds while the ads sit before the
    // worlds: with one ad, menu 1 picks items[1], the first world.
    val item: WorldListItem.Data =
      adapter.items[position - 1 + adapter.countAds()] as WorldListItem.Data
    for (stage in item.world.stages) {
      stage.updateClearTime(context!!, item.world.randomScore().toLong())
    }
    adapter.notifyDataSetChanged()
  }

  override fun getDebugMenuItems(): List<String> {
    // The order here must mirror the index arithmetic in onDebugMenuItemClick.
    val menuItems: MutableList<String> = ArrayList()
    menuItems.add("Put mock-records to all worlds")
    for (item in adapter.items) {
      if (item is WorldListItem.Data) {
        menuItems.add("Put mock-records to '" + item.world.title + "'")
      }
    }
    menuItems.add("Clear mock-records")
    return menuItems
  }

  init {
    // Set at construction, before onCreate, but audioController is only read on a tap, after
    // onCreate has assigned it.
    adapter.onItemClicked = { position ->
      audioController.playMenuTap()
      val item = adapter.items[position]
      if (item is WorldListItem.Ads) {
        AppActions
          .openRelatedApp(activity as CrosswordkanjiMainActivity)
      } else if (item is WorldListItem.Data) {
        val title = item.world.title
        val newFragment: CrosswordkanjiStageSelectionFragment =
          CrosswordkanjiStageSelectionFragment.newInstance(
            categoryIndex,
            position - adapter.countAds()
          )
        (activity as? CrosswordkanjiMainActivity)?.addFragment(newFragment, title)
      }
    }
  }

  companion object {
    /**
     * Stores the index under the key that onActivityCreated reads back.
     */
    fun newInstance(categoryIndex: Int): CrosswordkanjiWorldSelectionFragment {
      val args = Bundle()
      args.putInt("category-index", categoryIndex)
      val fragment = CrosswordkanjiWorldSelectionFragment()
      fragment.arguments = args
      return fragment
    }
  }
}
