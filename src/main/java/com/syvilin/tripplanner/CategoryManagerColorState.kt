/*
 * Creates a new mutable color state for the category manager on each call, seeded with a fixed hex
 * color.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CategoryManagerColorState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("#7c3aed")
}
