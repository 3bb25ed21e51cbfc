/*
 * Callback that closes the delete confirmation by setting its shared visibility flag to false.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState

class HideDeleteConfirmation(
    private val showDeleteConfirmation: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showDeleteConfirmation.value = false
    }
}
