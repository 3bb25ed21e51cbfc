/*
 * Text-change callback that replaces the form state with a copy carrying the new name.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState

class PoiFormNameChanged(
    private val form: MutableState<PoiFormData>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        form.value = form.value.copy(name = value)
    }
}
