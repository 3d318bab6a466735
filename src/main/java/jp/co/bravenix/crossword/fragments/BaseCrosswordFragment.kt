/*
 * Declares the contract for crossword screen fragments: item loading, debug menu entries and
 * handling, and a category color.
 */
package jp.co.bravenix.crossword.fragments

import androidx.fragment.app.Fragment

abstract class BaseCrosswordFragment : Fragment() {
  public abstract fun loadItems()
  public abstract fun getDebugMenuItems(): List<String>
  public abstract fun onDebugMenuItemClick(position: Int)
  public abstract fun getCategoryColor(): Int
}
