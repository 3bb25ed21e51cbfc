/*
 * Builds one dialog for both creating and editing a trip: an Edit presentation supplies the trip,
 * which prefills name and dates and unlocks the collaborator list, the invitation field and the
 * delete button. Field values live in remembered Compose states; the button handlers receive those
 * states and read or write them through the accessor functions at the end. Collaborators are
 * fetched once per trip id and refreshed by the remove and invite handlers writing the same state.
 * Deleting goes through a separate confirmation dialog toggled by showDeleteConfirmation.
 */
package com.syvilin.tripplanner

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import java.time.LocalDate

/**
 * Creates a trip, or edits the active one: its dates, its collaborators and its deletion.
 */
@Composable
fun TripFormDialog(viewModel: MainViewModel, presented: PresentedTripDialog, onDismiss: () -> Unit) {
    // Null for a new trip; every collaborator and delete control below depends on it.
    val trip = (presented as? PresentedTripDialog.Edit)?.trip
    val scope = rememberCoroutineScope()
    val name = remember { mutableStateOf(trip?.name.orEmpty()) }
    // When the trip has no start or isoDateOrNull yields null, the field starts on today's date.
    val start = remember { mutableStateOf(trip?.start?.let(::isoDateOrNull) ?: LocalDate.now()) }
    val end = remember { mutableStateOf(trip?.end?.let(::isoDateOrNull) ?: LocalDate.now()) }
    val showDeleteConfirmation = remember { mutableStateOf(false) }
    val collaboratorEmail = remember { TripFormDialogCollaboratorEmailState() }
    // Null until the fetch returns; while null, the owner and member list are not drawn, but the
    // invite field still is.
    val collaborators = remember { mutableStateOf<TripCollaboratorsResponse?>(null) }
    if (trip != null) {
        // Keyed on the trip id, so the fetch runs again only if a different trip is shown; a null
        // result, as without a session, leaves the list hidden.
        LaunchedEffect(trip.id) { setCollaborators(collaborators, viewModel.fetchCollaborators(trip.id)) }
    }
    FormDialog(
        if (trip == null) "Nuevo viaje" else "Editar viaje",
        onDismiss,
        buttons = {
            PillButton("Cancelar", onClick = onDismiss)
            PillButton("Guardar", true, TripFormDialogSaveTrip(scope, trip, viewModel, onDismiss, name, start, end))
        },
    ) {
        AppField("Nombre", name.value) { name.value = it }
        DateField("Inicio", start.value, { start.value = it })
        DateField("Fin", end.value, { end.value = it })
        if (trip != null) {
            collaborators.value?.let { shared ->
                Text("Propietario: ${shared.owner.username}", color = TripTheme.muted)
                shared.collaborators.forEach { collaborator ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(collaborator.username, Modifier.weight(1f))
                        PillButton("Quitar", onClick = TripFormDialogRemoveCollaborator(scope, viewModel, trip, collaborator, collaborators))
                    }
                }
                shared.invitations.forEach { Text("${it.email} (pendiente)", color = TripTheme.muted) }
            }
            AppField("Email del colaborador", collaboratorEmail.value) { setCollaboratorEmail(collaboratorEmail, it) }
            PillButton("Invitar", onClick = TripFormDialogInviteCollaborator(scope, viewModel, trip, collaboratorEmail, collaborators))
            PillButton("Borrar viaje", onClick = TripFormDialogOpenDeleteConfirmation(showDeleteConfirmation))
        }
    }
    // Shown only for an existing trip after Borrar viaje sets the flag; the close handler clears
    // it again.
    if (trip != null && showDeleteConfirmation.value) {
        ConfirmDeleteDialog(
            "¿Borrar el viaje ${trip.name}?",
            TripFormDialogCloseDeleteConfirmation(showDeleteConfirmation),
            TripFormDialogConfirmDelete(scope, showDeleteConfirmation, viewModel, trip, onDismiss),
        )
    }
}

// The accessors of the dialog's remembered states, used by the TripFormDialog* handlers.
internal fun setShowDeleteConfirmation(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun getCollaboratorEmail(state: MutableState<String>): String = state.value
internal fun setCollaboratorEmail(state: MutableState<String>, value: String) { state.value = value }
internal fun setCollaborators(state: MutableState<TripCollaboratorsResponse?>, value: TripCollaboratorsResponse?) { state.value = value }
internal fun getName(state: MutableState<String>): String = state.value
internal fun getStart(state: MutableState<LocalDate>): LocalDate = state.value
internal fun getEnd(state: MutableState<LocalDate>): LocalDate = state.value
