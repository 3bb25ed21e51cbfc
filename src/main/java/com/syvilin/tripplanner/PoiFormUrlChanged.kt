/*
 * Text-change callback that replaces the form state with a copy carrying the new URL.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState

private class PoiFormUrlChanged(
    private val form: MutableState<PoiFormData>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        form.value = form.value.copy(url = value)
    }
}
