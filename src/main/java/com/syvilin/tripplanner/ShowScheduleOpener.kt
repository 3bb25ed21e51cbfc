/*
 * Shows the schedule by setting the shared flag to true; it never clears it.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState

class ShowScheduleOpener(
    private val showSchedule: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showSchedule.value = true
    }
}
