/*
 * Text-change handler that stores each raw value in the registration username state; RegisterClick
 * trims it when registering.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState

internal class RegisterUsernameChanged(private val registerUsername: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        registerUsername.value = value
    }
}
