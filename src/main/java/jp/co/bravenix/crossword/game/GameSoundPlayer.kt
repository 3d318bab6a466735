/*
 * Wraps an AudioService so sound effects are loaded once, when the object is built, and are then
 * played by their stored IDs. Background music and the completion sound go through the service's
 * single tagged player instead. All loading runs in property initializers and the init block, in
 * declaration order, during construction.
 */
package jp.co.bravenix.crossword.game

import jp.co.valmera.appkit.audio.AudioService
import jp.co.bravenix.crossword.R

/**
 * ゲーム中の効果音を管理・再生するクラス
 */
class GameSoundPlayer(private val audioService: AudioService) {


    /**
     * 各種効果音のID
     */
    private val panelTapSoundId = audioService.loadSound(R.raw.paneltap)
    private val deckPanelSoundId = audioService.loadSound(R.raw.panelin_deck)
    private val boardPanelSoundId = audioService.loadSound(R.raw.panelin_board)

    /**
     * The ID returned here is not kept, and playCorrect plays this resource through the player
     * instead.
     */
    init {
        // 完了音を読み込む
        audioService.loadSound(R.raw.completed)
    }

    private val incorrectSoundId = audioService.loadSound(R.raw.incorrect)
    private val hintSoundId = audioService.loadSound(R.raw.hint_on)
    private val menuTapSoundId = audioService.loadSound(R.raw.menucelltap, true)

    /**
     * BGMの再生を開始する
     */
    fun startBgm() {
        // The tag check avoids stopping and reloading the player when BGM is already loaded. The
        // resume call after it then restarts a paused BGM.
        if (audioService.playerTag != "bgm") {
            audioService.stopPlayer()
            audioService.playResource(R.raw.bg_music, true, "bgm")
        }
        audioService.resumePlayer()
    }

    /**
     * 再生を一時停止する
     */
    fun pauseMusic() {
        audioService.pausePlayer()
    }

    /**
     * デッキのパネルの効果音を再生する
     */
    fun playDeckPanel() {
        audioService.playSound(deckPanelSoundId)
    }

    /**
     * ボードのパネルの効果音を再生する
     */
    fun playBoardPanel() {
        audioService.playSound(boardPanelSoundId)
    }

    /**
     * 正しい入力の効果音を再生する
     */
    fun playCorrect() {
        // This replaces whatever the player holds, including BGM. A later startBgm then finds a
        // different tag and loads the music again.
        audioService.stopPlayer()
        audioService.playResource(R.raw.completed, tag = "correct-combo")
        audioService.resumePlayer()
    }

    /**
     * 間違った入力の効果音を再生する
     */
    fun playIncorrect() {
        audioService.playSound(incorrectSoundId)
    }

    /**
     * ヒントの効果音を再生する
     */
    fun playHint() {
        audioService.playSound(hintSoundId)
    }

    /**
     * メニューのパネルをタップした時の効果音を再生する
     */
    fun playMenuTap() {
        audioService.playSound(menuTapSoundId)
    }
    
    /**
     * パネルのタップ効果音を再生する
     */
    fun playPanelTap() {
        audioService.playSound(panelTapSoundId)
    }

    fun isSoundEnabled():Boolean {
        return !audioService.isMuted
    }
}
