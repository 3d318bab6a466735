package jp.co.bravenix.crossword.util

/**
 * Formats a duration given in seconds.
 * @param seconds the duration in seconds
 */
fun formatDuration(seconds: Int): String{
    val h = seconds/3600
    val m = (seconds%3600)/60
    val s = seconds%60
    // Hours show only from 3600 seconds up: 3725 gives "1:02:05", 125 gives "02:05".
    return if(h > 0){
        String.format("%d:%02d:%02d", h, m, s)
    } else{
        String.format("%02d:%02d", m, s)
    }
}
