/*
 * Sets the shared delete-confirmation flag to true; nothing here ever sets it back to false.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState

class DeleteConfirmationOpener(
    private val showDeleteConfirmation: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showDeleteConfirmation.value = true
    }
}
