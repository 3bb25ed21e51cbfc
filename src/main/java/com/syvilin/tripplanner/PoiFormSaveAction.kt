/*
 * Save callback that launches the form save in the given coroutine scope and returns immediately.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PoiFormSaveAction(
    private val scope: CoroutineScope,
    private val viewModel: MainViewModel,
    private val poi: Poi?,
    private val onSaved: () -> Unit,
    private val form: MutableState<PoiFormData>,
) : () -> Unit {
    override fun invoke() {
        // The coroutine reads form.value only when it runs, not at click time.
        scope.launch {
            PoiFormSaveCoroutine(viewModel, poi, onSaved, form).run()
        }
    }
}
