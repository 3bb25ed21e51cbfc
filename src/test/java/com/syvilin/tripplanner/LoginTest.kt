/*
 * Exercises sign-in, registration with a code, remembered login with biometrics, log-out and trip
 * switching through the activity against the backend stub. Accounts and trips are seeded through
 * StubbedApp before logIn fills the form. The remembered-login tests simulate a relaunch by
 * clearing the activity's view model store and recreating it, so the view model and its session
 * start over.
 */
package com.syvilin.tripplanner

import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBiometricPrompt

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule(order = 0)
    val app = StubbedApp()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun logInReachesTheMainScreen() {
        app.account("ana")
        app.trip("ana", "Lisboa", "2025-05-01", "2025-05-04")
        compose.logIn("ana")
        compose.waitForText("Lisboa")
        // The trip's ISO dates are shown formatted, 2025-05-01 as 1 may 2025.
        compose.onNodeWithText("1 may 2025 - 4 may 2025").assertExists()
        compose.onNodeWithText("Lugares").assertExists()
    }

    @Test
    fun wrongPasswordShowsTheErrorAndStaysSignedOut() {
        app.account("ana")
        compose.logIn("ana", "otra")
        // A wrong password ends on the session-recovery error rather than a password-specific one.
        compose.waitForText("No se pudo recuperar la sesión")
        compose.onNodeWithText("Cerrar").performClick()
        compose.button("Entrar").assertExists()
        compose.onNodeWithText("Lugares").assertDoesNotExist()
    }

    @Test
    fun registerVerifyThenLogIn() {
        compose.onNodeWithText("Registro").performClick()
        compose.onNodeWithText("Usuario").performTextReplacement("bea")
        compose.onNodeWithText("Email").performTextReplacement("bea@example.com")
        compose.onNodeWithText("Contraseña").performTextReplacement("clave")
        compose.button("Crear cuenta").performClick()
        compose.waitForText("Código")
        // The code is taken from the stub's codeFor, and !! fails the test if none was issued for
        // that address.
        compose.onNodeWithText("Código").performTextReplacement(app.stub.codeFor("bea@example.com")!!)
        compose.button("Verificar cuenta").performClick()
        // After verification the sign-in form shows the new username, so only the password is
        // typed.
        compose.waitForText("bea")
        compose.onNodeWithText("Contraseña").performTextReplacement("clave")
        compose.button("Entrar").performClick()
        compose.waitForText("Sin viajes")
    }

    /** A new start of the app: the activity comes back with a new view model and no session. */
    private fun newStart() = compose.activityRule.scenario.run {
        // Clearing the store before recreate makes the new activity get a new MainViewModel
        // instead of the retained one.
        onActivity { it.viewModelStore.clear() }
        recreate()
    }

    private val biometricButton = "Entrar con Face ID / huella"

    private fun logInRemembered() {
        app.account("ana")
        // The remember option is the only toggleable node on the sign-in form; it is ticked before
        // logging in.
        compose.onNode(isToggleable()).performClick()
        compose.logIn("ana")
        compose.waitForText("Lugares")
        newStart()
    }

    @Test
    fun newStartRestoresUsernameAndLogsInWithBiometrics() {
        logInRemembered()
        compose.waitForText(biometricButton)
        compose.onNodeWithText("Usuario").assertTextEquals("Usuario", "ana")
        compose.button(biometricButton).performClick()
        compose.waitForIdle()
        // Robolectric's shadow completes the pending biometric prompt as a success, which must
        // follow the click that opened it.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        compose.waitForText("Lugares")
    }

    @Test
    fun untickingForgetsTheStoredLogin() {
        logInRemembered()
        compose.waitForText(biometricButton)
        // Unticking the option while signed out hides the biometric button at once and, after the
        // restart, leaves the username empty.
        compose.onNode(isToggleable()).performClick()
        compose.waitForNoText(biometricButton)
        newStart()
        compose.onNode(isToggleable()).assertIsOff()
        compose.onNodeWithText("Usuario").assertTextEquals("Usuario", "")
        compose.onNodeWithText(biometricButton).assertDoesNotExist()
    }

    @Test
    fun logOutReturnsToSignIn() {
        app.account("ana")
        compose.logIn("ana")
        compose.waitForText("Lugares")
        compose.onNodeWithContentDescription("Cerrar sesión").performClick()
        compose.waitForText("Contraseña")
        compose.onNodeWithText("Lugares").assertDoesNotExist()
    }

    @Test
    fun pickingAnotherTripShowsIt() {
        app.account("ana")
        app.trip("ana", "Lisboa", "2025-05-01", "2025-05-04")
        app.trip("ana", "Oporto", "2025-06-10", "2025-06-12")
        compose.logIn("ana")
        compose.waitForText("Lisboa")
        // Tapping the current trip lists the trips; choosing Oporto shows its dates, and Lisboa's
        // name no longer appears anywhere.
        compose.onNodeWithText("Lisboa").performClick()
        compose.onNodeWithText("Oporto").performClick()
        compose.waitForText("10 jun 2025 - 12 jun 2025")
        compose.onNodeWithText("Lisboa").assertDoesNotExist()
    }
}
