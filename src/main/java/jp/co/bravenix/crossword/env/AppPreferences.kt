/*
 * Stores a review counter and "tutorial shown" flags in one private SharedPreferences file named
 * "app-preferences". The flags cover a general hint tutorial, a hint tutorial per category and a
 * drag-and-drop tutorial. Every method opens that store by name, so callers need no setup and
 * values survive restarts. Writes use apply, which updates the in-memory copy at once and writes
 * to disk in the background. A per-category key is "ishinttutshown" plus the category id, so an
 * empty id reads and writes the same key as the general hint flag.
 */
package jp.co.bravenix.crossword.env

import android.content.Context

object AppPreferences {
    //
    // Review count
    //

    fun incrementReviewCount(context: Context, requiredCount: Int): Boolean {
        val prefs = context.getSharedPreferences("app-preferences", Context.MODE_PRIVATE)

        // A missing key counts as 0. With requiredCount 5, successive calls return false four
        // times, true on the fifth, then false from the sixth on, so true comes once per reset.
        val nextCount = prefs.getInt("review-count", 0) + 1
        val editor = prefs.edit()
        editor.putInt("review-count", nextCount)
        editor.apply()

        return (requiredCount == nextCount)
    }

    /**
     * After a reset, the next requiredCount calls to incrementReviewCount end with true again.
     */
    fun resetReviewCount(context: Context) {
        val prefs = context.getSharedPreferences("app-preferences", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putInt("review-count", 0)
        editor.apply()
    }

    //
    // Hint tutorial for a particular category
    //

    fun isHintTutorialShownFor(context: Context, categoryId: String): Boolean {
        val prefs = context.getSharedPreferences("app-preferences", Context.MODE_PRIVATE)
        return prefs.getBoolean("ishinttutshown" + categoryId, false)
    }

    fun markHintTutorialShownFor(context: Context, categoryId: String) {
        val prefs = context.getSharedPreferences("app-preferences", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putBoolean("ishinttutshown" + categoryId, true)
        editor.apply()
    }

    //
    // Hint tutorial
    //

    fun isHintTutorialShown(context: Context): Boolean {
        val prefs = context.getSharedPreferences("app-preferences", Context.MODE_PRIVATE)
        return prefs.getBoolean("ishinttutshown", false)
    }

    fun markHintTutorialShown(context: Context) {
        val prefs = context.getSharedPreferences("app-preferences", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putBoolean("ishinttutshown", true)
        editor.apply()
    }

    /**
     * Writing false leaves the key present, but reads default to false anyway, so this matches the
     * never-shown state.
     */
    fun clearHintTutorialShown(context: Context) {
        val prefs = context.getSharedPreferences("app-preferences", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putBoolean("ishinttutshown", false)
        editor.apply()
    }

    //
    // Drag and drop tutorial
    //

    fun isDragAndDropTutorialShown(context: Context): Boolean {
        val prefs = context.getSharedPreferences("app-preferences", Context.MODE_PRIVATE)
        return prefs.getBoolean("is-drag-and-drop-tutorial-shown", false)
    }

    fun markDragAndDropTutorialShown(context: Context) {
        val prefs = context.getSharedPreferences("app-preferences", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putBoolean("is-drag-and-drop-tutorial-shown", true)
        editor.apply()
    }

    /**
     * Same as the hint flag: false is stored explicitly and reads the same as an absent key.
     */
    fun clearDragAndDropTutorialShown(context: Context) {
        val prefs = context.getSharedPreferences("app-preferences", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putBoolean("is-drag-and-drop-tutorial-shown", false)
        editor.apply()
    }
}
