/*
 * Text-change handler that writes each new value straight into the view model's password.
 */
package com.syvilin.tripplanner

internal class PasswordChanged(private val viewModel: MainViewModel) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.password = value
    }
}
