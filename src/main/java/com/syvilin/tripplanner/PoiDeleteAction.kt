/*
 * Confirmation callback that hides the dialog, then starts deleting the point of interest in the
 * given coroutine scope.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PoiDeleteAction(
    private val scope: CoroutineScope,
    private val showDeleteConfirmation: MutableState<Boolean>,
    private val viewModel: MainViewModel,
    private val poi: Poi,
    private val onSaved: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // The flag is cleared synchronously first, so the dialog closes whether or not the later
        // deletion succeeds.
        showDeleteConfirmation.value = false
        // The suspending work runs in the scope, and invoke returns at once.
        scope.launch {
            PoiDeleteCoroutine(viewModel, poi, onSaved).run()
        }
    }
}
