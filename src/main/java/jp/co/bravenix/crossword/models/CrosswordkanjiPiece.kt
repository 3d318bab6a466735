/*
 * Pairs a kanji with a cell type; the HEAD types count as heads and also as fixed or movable, so
 * FIXED_HEAD passes both isFixed and isHead.
 */
package jp.co.bravenix.crossword.models

typealias Cell = Int

data class CrosswordkanjiPiece(
    val kanji: String,
    val type: Type,
) {
    fun isBlock() = type == Type.BLOCK

    fun isFixed() = type == Type.FIXED || type == Type.FIXED_HEAD

    fun isHead() = type == Type.FIXED_HEAD || type == Type.MOVABLE_HEAD

    fun isMovable() = type == Type.MOVABLE || type == Type.MOVABLE_HEAD

    fun isSpace() = type == Type.SPACE

    enum class Type {
        BLOCK,
        FIXED,
        MOVABLE,
        SPACE,
        FIXED_HEAD,
        MOVABLE_HEAD,
    }

    companion object
}
