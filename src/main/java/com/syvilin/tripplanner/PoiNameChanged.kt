/*
 * Replaces the form state with a copy that has the new name and keeps the other fields unchanged.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState

private class PoiNameChanged(
    private val form: MutableState<PoiFormData>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        form.value = form.value.copy(name = value)
    }
}
