/*
 * Wraps the include-span flag state as a Boolean callback that forwards each value to
 * setIncludeSpan.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState

internal class IncludeSpanSetter(
    private val includeSpanState: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        setIncludeSpan(includeSpanState, value)
    }
}
