/*
 * Returns the newest back-stack entry. The back stack must not be empty.
 */
package jp.co.bravenix.crossword.util2

import androidx.fragment.app.FragmentManager

fun FragmentManager.top(): FragmentManager.BackStackEntry {
    return this.getBackStackEntryAt(this.backStackEntryCount - 1)
}
