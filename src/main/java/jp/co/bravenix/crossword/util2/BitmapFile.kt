/*
 * Saves bitmaps as PNG files. saveToPrivateDirectory places them under an "images" folder in the
 * app's files directory, creating it if needed.
 */
package jp.co.bravenix.crossword.util2

import android.content.Context
import android.graphics.Bitmap

import java.io.File
import java.io.FileOutputStream

fun Bitmap.saveToPrivateDirectory(context: Context, filename: String): File {
    val imageDirPath = File(context.filesDir, "images")
    if (!imageDirPath.exists()) {
        imageDirPath.mkdirs()
    }

    val imgFile = File(imageDirPath, filename)
    return saveToFile(imgFile)
}

fun Bitmap.saveToFile(imgFile: File): File {
    if (!imgFile.exists()) {
        imgFile.delete()
    }

    // FileOutputStream truncates any existing file. use closes the stream even if compress throws.
    // PNG ignores the quality value.
    FileOutputStream(imgFile).use { out ->
        this.compress(Bitmap.CompressFormat.PNG, 100, out)
        out.flush()
    }

    return imgFile
}
