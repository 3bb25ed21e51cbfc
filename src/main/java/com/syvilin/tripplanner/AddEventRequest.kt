/*
 * Serializable JSON body that addEvent posts to /api/days/add; the four optional timing fields
 * default to null.
 */
package com.syvilin.tripplanner

import kotlinx.serialization.Serializable

@Serializable
data class AddEventRequest(
    val tripId: String,
    val date: String,
    val poiId: String,
    val time: String? = null,
    val spanEnd: String? = null,
    val arriveDate: String? = null,
    val arriveTime: String? = null,
)
