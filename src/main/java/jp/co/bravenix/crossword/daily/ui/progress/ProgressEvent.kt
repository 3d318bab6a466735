/*
 * Events for the progress screen: initialize or load instances for a date under a selection
 * policy, or select a numbered date.
 */
package jp.co.bravenix.crossword.daily.ui.progress

import java.util.Date

sealed class ProgressEvent {
    data class Initialize(val date: Date, val selectionPolicy: SelectionPolicy): ProgressEvent()
    data class LoadInstances(val date: Date, val selectionPolicy: SelectionPolicy): ProgressEvent()
    data class SelectDate(val date: Int): ProgressEvent()
}
