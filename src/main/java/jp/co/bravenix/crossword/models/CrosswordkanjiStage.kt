/*
 * Holds one stage. Its puzzle is parsed from a JSON asset. Its best clear time is kept in one
 * shared preferences store, under the file name with ".json" removed. A clearTime of -1 means the
 * stage is not cleared. loadClearTime fills clearTime from storage and moves over any legacy
 * record. updateClearTime calls it first, so it compares against the stored best.
 */
package jp.co.bravenix.crossword.models

import android.content.Context
import jp.co.bravenix.crossword.image.StreamReader
import org.json.JSONObject
import java.io.File

data class CrosswordkanjiStage(private val title: String, val filename: String, var clearTime: Long = -1L) {
    // ファイル名から.jsonを取り除いたものを付けてキーとする
    private val prefKey = filename.replace(".json", "")

    /**
     * ステージデータファイルを読み出す
     */
    private fun readPuzzleFile(context: Context): CrosswordkanjiPuzzle {
        // Jsonの読み込み
        val stageManagementFile = "data/$filename"
        // The path is relative to the assets folder, and opening throws if the file is absent.
        val jsonFile = context.assets.open(stageManagementFile)
        val fileData = StreamReader.readText(jsonFile)

        return CrosswordkanjiPuzzle.createFromJson(JSONObject(fileData))
    }

    fun isUncleared() = clearTime == -1L

    /**
     * ステージに挑む
     */
    fun getPuzzle(context: Context): CrosswordkanjiPuzzle =
        readPuzzleFile(context)

    /**
     * クリア時間を消去する
     */
    fun resetClearTime(context: Context) {
        // Writes the same -1 sentinel that isUncleared checks, so the next load also reads the
        // stage as uncleared.
        val editor = context.getSharedPreferences(CLEAR_TIME_PREF, Context.MODE_PRIVATE).edit()
        editor.putLong(prefKey, -1L)
        editor.apply()
        clearTime = -1L
    }

    /**
     * SharedPreferencesを更新する
     * ・既にクリア済みで記録を更新した場合は短縮した時間を返す
     * ・それ以外は0を返す
     */
    fun updateClearTime(context: Context, newClearTime: Long): Long {
        // 最新の記録をロードする
        loadClearTime(context)

        // 事前の判定のため、ステージクリアの有無を変数に取っておく
        val isNewTrophy = isUncleared()

        // 未クリア、または過去の記録より速い場合のみSharedPreferencesを上書き
        if (isNewTrophy || this.clearTime > newClearTime) {
            // Example: with 120 stored, a new time of 100 is written and 20 is returned. A new
            // time of 130 skips the write and returns 0.
            val editor = context.getSharedPreferences(CLEAR_TIME_PREF, Context.MODE_PRIVATE).edit()
            editor.putLong(prefKey, newClearTime)
            editor.apply()

            // 記録を更新する
            val scoreDiff = this.clearTime - newClearTime
            this.clearTime = newClearTime
            // 既にクリア済みだった場合のみ短縮した時間を返す
            if (!isNewTrophy) return scoreDiff
        }

        return 0L
    }

    /**
     * SharedPreferencesをロードする
     */
    fun loadClearTime(context: Context) {
        val clearPref = context.getSharedPreferences(CLEAR_TIME_PREF, Context.MODE_PRIVATE)
        // A missing key yields -1, which starts the legacy check below.
        clearTime = clearPref.getLong(prefKey, -1L)
        
        // 旧形式のセーブデータ（ファイル名から"kankuro_"を除いた名前）が残っていれば移行する
        if (clearTime == -1L) {
            if (filename.contains("kankuro_")) {
                // Example: kankuro_a.json maps to the legacy store a.json, kept in the file
                // shared_prefs/a.json.xml.
                val previousPrefKey = filename.replace("kankuro_", "")
                if (legacyPrefsExist(context, previousPrefKey)) {
                    val legacyPreference =
                        context.getSharedPreferences(previousPrefKey, Context.MODE_PRIVATE)
                    clearTime = legacyPreference.getLong("clearTime", -1L)

                    val editor = clearPref.edit()
                    // The legacy value is copied even when it is -1.
                    editor.putLong(prefKey, clearTime)
                    editor.apply()

                    // 旧セーブデータのクリア時間を消去しておく
                    val legacyEditor = legacyPreference.edit()
                    legacyEditor.putLong("clearTime", -1L)
                    legacyEditor.apply()
                }
            }
        }
    }

    fun legacyPrefsExist(context: Context, oldFilename: String) = File(
        context.applicationInfo.dataDir, "shared_prefs/$oldFilename.xml"
    ).exists()

    companion object {
        private const val CLEAR_TIME_PREF = "clear-time-pref-name"
    }
}
