/*
 * Adapts the event-time text state into a String callback that calls setEventTime with each value.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState

internal class EventTimeSetter(
    private val timeState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        setEventTime(timeState, value)
    }
}
