/*
 * Serializable user record; id and username have no defaults, so decoding fails if either is
 * missing.
 */
package com.syvilin.tripplanner

import kotlinx.serialization.Serializable

@Serializable
data class SessionUser(
    val id: String,
    val username: String
)
