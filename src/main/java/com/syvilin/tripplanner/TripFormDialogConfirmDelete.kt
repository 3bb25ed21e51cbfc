/*
 * A callback that deletes the trip in a coroutine and calls onSaved only when the view model
 * reports success.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TripFormDialogConfirmDelete(
    private val scope: CoroutineScope,
    private val showDeleteConfirmation: MutableState<Boolean>,
    private val viewModel: MainViewModel,
    private val trip: Trip,
    private val onSaved: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // The flag is cleared before the launch, so the confirmation closes even if deletion
        // fails.
        setShowDeleteConfirmation(showDeleteConfirmation,false)
        scope.launch {
            if (viewModel.deleteTrip(trip.id)) onSaved()
        }
    }
}
