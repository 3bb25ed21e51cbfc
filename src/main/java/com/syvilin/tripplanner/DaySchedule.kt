/*
 * Serializable record of one trip's events on a date, defaulting to none.
 */
package com.syvilin.tripplanner

import kotlinx.serialization.Serializable

@Serializable
data class DaySchedule(
    val tripId: String,
    val date: String,
    val events: List<TripEvent> = emptyList(),
)
