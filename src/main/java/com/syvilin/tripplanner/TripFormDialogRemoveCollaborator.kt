/*
 * A callback bound to one collaborator that removes that user from the trip in a coroutine. On
 * success it reloads the collaborator list into shared state.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TripFormDialogRemoveCollaborator(
    private val scope: CoroutineScope,
    private val viewModel: MainViewModel,
    private val trip: Trip,
    private val collaborator: TripCollaborator,
    private val collaborators: MutableState<TripCollaboratorsResponse?>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            val tripId = trip.id
            // Removal is keyed by userId alone, and on failure the stored list is left unchanged.
            if (viewModel.removeCollaborator(tripId, collaborator.userId)) {
                setCollaborators(
                    collaborators,
                    viewModel.fetchCollaborators(tripId)
                )
            }
        }
    }
}
