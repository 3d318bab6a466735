/*
 * Exception whose only state is the optional message given to its constructor.
 */
package jp.co.bravenix.crossword.exceptions

class CrosswordkanjiPointOutOfBoundsException(override val message: String?) : Exception()
