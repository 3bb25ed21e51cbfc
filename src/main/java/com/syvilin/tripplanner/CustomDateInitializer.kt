/*
 * Each call returns a new Compose state holder seeded with the current date.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import java.time.LocalDate

object CustomDateInitializer : () -> MutableState<LocalDate> {
    override fun invoke(): MutableState<LocalDate> = mutableStateOf(LocalDate.now())
}
