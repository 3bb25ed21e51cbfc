/*
 * Removes one existing event when invoked by launching viewModel.removeEvent on the given
 * coroutine scope.
 */
package com.syvilin.tripplanner

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RemoveEventAction(
    private val scope: CoroutineScope,
    private val viewModel: MainViewModel,
    private val existingEvent: VisibleCalendarEvent,
    private val onSaved: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        launchRemove()
    }

    private fun launchRemove() {
        scope.launch {
            // onSaved runs only if the removal reports true; a false result calls nothing back.
            if (viewModel.removeEvent(existingEvent)) {
                onSaved()
            }
        }
    }
}
