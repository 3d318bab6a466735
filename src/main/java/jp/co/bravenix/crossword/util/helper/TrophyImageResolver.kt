package jp.co.bravenix.crossword.util.helper

import android.content.Context

/**
 * Resolves the drawable ID of the trophy image for the given count.
 */
object TrophyImageResolver {

    fun getTrophyDrawableId(context: Context, clearCount: Int): Int {
        // Looked up by name, for example trophy_3. The result is 0 when no such drawable exists.
        return context.resources.getIdentifier("trophy_$clearCount", "drawable", context.packageName)
    }
}
