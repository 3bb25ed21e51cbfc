/*
 * Pairs an email with a code in a serializable data class.
 */
package com.syvilin.tripplanner

import kotlinx.serialization.Serializable

@Serializable
data class VerifyRegistrationRequest(
    val email: String,
    val code: String,
)
