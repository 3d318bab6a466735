/*
 * Composes a share picture: a base bitmap with a main text block drawn upward, ending above 45% of
 * the height, and a second block drawn downward from 52%. The Builder collects the three inputs.
 * render then draws onto a new ARGB_8888 bitmap of the same size, using the shared paint and
 * drawMultilineString.
 */
package jp.co.bravenix.crossword.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint

import jp.co.bravenix.crossword.util2.drawMultilineString

class ShareImage private constructor(private val baseImage: Bitmap,
                 private val description: String,
                 private val subDescription: String) {

    // default paint. most textual rendering
    // stylings will be defined in here.
    private val paint = Paint().apply {
        this.isAntiAlias = true
        this.textAlign = Paint.Align.CENTER
    }

    fun render(): Bitmap {
        var finalBitmap = Bitmap.createBitmap(
            baseImage.width,
            baseImage.height,
            Bitmap.Config.ARGB_8888
        )

        // Sizes scale with the image height. A 1000 px tall image gets 35 px text and 10 px
        // spacing. Because render sets the paint's textSize on each call, the paint's state comes
        // from the last render.
        val lineSpacing = finalBitmap.height * 0.01f
        paint.textSize = finalBitmap.height * 0.035f

        val canvas = Canvas(finalBitmap)
        // The base image goes in first, so the text is painted over it.
        canvas.drawBitmap(baseImage, 0f, 0f, paint)
        canvas.drawMultilineString(
            description,
            finalBitmap.width * 0.5f,
            finalBitmap.height * 0.45f,
            -1,
            lineSpacing,
            paint
        )

        canvas.drawMultilineString(
            subDescription,
            finalBitmap.width * 0.5f,
            finalBitmap.height * 0.52f,
            1,
            lineSpacing,
            paint
        )

        return finalBitmap
    }

    /**
     * Each setter returns the builder so the calls can be chained. Calling build before all three
     * setters throws UninitializedPropertyAccessException, because the fields are lateinit.
     */
    class Builder {
        private lateinit var baseImage: Bitmap
        private lateinit var description: String
        private lateinit var subDescription: String

        fun setBaseImage(bitmap: Bitmap) = apply {
            this.baseImage = bitmap
        }

        fun setSubDescription(string: String) = apply {
            this.subDescription = string
        }

        fun setDescription(string: String) = apply {
            this.description = string
        }

        fun build() = ShareImage(baseImage, description, subDescription)
    }
}
