/*
 * Two kinds of category-list row: a wrapped category, or an ad with an image and a title.
 */
package jp.co.bravenix.crossword.adapters.category

import jp.co.bravenix.crossword.models.CrosswordkanjiCategory

sealed class ListItem {
    data class Data(val category: CrosswordkanjiCategory) : ListItem()
    data class Ads(val imageRes: Int = 0, val title: String = "") : ListItem()
}
