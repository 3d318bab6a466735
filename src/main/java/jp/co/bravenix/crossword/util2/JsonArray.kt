/*
 * Maps each JSONArray element, cast to I, into a new list, keeping the original order.
 */
package jp.co.bravenix.crossword.util2

import org.json.JSONArray

inline fun <I, O> JSONArray.map(action: (I) -> O): List<O> {
    val retval = ArrayList<O>()

    for (i in 0 until this.length()) {
        retval.add(action(this[i] as I))
    }

    return retval
}
