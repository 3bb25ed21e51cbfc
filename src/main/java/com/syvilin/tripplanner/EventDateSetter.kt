/*
 * Wraps an event-date state as a LocalDate callback that passes each picked date to setEventDate.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState
import java.time.LocalDate

internal class EventDateSetter(
    private val dateState: MutableState<LocalDate>,
) : (LocalDate) -> Unit {
    override fun invoke(value: LocalDate) {
        setEventDate(dateState, value)
    }
}
