/*
 * Serializable record that picks out an event by trip id, date string and poiId.
 */
package com.syvilin.tripplanner

import kotlinx.serialization.Serializable

@Serializable
data class RemoveEventRequest(
    val tripId: String,
    val date: String,
    val poiId: String
)
