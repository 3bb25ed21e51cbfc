/*
 * Wraps an arrival-date state as a LocalDate callback that forwards each picked date to
 * setArriveDate.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState
import java.time.LocalDate

internal class ArriveDateSetter(
    private val arriveDateState: MutableState<LocalDate>,
) : (LocalDate) -> Unit {
    override fun invoke(value: LocalDate) {
        setArriveDate(arriveDateState, value)
    }
}
