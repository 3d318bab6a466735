/*
 * Decodes a drawable resource scaled down to about a requested size, so large images are not
 * loaded into memory at full resolution. decodeSampledBitmap reads only the image bounds first,
 * then asks calculateInSampleSize for a power-of-two reduction factor, and finally decodes the
 * real pixels with that factor.
 */
package jp.co.bravenix.crossword.image

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import timber.log.Timber

object BitmapDecoder {
    private fun calculateInSampleSize(options: BitmapFactory.Options,
                                      reqWidth: Int,
                                      reqHeight: Int): Int {
        val (height: Int, width: Int) = options.run { outHeight to outWidth }
        var inSampleSize = 1

        Timber.d("width: $width height: $height")
        Timber.d("reqWidth: $reqWidth reqHeight: $reqHeight")

        // Images that already fit inside the requested size keep a factor of 1. For example, a
        // 2000x1000 image with a request of 500x250 has halves of 1000x500, so the factor doubles
        // to 2 and then to 4, stops at 8 because 500/8 is under 250, and the image decodes at
        // 500x250.
        if (height > reqHeight || width > reqWidth) {
            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    fun decodeSampledBitmap(res: Resources,
                            resId: Int,
                            reqWidth: Int,
                            reqHeight: Int): Bitmap {

        return BitmapFactory.Options().run {
            // With bounds-only decoding, no pixels are allocated; the call just fills outWidth and
            // outHeight, which calculateInSampleSize needs.
            inJustDecodeBounds = true
            BitmapFactory.decodeResource(res, resId, this)

            inSampleSize = calculateInSampleSize(this, reqWidth, reqHeight)
            Timber.d("inSampleSize: $inSampleSize")

            // This must be reset before the second decode, or no bitmap would be produced.
            inJustDecodeBounds = false
            BitmapFactory.decodeResource(res, resId, this)
        }
    }
}
