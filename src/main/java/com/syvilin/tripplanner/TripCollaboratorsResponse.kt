package com.syvilin.tripplanner

import kotlinx.serialization.Serializable

/**
 * Who shares a trip: its owner, the collaborators and the invitations still pending.
 */
@Serializable
data class TripCollaboratorsResponse(
    val owner: TripOwnerSummary,
    val collaborators: List<TripCollaborator> = emptyList(),
    val invitations: List<TripInvitation> = emptyList(),
)
