/*
 * One collaborator on a trip, decoded from JSON; the email may be absent.
 */
package com.syvilin.tripplanner

import kotlinx.serialization.Serializable

@Serializable
data class TripCollaborator(
    val userId: String,
    val username: String,
    val email: String? = null,
)
