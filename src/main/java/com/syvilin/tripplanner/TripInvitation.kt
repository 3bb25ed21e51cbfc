/*
 * Serializable invitation record holding the invitee email, a status string and an optional
 * createdAt that defaults to null.
 */
package com.syvilin.tripplanner

import kotlinx.serialization.Serializable

@Serializable
data class TripInvitation(
    val id: String,
    val email: String,
    val status: String,
    val createdAt: String? = null
)
