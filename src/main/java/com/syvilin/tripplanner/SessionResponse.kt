/*
 * Serializable session payload whose user defaults to null when the field is absent.
 */
package com.syvilin.tripplanner

import kotlinx.serialization.Serializable

@Serializable
data class SessionResponse(
    val user: SessionUser? = null
)
