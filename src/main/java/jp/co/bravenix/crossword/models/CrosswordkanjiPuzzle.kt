/*
 * Holds one puzzle grid of typed kanji pieces in row-major order, along with its category, world
 * and stage numbers, point groups and keyword list. A puzzle is built either from a JSON object or
 * from a daily PuzzleData. Both paths map integer cell codes to piece types through parseType.
 */
package jp.co.bravenix.crossword.models

import android.graphics.Point
import jp.co.bravenix.crossword.model.PuzzleData
import jp.co.bravenix.crossword.util2.map
import org.json.JSONArray
import org.json.JSONObject

class CrosswordkanjiPuzzle(
    val category: Category,
    val columnCount: Int,
    val rowCount: Int,
    val world: Int,
    val stage: Int,
    val data: Array<CrosswordkanjiPiece>,
    val boardSets: List<List<Point>>,
    val kanjis: List<String>,
) {

    fun getPiece(cell: Cell) = data[cell]

    /**
     * Row-major lookup: with columnCount 4, col 1 and row 2 give index 9.
     */
    fun getPieceAt(col: Int, row: Int) = data[row * columnCount + col]

    enum class Category {
        KANKURO,
        TAKAMEKANKURO,
        SHIRITORI,
        JYUKUGO,
        MUSHIKUI,
        NIKAKENI,
    }

    companion object {
        fun createFromJson(json: JSONObject): CrosswordkanjiPuzzle {
            val category = parseCategory(json.getString("category"))
            val pieceType = json.getJSONArray("board")

            val kanjiRows = json.getJSONArray("kanji")
            val world = json.getInt("world")
            val stage = json.getInt("stage")

            // Width comes from the first board row and height from the row count, so every board
            // and kanji row must be at least that long; for a board of 3 rows of 4, index 5 lands
            // at column 1, row 1.
            val columnCount = (pieceType[0] as JSONArray).length()
            val rowCount = pieceType.length()
            val pieces = Array(columnCount * rowCount) {
                val i = it % columnCount
                val j = it / columnCount
                CrosswordkanjiPiece(
                    type = parseType((pieceType[j] as JSONArray)[i] as Int),
                    kanji = (kanjiRows[j] as JSONArray)[i] as String,
                )
            }
            // Each entry of board_sets is an array of objects with x and y that become Points; a
            // value of another JSON type fails its cast and throws.
            val keySets = json.getJSONArray("board_sets").map { keysetJson: Any ->
                (keysetJson as JSONArray).map { coordinateJson: Any ->
                    coordinateJson as JSONObject

                    Point(coordinateJson["x"] as Int, coordinateJson["y"] as Int)
                }
            }
            val kanjis = json.getJSONArray("keywords").map { it: Any ->
                it as String
            }

            return CrosswordkanjiPuzzle(
                category,
                columnCount,
                rowCount,
                world,
                stage,
                pieces,
                keySets,
                kanjis,
            )
        }

        fun fromDailyPuzzle(dailyPuzzle: PuzzleData): CrosswordkanjiPuzzle {
            val category = Category.KANKURO
            val boardSets = emptyList<List<Point>>()
            val kanjis = dailyPuzzle.keywordsView.toList()

            // Daily puzzles are square, widthView by widthView, and are always KANKURO at world 1,
            // stage 1, with no point groups; a null cell type or kanji throws at the !!.
            return CrosswordkanjiPuzzle(
                category,
                dailyPuzzle.widthView,
                dailyPuzzle.widthView,
                1,
                1,
                Array(dailyPuzzle.widthView * dailyPuzzle.widthView) {
                    CrosswordkanjiPiece(
                        type = parseType(dailyPuzzle.cellTypesView[it]!!),
                        kanji = dailyPuzzle.kanjisView[it]!!,
                    )
                },
                boardSets,
                kanjis,
            )
        }

        /**
         * Unknown category strings throw a plain Throwable rather than an Exception, so a catch
         * block for Exception does not stop it.
         */
        private fun parseCategory(category: String) = when (category) {
            "kankuro" -> Category.KANKURO
            "takamekankuro" -> Category.TAKAMEKANKURO
            "shiritori" -> Category.SHIRITORI
            "jyukugo" -> Category.JYUKUGO
            "mushikui" -> Category.MUSHIKUI
            "nikakeni" -> Category.NIKAKENI

            else -> throw Throwable("Unknown category $category")
        }

        /**
         * Codes outside 0 to 5 throw a plain Throwable in the same way.
         */
        private fun parseType(type: Int) = when (type) {
            0 -> CrosswordkanjiPiece.Type.BLOCK
            1 -> CrosswordkanjiPiece.Type.FIXED
            2 -> CrosswordkanjiPiece.Type.MOVABLE
            3 -> CrosswordkanjiPiece.Type.SPACE
            4 -> CrosswordkanjiPiece.Type.FIXED_HEAD
            5 -> CrosswordkanjiPiece.Type.MOVABLE_HEAD

            else -> throw Throwable("Unknown type $type")
        }
    }
}
