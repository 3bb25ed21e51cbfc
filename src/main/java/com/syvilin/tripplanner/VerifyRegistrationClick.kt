/*
 * Click handler that sends the trimmed verification email and code to the view model in a
 * coroutine; on success it fills in the login username and switches the auth mode back to LOGIN.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class VerifyRegistrationClick(
    private val scope: CoroutineScope,
    private val viewModel: MainViewModel,
    private val verificationEmail: MutableState<String>,
    private val verificationCode: MutableState<String>,
    private val registerUsername: MutableState<String>,
    private val authMode: MutableState<AuthMode>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            val email = verificationEmail.value.trim()
            val code = verificationCode.value.trim()
            if (viewModel.verifyRegistration(email, code)) {
                // The username is copied as it stands in the field, without the trim applied when
                // registering, so "ann " stays "ann ".
                viewModel.username = registerUsername.value
                authMode.value = AuthMode.LOGIN
            }
        }
    }
}
