package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState
import kotlin.collections.toMutableMap

class CategoryFieldChanged(
    private val field: CategoryField,
    private val form: MutableState<PoiFormData>,
) : (String) -> Unit {
    override fun invoke(v: String) {
        // Copies the map so the previous form value stays unchanged; an existing key is
        // overwritten.
        val details = form.value.details.toMutableMap().apply { put(field.key, v) }
        form.value = form.value.copy(details = details)
    }
}
