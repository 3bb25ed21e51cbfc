/*
 * Checkbox handler that passes each checked state to the view model's updateRememberPassword.
 */
package com.syvilin.tripplanner

internal class RememberPasswordChanged(private val viewModel: MainViewModel) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        viewModel.updateRememberPassword(checked)
    }
}
