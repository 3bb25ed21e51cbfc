/*
 * Serializable category field record; key and label are required, and the other three default to
 * null.
 */
package com.syvilin.tripplanner

import kotlinx.serialization.Serializable

@Serializable
data class CategoryField(
    val key: String,
    val label: String,
    val dataType: String? = null,
    val isRequired: Boolean? = null,
    val sortOrder: Int? = null
)
