/*
 * Serializable summary of a trip owner as a user id and username.
 */
package com.syvilin.tripplanner

import kotlinx.serialization.Serializable

@Serializable
data class TripOwnerSummary(
    val userId: String,
    val username: String
)
