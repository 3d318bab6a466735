/*
 * Reads the bundled JSON asset of categories, worlds and stages once into a process-wide list and
 * answers totals and clear checks over it. Every public function goes through getCategories, which
 * triggers loadData while the list is empty, so any of them can be the first call. loadData parses
 * each category, then its worlds, then each world's stages, and each stage loads its clear time as
 * it is parsed.
 */
package jp.co.bravenix.crossword.services

import android.content.Context
import jp.co.bravenix.crossword.image.StreamReader
import jp.co.bravenix.crossword.models.CrosswordkanjiCategory
import jp.co.bravenix.crossword.models.CrosswordkanjiStage
import jp.co.bravenix.crossword.models.CrosswordkanjiWorld
import jp.co.bravenix.crossword.util2.map
import org.json.JSONObject
import timber.log.Timber

object CrosswordkanjiDataService {
    /**
     * Shared cache filled by loadData; stage clear times are loaded only while it is being filled.
     */
    private val categories = ArrayList<CrosswordkanjiCategory>()

    fun countWorlds(context: Context): Int {
        val categories = getCategories(context)
        return categories.sumOf { it.worldCount }
    }

    fun countStages(context: Context): Int {
        return getCategories(context).sumOf { it.stageCount() }
    }

    fun isAllCleared(context: Context): Boolean {
        val categories = getCategories(context)
        // Returns false at the first uncleared stage found; an empty data set, or a world with no
        // stages, counts as cleared.
        categories.forEach { category ->
            category.worlds.forEach { world ->
                world.stages.forEach { stage ->
                    if (stage.isUncleared()) {
                        return false
                    }
                }
            }
        }
        return true
    }

    fun getCategories(context: Context): List<CrosswordkanjiCategory> {
        // Emptiness is the only loaded flag, so an asset with zero categories is re-read on every
        // call.
        if (categories.isEmpty()) {
            loadData(context)
        }
        return categories
    }

    private fun loadData(context: Context) {
        val json = StreamReader.readText(context.assets.open("data/crosswordkanji_meta.json"))
        val jsonCategories = JSONObject(json).getJSONArray("categories")
        val crosswordkanjiCategories = jsonCategories.map { it: JSONObject -> parseCategory(context, it) }
        categories.addAll(crosswordkanjiCategories)
    }

    private fun parseCategory(context: Context, json: JSONObject): CrosswordkanjiCategory {
        return CrosswordkanjiCategory(
            json["title"] as String,
            json["image_name"] as String,
            json["color_type"] as String,
            json.getJSONArray("worlds").map { it: JSONObject -> parseWorld(context, it) }
        )
    }

    private fun parseWorld(context: Context, json: JSONObject): CrosswordkanjiWorld {
        val stages = json.getJSONArray("stages").map { it: JSONObject -> parseStage(context, it) }
        // Each threshold is cast straight to Int, so a missing key or a non-integer value throws
        // instead of being defaulted.
        val evaluationJson = json["evaluation"] as JSONObject
        val evaluation = CrosswordkanjiWorld.Evaluation(
            evaluationJson["ss"] as Int,
            evaluationJson["s"] as Int,
            evaluationJson["a"] as Int
        )
        return CrosswordkanjiWorld(
            json["title"] as String,
            json["image_name"] as String,
            json["color_type"] as String,
            stages,
            evaluation,
        )
    }

    private fun parseStage(context: Context, json: JSONObject): CrosswordkanjiStage {
        val name = json["file_name"] as String
        Timber.d("parsing for $name")
        val stage = CrosswordkanjiStage(json["title"] as String, name)
        // Clear state is attached here, before the stage joins the cache.
        stage.loadClearTime(context)
        return stage
    }
}
