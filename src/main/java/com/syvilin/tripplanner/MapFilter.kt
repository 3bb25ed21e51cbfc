/*
 * Closed set of filter choices: all, one given date, or unscheduled.
 */
package com.syvilin.tripplanner

import java.time.LocalDate

sealed interface MapFilter {
    data object All : MapFilter
    data class DateFilter(val date: LocalDate) : MapFilter
    data object Unscheduled : MapFilter
}
