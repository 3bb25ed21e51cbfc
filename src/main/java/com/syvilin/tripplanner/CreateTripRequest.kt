/*
 * Serializable trip-creation request holding a name, plus start and end as plain strings.
 */
package com.syvilin.tripplanner

import kotlinx.serialization.Serializable

@Serializable
data class CreateTripRequest(val name: String, val start: String, val end: String)
