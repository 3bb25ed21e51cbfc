/*
 * Click handler that launches the view model's parameterless login on the supplied scope, so
 * invoke returns without waiting.
 */
package com.syvilin.tripplanner

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LoginClick(
    private val scope: CoroutineScope,
    private val viewModel: MainViewModel
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            viewModel.login()
        }
    }
}
