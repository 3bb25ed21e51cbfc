/*
 * Serializable payload holding only an email string for inviting a collaborator.
 */
package com.syvilin.tripplanner

import kotlinx.serialization.Serializable

@Serializable
data class InviteCollaboratorRequest(val email: String)
