/*
 * Text-change handler that stores each value in the registration password state, which
 * RegisterClick sends untrimmed.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState

internal class RegisterPasswordChanged(private val registerPassword: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        registerPassword.value = value
    }
}
