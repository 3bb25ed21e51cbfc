/*
 * Pairs a username with a password as one serializable value.
 */
package com.syvilin.tripplanner

import kotlinx.serialization.Serializable

@Serializable
data class StoredLogin(val username: String, val password: String)
