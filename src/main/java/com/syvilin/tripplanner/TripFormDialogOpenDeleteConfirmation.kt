package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState

/**
 * Only raises the flag; deletion happens in the confirm handler.
 */
internal class TripFormDialogOpenDeleteConfirmation(
    private val showDeleteConfirmation: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setShowDeleteConfirmation(showDeleteConfirmation, true)
    }
}
