package com.syvilin.tripplanner

import kotlinx.serialization.Serializable

@Serializable
data class SavePoiRequest(
    val tripId: String,
    val name: String,
    val category: String,
    val city: String = "",
    val lat: Double? = null,
    val lng: Double? = null,
    val links: PoiLinks = PoiLinks(),
    val details: Map<String, String> = emptyMap(),
)
