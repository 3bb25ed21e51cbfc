/*
 * Suspending step that saves the current form contents and then calls onSaved on success.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState

class PoiFormSaveCoroutine(
    private val viewModel: MainViewModel,
    private val poi: Poi?,
    private val onSaved: () -> Unit,
    private val form: MutableState<PoiFormData>,
) {
    suspend fun run() {
        // A null poi sends a null id, and onSaved is skipped when savePoi returns false.
        if (viewModel.savePoi(poi?.id, form.value)) onSaved()
    }
}
