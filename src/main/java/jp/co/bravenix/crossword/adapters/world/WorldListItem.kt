/*
 * Two kinds of world-list row: a wrapped world, or an ad whose image and title must both be given.
 */
package jp.co.bravenix.crossword.adapters.world

import jp.co.bravenix.crossword.models.CrosswordkanjiWorld

sealed class WorldListItem {
    data class Data(val world: CrosswordkanjiWorld) : WorldListItem()
    data class Ads(val imageRes: Int, val title: String) : WorldListItem()
}
