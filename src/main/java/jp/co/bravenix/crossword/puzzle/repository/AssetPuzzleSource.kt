/*
 * Loads puzzles from JSON files bundled in the app assets and parses them into PuzzleData. Each
 * method builds a path from the mode and puzzle number, reads the file as text and hands it to
 * PuzzleData.parse; mode 532 reads the daily folder with a fixed set index of 1, and any other
 * mode reads the custom folder keyed by customId. A missing asset makes AssetManager.open throw
 * IOException instead of returning null.
 */
package jp.co.bravenix.crossword.puzzle.repository

import android.content.res.AssetManager
import jp.co.bravenix.crossword.image.StreamReader
import jp.co.bravenix.crossword.model.PuzzleData
import org.json.JSONObject

class AssetPuzzleSource(private val assetManager: AssetManager) : PuzzleSource {
    override fun getFirstPuzzle(mode: Int, customId: Int): PuzzleData? {
        var puzzleNumber = 1
        val filePath = if (mode == 532) {
            "data/daily/daily_puzzle_" + 1 + "_" + puzzleNumber + ".json"
        } else {
            "data/custom/custom_puzzle_" + customId + "_" + puzzleNumber + ".json"
        }

        val puzzleString = StreamReader.readText(assetManager.open(filePath))
        val puzzleJSON = JSONObject(puzzleString)

        return PuzzleData.parse(puzzleNumber, puzzleJSON, mode)
    }

    override fun getPuzzle(puzzleNumber: Int, mode: Int, customId: Int): PuzzleData? {
        val filePath = if (mode == 532) {
            "data/daily/daily_puzzle_" + 1 + "_" + puzzleNumber + ".json"
        } else {
            "data/custom/custom_puzzle_" + customId + "_" + puzzleNumber + ".json"
        }

        val puzzleString = StreamReader.readText(assetManager.open(filePath))
        val puzzleJSON = JSONObject(puzzleString)
        return PuzzleData.parse(puzzleNumber, puzzleJSON, mode)
    }

    override fun getNextPuzzle(puzzleNumber: Int, mode: Int, customId: Int): PuzzleData? {
        var puzzleNumber = puzzleNumber
        // wraps around to 1 after puzzle 40
        puzzleNumber = puzzleNumber % 40 + 1
        val filePath = if (mode == 532) {
            "data/daily/daily_puzzle_" + 1 + "_" + puzzleNumber + ".json"
        } else {
            "data/custom/custom_puzzle_" + customId + "_" + puzzleNumber + ".json"
        }

        val puzzleString = StreamReader.readText(assetManager.open(filePath))
        val puzzleJSON = JSONObject(puzzleString)
        return PuzzleData.parse(puzzleNumber, puzzleJSON, mode)
    }
}
