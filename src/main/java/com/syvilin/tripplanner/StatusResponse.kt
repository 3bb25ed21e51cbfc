/*
 * Serializable status reply whose ok and message each default to null when omitted.
 */
package com.syvilin.tripplanner

import kotlinx.serialization.Serializable

@Serializable
data class StatusResponse(
    val ok: Boolean? = null,
    val message: String? = null
)
