/*
 * Text-change callback that replaces the form state with a copy carrying the new contact.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState

private class PoiFormContactChanged(
    private val form: MutableState<PoiFormData>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        form.value = form.value.copy(contact = value)
    }
}
