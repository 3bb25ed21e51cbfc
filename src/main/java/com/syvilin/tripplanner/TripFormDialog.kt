package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState
import java.time.LocalDate

// The accessors of the dialog's remembered states, used by the TripFormDialog* handlers.
internal fun setShowDeleteConfirmation(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun getCollaboratorEmail(state: MutableState<String>): String = state.value
internal fun setCollaboratorEmail(state: MutableState<String>, value: String) { state.value = value }
internal fun setCollaborators(state: MutableState<TripCollaboratorsResponse?>, value: TripCollaboratorsResponse?) { state.value = value }
internal fun getName(state: MutableState<String>): String = state.value
internal fun getStart(state: MutableState<LocalDate>): LocalDate = state.value
internal fun getEnd(state: MutableState<LocalDate>): LocalDate = state.value
