/*
 * Click handler that registers an account from three Compose state fields in a coroutine; on
 * success it records the email for verification and switches the auth mode to VERIFY.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RegisterClick(
    private val scope: CoroutineScope,
    private val viewModel: MainViewModel,
    private val registerUsername: MutableState<String>,
    private val registerEmail: MutableState<String>,
    private val registerPassword: MutableState<String>,
    private val verificationEmail: MutableState<String>,
    private val authMode: MutableState<AuthMode>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // The username and email are trimmed, but the password is sent as typed, so
            // surrounding spaces are kept.
            val username = registerUsername.value.trim()
            val email = registerEmail.value.trim()
            val password = registerPassword.value
            // When register returns false, the verification email and auth mode stay unchanged.
            if (viewModel.register(username, email, password)) {
                // Verification uses the email the account was registered with, even if the field
                // was edited while register was suspended.
                verificationEmail.value = email
                authMode.value = AuthMode.VERIFY
            }
        }
    }
}
