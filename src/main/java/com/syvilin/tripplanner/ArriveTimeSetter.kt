/*
 * Adapts the arrival-time text state into a String callback that passes each value to
 * setArriveTime.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState

internal class ArriveTimeSetter(
    private val arriveTimeState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        setArriveTime(arriveTimeState, value)
    }
}
