/*
 * Formats seconds as mm:ss, or as hh:mm:ss once an hour is reached. For example, 3725 gives
 * "01:02:05" and 125 gives "02:05".
 */
package jp.co.bravenix.crossword.util2

fun formatDuration(time: Int): String {
    val s = time % 60
    val m = (time / 60) % 60
    val h = (time / 60) / 60

    return if (h > 0) {
        "${padNumber(h, 2)}:${padNumber(m, 2) }:${padNumber(s, 2)}"
    } else {
        "${padNumber(m, 2) }:${padNumber(s, 2)}"
    }
}

fun padNumber(number: Int, maxDigits: Int): String {
    val format = "%0${maxDigits}d"
    return String.format(format, number)
}
