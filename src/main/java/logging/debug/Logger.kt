package logging.debug

import timber.log.Timber

/**
 * Debug messages of the game screens, logged through Timber's planted trees.
 */
object Logger {
    fun log(message: String) {
        Timber.d(message)
    }
}

object DebugLog {
    fun log(message: String) {
        Timber.d(message)
    }
}
