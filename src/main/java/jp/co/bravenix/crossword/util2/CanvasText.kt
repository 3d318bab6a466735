/*
 * Draws newline-separated text centred on x, either stacked above y or hanging below it.
 */
package jp.co.bravenix.crossword.util2

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect

fun Canvas.drawMultilineString(
    string: String, x: Float, y: Float, direction: Int,
    lineSpacing: Float, paint: Paint
) {
    val rect = Rect()

    // get the text height
    paint.getTextBounds("N", 0, 1, rect)
    val textHeight = rect.height().toFloat()

    // get lines
    val lines = string.split("\n")

    for (i in lines.indices) {
        val lineY: Float
        val line: String

        // When going upward, the last line is drawn first. With height 10 and spacing 2, three
        // lines sit at y-10, y-22 and y-34, so the block ends above y. Any other direction puts
        // baselines at y, y+12 and y+24.
        if (direction == -1) {
            // upward
            lineY = -i * (textHeight + lineSpacing) - textHeight
            line = lines[lines.lastIndex - i]
        } else {
            lineY = i * (textHeight + lineSpacing)
            line = lines[i]
        }

        this.drawText(line, x, y + lineY, paint)
    }
}
