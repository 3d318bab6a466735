/*
 * Holds one puzzle's layout as read from JSON: the board and kanji grids flattened row by row into
 * single lists, the keyword list, and the row width needed to turn a flat index back into a row
 * and column. The companion parser reads the three arrays from a JSONObject and fails with
 * JSONException or ClassCastException when a key is missing or an element has the wrong type.
 */
package jp.co.bravenix.crossword.model

import io.realm.RealmList
import io.realm.RealmObject
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

open class PuzzleData(
        private var puzzleNumber: Int = 0,
        private var cellTypes: RealmList<Int> = RealmList(),
        private var kanjis: RealmList<String> = RealmList(),
        private var keywords: RealmList<String> = RealmList(),
        private var width: Int = 0,
        private var mode: Int = 532
) : RealmObject() {

    val cellTypesView: RealmList<Int>
        get() = cellTypes

    val puzzleNumberView: Int
        get() = puzzleNumber

    val kanjisView: RealmList<String>
        get() = kanjis

    val keywordsView: RealmList<String>
        get() = keywords

    val widthView: Int
        get() = width

    companion object PuzzleDataParser {
        @Throws(JSONException::class)
        fun parse(puzzleNumber: Int, json: JSONObject, mode: Int): PuzzleData {
            val boardKanjis = RealmList<Int>()
            val boardArray = json.getJSONArray("board")

            for (row in 0 until boardArray.length()) {
                // Row-major flattening: a board of [[1,0],[0,2]] becomes [1,0,0,2], so cell (r,c)
                // sits at r*width+c when every row is as long as the first.
                for (column in 0 until (boardArray.get(row) as JSONArray).length()) {
                    // The cast to Int throws ClassCastException for values org.json parses as Long
                    // or Double, such as 1.0.
                    boardKanjis.add((boardArray.get(row) as JSONArray).get(column) as Int)
                }
            }

            val kanjis = RealmList<String>()
            val kanjiArray = json.getJSONArray("kanji")
            for (row in 0 until kanjiArray.length()) {
                for (column in 0 until (kanjiArray.get(row) as JSONArray).length()) {
                    kanjis.add((kanjiArray.get(row) as JSONArray).get(column) as String)
                }
            }

            val keywords = RealmList<String>()
            val keywordsArray = json.getJSONArray("keywords")
            for (i in 0 until keywordsArray.length()) {
                keywords.add(keywordsArray.get(i) as String)
            }

            // the width is the length of the first board row
            return PuzzleData(puzzleNumber, boardKanjis, kanjis, keywords, (boardArray.get(0) as JSONArray).length(), mode)
        }
    }
}
