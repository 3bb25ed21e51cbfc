/*
 * Holds one trip event's data as optional strings, each defaulting to null.
 */
package com.syvilin.tripplanner

import kotlinx.serialization.Serializable

/**
 * When decoding, fields missing from the input take their null defaults.
 */
@Serializable
data class TripEvent(
    val poiId: String? = null,
    val time: String? = null,
    val spanEnd: String? = null,
    val arriveDate: String? = null,
    val arriveTime: String? = null,
    val notes: String? = null
)
