/*
 * A no-argument callback that hides the delete confirmation by setting its shared flag to false.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState

internal class TripFormDialogCloseDeleteConfirmation(
    private val showDeleteConfirmation: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setShowDeleteConfirmation(showDeleteConfirmation, false)
    }
}
