/*
 * Holds a trip's new name, start and end as serializable strings.
 */
package com.syvilin.tripplanner

import kotlinx.serialization.Serializable

@Serializable
data class UpdateTripRequest(
    val name: String,
    val start: String,
    val end: String,
)
