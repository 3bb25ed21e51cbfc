package com.syvilin.tripplanner

import kotlinx.serialization.Serializable

// API Request models

@Serializable
data class SaveCategoryRequest(
    val tripId: String? = null,
    val name: String,
    val fields: List<CategoryField>,
    val emoji: String,
    val color: String
)
