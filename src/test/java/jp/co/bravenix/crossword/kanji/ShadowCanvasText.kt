package jp.co.bravenix.crossword.kanji

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLegacyCanvas
import org.robolectric.util.ReflectionHelpers
import java.util.WeakHashMap

/** The host's canvas, also keeping the text lines drawn on each bitmap, so a test reads what an image shows. */
@Implements(Canvas::class, isInAndroidSdk = false)
class ShadowCanvasText : ShadowLegacyCanvas() {
    @Implementation
    override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
        super.drawText(text, x, y, paint)
        ReflectionHelpers.getField<Bitmap?>(this, "targetBitmap")?.let { drawn.getOrPut(it) { mutableListOf() }.add(text) }
    }

    companion object {
        private val drawn = WeakHashMap<Bitmap, MutableList<String>>()

        fun linesOn(bitmap: Bitmap): List<String> = drawn[bitmap].orEmpty()
    }
}
