/*
 * This is the selection rule sent with the Initialize and LoadInstances events.
 */
package jp.co.bravenix.crossword.daily.ui.progress

enum class SelectionPolicy {

    EARLIEST,
    NEAREST

}
