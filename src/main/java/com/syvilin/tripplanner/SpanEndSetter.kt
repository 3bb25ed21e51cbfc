/*
 * Wraps the span-end date state as a LocalDate callback that passes each chosen date to
 * setSpanEnd.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState
import java.time.LocalDate

internal class SpanEndSetter(
    private val spanEndState: MutableState<LocalDate>,
) : (LocalDate) -> Unit {
    override fun invoke(value: LocalDate) {
        setSpanEnd(spanEndState, value)
    }
}
