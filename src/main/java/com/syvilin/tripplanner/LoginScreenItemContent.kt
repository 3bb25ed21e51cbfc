/*
 * Draws the contents of one auth card and switches between three forms (login, register and
 * verify) on the shared authMode state. The login form reads and writes the view model directly.
 * The register and verify forms edit MutableState holders passed in by the caller, so their text
 * outlives a mode switch as long as the caller keeps the same holders. Each button gets a handler
 * object built from the scope, the view model and those states. The register and verify handlers
 * also receive authMode, which this class only reads.
 */
package com.syvilin.tripplanner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import android.content.Context

/**
 * All states are owned by the caller; this class holds references and never creates its own, so
 * several instances given the same states show the same values.
 */
class LoginScreenItemContent(
    private val viewModel: MainViewModel,
    private val registerUsername: MutableState<String>,
    private val registerEmail: MutableState<String>,
    private val registerPassword: MutableState<String>,
    private val verificationEmail: MutableState<String>,
    private val verificationCode: MutableState<String>,
    private val authMode: MutableState<AuthMode>,
    private val scope: CoroutineScope,
    private val context: Context,
) {
    @Composable
    operator fun invoke(
        item: LazyItemScope,
    ) {
        Column(Modifier.appCard(), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
            // Reading authMode.value during composition subscribes this call to it, so any
            // assignment elsewhere recomposes into a different branch.
            when (authMode.value) {
                AuthMode.LOGIN -> {
                    // Unlike the register fields, the login username lives on the view model, so
                    // it stays available to the view model's own login logic.
                    AppField("Usuario", viewModel.username) { value: String -> viewModel.username = value }
                    PasswordField("Contraseña", viewModel.password, PasswordChanged(viewModel))
                    PillButton("Entrar", true, LoginClick(scope, viewModel), modifier = Modifier.fillMaxWidth())
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        // The checkbox reflects viewModel.rememberPassword on each recomposition;
                        // the handler is what must update it for the tick to change.
                        Checkbox(
                            checked = viewModel.rememberPassword,
                            onCheckedChange = RememberPasswordChanged(viewModel),
                        )
                        Text("Recordar contraseña", color = TripTheme.text)
                    }
                    // The biometric button appears only when biometrics are usable.
                    if (viewModel.canUseBiometrics()) {
                        PillButton(
                            "Entrar con ${viewModel.biometricLabel()}",
                            false,
                            AutoLoginClick(context, viewModel, scope),
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }

                AuthMode.REGISTER -> {
                    // Each handler gets the same holder the field reads, so typing writes straight
                    // back into the caller's state.
                    AppField("Usuario", registerUsername.value, RegisterUsernameChanged(registerUsername))
                    AppField("Email", registerEmail.value, RegisterEmailChanged(registerEmail))
                    PasswordField("Contraseña", registerPassword.value, RegisterPasswordChanged(registerPassword))
                    // Creating an account stays disabled until all three fields hold a
                    // non-whitespace character; for example, a username of "  " keeps the button
                    // off.
                    PillButton(
                        "Crear cuenta",
                        true,
                        // Only a successful register moves on to verification, carrying the
                        // registered email over so the user need not type it again.
                        RegisterClick(scope, viewModel, registerUsername, registerEmail, registerPassword, verificationEmail, authMode),
                        modifier = Modifier.fillMaxWidth(),
                        enabled = registerUsername.value.isNotBlank() && registerEmail.value.isNotBlank() && registerPassword.value.isNotBlank(),
                    )
                    Text("Te enviaremos un código al email para activar la cuenta.", color = TripTheme.muted)
                }

                AuthMode.VERIFY -> {
                    // This holder may already carry the registered email from the register step,
                    // but it remains editable in case it was mistyped.
                    AppField("Email", verificationEmail.value) { value: String -> verificationEmail.value = value }
                    AppField("Código", verificationCode.value) { value: String -> verificationCode.value = value }
                    // Verification needs both a non-blank email and a non-blank code;
                    // registerUsername is passed along with them.
                    PillButton(
                        "Verificar cuenta",
                        true,
                        VerifyRegistrationClick(scope, viewModel, verificationEmail, verificationCode, registerUsername, authMode),
                        modifier = Modifier.fillMaxWidth(),
                        enabled = verificationEmail.value.isNotBlank() && verificationCode.value.isNotBlank(),
                    )
                }
            }
        }
    }
}
