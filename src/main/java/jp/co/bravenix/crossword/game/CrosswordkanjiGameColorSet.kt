/*
 * Builds the set of ten resolved color ints the game engine paints the board with, chosen by a
 * color-type string. createForColorType resolves every resource through ContextCompat against the
 * given Context at call time, so the ints reflect that Context's resources and theme.
 * getDarkColorResId returns only a resource ID and leaves resolving it to the caller. The view
 * builds one set per bindPuzzle call and stores it in the engine.
 */
package jp.co.bravenix.crossword.game

import android.content.Context
import androidx.core.content.ContextCompat
import jp.co.bravenix.crossword.R
import timber.log.Timber

/**
 * ゲームの色セット
 * @property movableTileColor 移動可能なタイルの色
 * @property movableTileTextColor 移動可能なタイルの文字色
 * @property movableTileShadowColor 移動可能なタイルの影の色
 * @property fixedTileColor 固定タイルの色
 * @property fixedTileTextColor 固定タイルの文字色
 * @property blockTileColor ブロックタイルの色
 * @property cursorColor カーソルの色
 * @property wrongTilePositionIndicatorColor 間違ったタイルの位置を示すインジケータの色
 * @property tileSlotBgColor タイルスロットの背景色
 * @property foregroundColor 前景色
 */
data class CrosswordkanjiGameColorSet(
    val movableTileColor: Int,
    val movableTileTextColor: Int,
    val movableTileShadowColor: Int,
    val fixedTileColor: Int,
    val fixedTileTextColor: Int,
    val blockTileColor: Int,
    val cursorColor: Int,
    val wrongTilePositionIndicatorColor: Int,
    val tileSlotBgColor: Int,
    val foregroundColor: Int
) {
    companion object {
        /**
         * 色のタイプに応じたゲームのカラーセットを作成する
         * @param context Androidのコンテキスト
         * @param colorType 色のタイプ (文字列で指定, 例: "green", "blue", "gray")
         * @return 色のタイプに対応するゲームのカラーセット
         */
        fun createForColorType(context: Context, colorType: String): CrosswordkanjiGameColorSet {

            // Only the fixed-tile background, fixed-tile text and block-tile colors differ between
            // branches; the other seven entries name the same resources in every branch. Matching
            // is exact and case-sensitive, so "Green" or "gray" both reach the else branch and get
            // the hard_* colors.
            return when (colorType) {
                "green" -> {
                    // The log text names a difficulty, not the color: green logs DEFAULT, blue
                    // logs MEDIUM and anything else logs HARD.
                    Timber.d("DEFAULT")
                    // Arguments are positional and must follow the constructor order. Every field
                    // is an Int, so swapping two lines still compiles but colors the wrong part.
                    CrosswordkanjiGameColorSet(
                        ContextCompat.getColor(context, R.color.movable_tile_bg),
                        ContextCompat.getColor(context, R.color.movable_tile_text),
                        ContextCompat.getColor(context, R.color.movable_tile_shadow),
                        ContextCompat.getColor(context, R.color.easy_fixed_tile_bg),
                        ContextCompat.getColor(context, R.color.easy_fixed_tile_text),
                        ContextCompat.getColor(context, R.color.easy_block_tile_bg),
                        ContextCompat.getColor(context, R.color.board_cursor_color),
                        ContextCompat.getColor(context, R.color.board_wrong_tile_indicator),
                        ContextCompat.getColor(context, R.color.tile_slot_bg),
                        ContextCompat.getColor(context, R.color.tile_fg)
                    )
                }
                "blue" -> {
                    Timber.d("MEDIUM")
                    // Same as the green set except for the medium_* fixed-tile and block-tile
                    // resources.
                    CrosswordkanjiGameColorSet(
                        ContextCompat.getColor(context, R.color.movable_tile_bg),
                        ContextCompat.getColor(context, R.color.movable_tile_text),
                        ContextCompat.getColor(context, R.color.movable_tile_shadow),
                        ContextCompat.getColor(context, R.color.medium_fixed_tile_bg),
                        ContextCompat.getColor(context, R.color.medium_fixed_tile_text),
                        ContextCompat.getColor(context, R.color.medium_block_tile_bg),
                        ContextCompat.getColor(context, R.color.board_cursor_color),
                        ContextCompat.getColor(context, R.color.board_wrong_tile_indicator),
                        ContextCompat.getColor(context, R.color.tile_slot_bg),
                        ContextCompat.getColor(context, R.color.tile_fg)
                    )
                }
                else -> {
                    // Reached by "gray" and by any unknown value.
                    Timber.d("HARD")
                    CrosswordkanjiGameColorSet(
                        ContextCompat.getColor(context, R.color.movable_tile_bg),
                        ContextCompat.getColor(context, R.color.movable_tile_text),
                        ContextCompat.getColor(context, R.color.movable_tile_shadow),
                        ContextCompat.getColor(context, R.color.hard_fixed_tile_bg),
                        ContextCompat.getColor(context, R.color.hard_fixed_tile_text),
                        ContextCompat.getColor(context, R.color.hard_block_tile_bg),
                        ContextCompat.getColor(context, R.color.board_cursor_color),
                        ContextCompat.getColor(context, R.color.board_wrong_tile_indicator),
                        ContextCompat.getColor(context, R.color.tile_slot_bg),
                        ContextCompat.getColor(context, R.color.tile_fg)
                    )
                }
            }
        }

        /**
         * 色のタイプに応じたゲームのダークカラーを取得する
         * @param colorType 色のタイプ (文字列で指定, 例: "green", "blue", "gray")
         * @return 色のタイプに対応するゲームのダークカラーID
         */
        fun getDarkColorResId(colorType: String): Int {
            Timber.d(colorType)
            // The fallback differs from createForColorType. "red" gives hard_* tile colors there
            // but green_dark here, and "gray" gives gray_dark here but the hard_* colors there.
            return when (colorType) {
                "blue" -> R.color.blue_dark
                "gray" -> R.color.gray_dark
                else -> R.color.green_dark
            }
        }
    }
}
