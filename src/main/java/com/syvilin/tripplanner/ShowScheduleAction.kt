/*
 * Callback that sets the shared showSchedule flag to true when invoked.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState

class ShowScheduleAction(
    private val showSchedule: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showSchedule.value = true
    }
}
