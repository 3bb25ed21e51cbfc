/*
 * Holds one category's editable name, emoji, color and list of fields.
 */
package com.syvilin.tripplanner

import kotlinx.serialization.Serializable

/**
 * When input omits isArchived, sortOrder or fields, decoding falls back to null or an empty list.
 */
@Serializable
data class Category(
    val id: String,
    var name: String,
    var emoji: String,
    var color: String,
    var isArchived: Boolean? = null,
    var sortOrder: Int? = null,
    var fields: List<CategoryField> = emptyList()
)
