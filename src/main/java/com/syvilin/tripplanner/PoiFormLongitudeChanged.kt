/*
 * Text-change callback that copies the raw longitude text into the form state without parsing it.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState

class PoiFormLongitudeChanged(
    private val form: MutableState<PoiFormData>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        form.value = form.value.copy(lng = value)
    }
}
