/*
 * Serializable record holding a username, email and password, each as a plain string.
 */
package com.syvilin.tripplanner

import kotlinx.serialization.Serializable

@Serializable
data class RegisterRequest(
    val username: String,
    val email: String,
    val password: String
)
