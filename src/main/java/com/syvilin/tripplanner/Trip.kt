/*
 * Serializable trip record; every field except id can be changed in place.
 */
package com.syvilin.tripplanner

import kotlinx.serialization.Serializable

/**
 * Fields with null defaults may be absent from input when decoding.
 */
@Serializable data class Trip(
    val id: String, var name: String, var start: String, var end: String,
    var timeZone: String? = null,
    var ownerUserId: String? = null,
    var ownerUsername: String? = null,
    var isOwner: Boolean? = null
)
