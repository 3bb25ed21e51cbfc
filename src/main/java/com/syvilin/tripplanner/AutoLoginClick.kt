/*
 * Click handler whose biometric prompt callback loads stored credentials from the view model and
 * logs in with them on the given scope.
 */
package com.syvilin.tripplanner

import android.content.Context
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AutoLoginClick(
    private val context: Context,
    private val viewModel: MainViewModel,
    private val scope: CoroutineScope
) : () -> Unit {
    override fun invoke() {
        // The cast throws if the context is not a FragmentActivity.
        val activity = context as FragmentActivity
        launchBiometricPrompt(activity) {
            // With no stored credentials, the callback returns and no login starts.
            val credentials = viewModel.loadStoredCredentials() ?: return@launchBiometricPrompt
            scope.launch {
                viewModel.login(credentials.username, credentials.password)
            }
        }
    }
}
