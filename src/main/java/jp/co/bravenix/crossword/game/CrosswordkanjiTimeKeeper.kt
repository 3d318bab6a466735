/*
 * Keeps a pause-aware play clock and uses a ValueAnimator repeating every second as a ticker whose
 * repeat callback reports time to the listener. start builds a fresh animator in the paused state
 * and then calls resume, which starts it. pause and resume act only while running, and stop stores
 * elapsedMillis and discards the animator.
 */
package jp.co.bravenix.crossword.game

import android.animation.ValueAnimator
import jp.co.bravenix.crossword.util2.setListener
import timber.log.Timber

class CrosswordkanjiTimeKeeper {
    private var accumulatedMillis = 0L
    private var segmentStartMillis = 0L
    var elapsedMillis = 0L
        private set
    private var running = false
    private var paused = false
    private var animator: ValueAnimator? = null
    var listener: TickListener? = null

    fun pause() {
        Timber.d("pause")
        // 実行中かつ未一時停止の場合のみ処理
        if (running && !paused) {
            // アニメーターを一時停止
            animator?.pause()

            // 一時停止した時刻を記録
            segmentStartMillis = System.currentTimeMillis()

            paused = true
        }
    }

    fun resume() {
        Timber.d("resume")
        // 実行中かつ一時停止状態の場合のみ処理
        if (running && paused) {
            // アニメーターを再開または開始
            animator?.let {
                // An animator halted by pause() is resumed. One that was never started, as on the
                // first resume after start, is started.
                if (it.isPaused) {
                    it.resume()
                } else {
                    it.start()
                }
            }

            // 累積時間を更新
            val now = System.currentTimeMillis()
            val elapsedSegment = now - segmentStartMillis
            accumulatedMillis += elapsedSegment

            paused = false
        }
    }

    fun start() {
        Timber.d("start")
        running = true
        // Starting in the paused state is what lets the resume() call at the end pass its running
        // && paused check.
        paused = true
        accumulatedMillis = 0L
        segmentStartMillis = 0L
        // Stops any animator from an earlier start so it no longer ticks after being replaced.
        animator?.end()

        animator = ValueAnimator.ofInt(0, 1).apply {
            repeatCount = ValueAnimator.INFINITE
            // The animated value is never read; only the one-second repeat timing is used.
            duration = 1000L
        }

        animator?.setListener {
            onStart {
                listener?.onTimeUpdate(0)
            }

            onRepeat {
                if (running) {
                    val gametime = System.currentTimeMillis() - accumulatedMillis
                    listener?.onTimeUpdate(gametime)
                }
            }

            onEnd {
                Timber.d("onAnimationEnd")
            }
        }
        resume()
    }

    fun stop() {
        Timber.d("stop")
        elapsedMillis = System.currentTimeMillis() - accumulatedMillis
        // 計測を停止し、アニメーターを解放
        running = false
        animator?.end()
        animator = null
    }

    interface TickListener {
        fun onTimeUpdate(elapsedMillis: Long)
    }
}
