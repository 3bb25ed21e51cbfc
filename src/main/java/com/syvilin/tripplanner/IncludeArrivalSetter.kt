/*
 * Wraps the include-arrival flag state as a Boolean callback that forwards each toggle value to
 * setIncludeArrival.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState

internal class IncludeArrivalSetter(
    private val includeArrivalState: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        setIncludeArrival(includeArrivalState, value)
    }
}
