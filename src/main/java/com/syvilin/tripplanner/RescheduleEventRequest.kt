/*
 * Holds a trip's identifier, a point's identifier, an old and a new date, and four optional string
 * fields.
 */
package com.syvilin.tripplanner

import kotlinx.serialization.Serializable

/**
 * The four nullable fields default to null, so decoded input may omit them.
 */
@Serializable
data class RescheduleEventRequest(
    val tripId: String,
    val oldDate: String,
    val newDate: String,
    val poiId: String,
    val time: String? = null,
    val spanEnd: String? = null,
    val arriveDate: String? = null,
    val arriveTime: String? = null
)
