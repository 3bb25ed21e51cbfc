package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * A factory that returns a new observable email state, starting empty, on each call.
 */
internal object TripFormDialogCollaboratorEmailState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
