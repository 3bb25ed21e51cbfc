/*
 * A callback that invites the typed email to the trip in a coroutine. On success it clears the
 * email field and reloads the collaborator list into shared state.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TripFormDialogInviteCollaborator(
    private val scope: CoroutineScope,
    private val viewModel: MainViewModel,
    private val trip: Trip,
    private val collaboratorEmail: MutableState<String>,
    private val collaborators: MutableState<TripCollaboratorsResponse?>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            val tripId = trip.id
            val email = getCollaboratorEmail(collaboratorEmail).trim()
            // On failure the typed email is kept and the list is not refreshed.
            if (viewModel.inviteCollaborator(tripId, email)) {
                setCollaboratorEmail(collaboratorEmail,"")
                setCollaborators(
                    collaborators,
                    viewModel.fetchCollaborators(tripId)
                )
            }
        }
    }
}
