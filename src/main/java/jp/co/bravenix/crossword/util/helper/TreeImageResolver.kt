package jp.co.bravenix.crossword.util.helper

import android.content.Context
import jp.co.bravenix.crossword.R

/**
 * Resolves the drawable ID of the tree image for the given count.
 */
object TreeImageResolver {

    fun getTreeDrawableId(context: Context, clearCount: Int): Int {
        // Every count below 10, negatives included, uses tree_20. From 10 up, the drawable is
        // looked up by name, and 0 is returned if none exists.
        return when {
            clearCount == 0 -> R.drawable.tree_20
            clearCount == 1 -> R.drawable.tree_20
            clearCount < 5 -> R.drawable.tree_20
            clearCount < 10 -> R.drawable.tree_20
            else -> context.resources.getIdentifier("tree_$clearCount", "drawable", context.packageName)
        }
    }
}
