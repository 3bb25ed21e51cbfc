/*
 * Serializable set of three link strings, each defaulting to empty.
 */
package com.syvilin.tripplanner

import kotlinx.serialization.Serializable

@Serializable
data class PoiLinks(
    val gmap: String = "",
    val naver: String = "",
    val web: String = "",
)
