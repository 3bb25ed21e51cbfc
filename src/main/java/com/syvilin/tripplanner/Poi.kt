/*
 * Models one point of interest tied to a trip by tripId, where only id and tripId are fixed.
 */
package com.syvilin.tripplanner

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing from decoded input, and lat and lng then stay null.
 */
@Serializable
data class Poi(
    val id: String,
    val tripId: String,
    var name: String,
    var category: String,
    var city: String = "",
    var country: String = "",
    var lat: Double? = null,
    var lng: Double? = null,
    var notes: String = "",
    var links: PoiLinks = PoiLinks(),
    var details: Map<String, String> = emptyMap()
)
