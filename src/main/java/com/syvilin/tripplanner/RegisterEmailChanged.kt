/*
 * Text-change handler that stores each raw value in the registration email state; RegisterClick
 * trims it later.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState

internal class RegisterEmailChanged(private val registerEmail: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        registerEmail.value = value
    }
}
