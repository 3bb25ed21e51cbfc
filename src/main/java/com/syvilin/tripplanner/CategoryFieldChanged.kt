/*
 * Text-change callback that writes one category field's value into the form's details map.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState

class CategoryFieldChanged(
    private val field: CategoryField,
    private val form: MutableState<PoiFormData>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        // The entry goes into a copied map, so any earlier value under the same key is overwritten
        // and the form state is replaced.
        val details = form.value.details.toMutableMap().apply { put(field.key, value) }
        form.value = form.value.copy(details = details)
    }
}
