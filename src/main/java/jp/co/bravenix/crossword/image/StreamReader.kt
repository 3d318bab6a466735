/*
 * Reads a whole stream as text, line by line. The lines are joined with no separators, so line
 * breaks are lost: "a\nb" becomes "ab".
 */
package jp.co.bravenix.crossword.image

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

object StreamReader {
    @Throws(IOException::class)
    fun readText(stream: InputStream): String {
        val inputStreamReader = InputStreamReader(stream)
        val bufferedReader = BufferedReader(inputStreamReader)

        val retval = StringBuilder()
        var line = bufferedReader.readLine()

        while (line != null) {
            retval.append(line)
            line = bufferedReader.readLine()
        }

        // The stream and both readers are closed only when reading succeeds; an IOException skips
        // these calls.
        stream.close()
        inputStreamReader.close()
        bufferedReader.close()

        return retval.toString()
    }
}
