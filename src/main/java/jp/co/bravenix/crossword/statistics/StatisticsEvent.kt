/*
 * Events the statistics screen sends to its ViewModel; Refresh is the only one.
 */
package jp.co.bravenix.crossword.statistics

sealed class StatisticsEvent {
    object Refresh: StatisticsEvent()
}
