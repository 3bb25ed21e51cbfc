/*
 * Drives MainActivity under Robolectric through its Compose UI to check editing, deleting and
 * sharing a trip. Each test starts with logInWithTrip on the StubbedApp rule and opens the editor
 * with editTrip. It then acts through visible labels and content descriptions and checks the
 * outcome with waitForText or waitForNoText.
 */
package com.syvilin.tripplanner

import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TripTest {
    /**
     * Order 0 makes this the outer rule, so it is applied before the compose rule launches the
     * activity and is torn down after it.
     */
    @get:Rule(order = 0)
    val app = StubbedApp()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private fun logInWithTrip() = compose.logInWithTrip(app)

    private fun editTrip() {
        compose.onNodeWithContentDescription("Editar viaje").performClick()
        // Waiting for the owner line means the editor has loaded before a test types into its
        // fields.
        compose.waitForText("Propietario: ana")
    }

    private fun invite(email: String) {
        compose.onNodeWithText("Email del colaborador").performTextReplacement(email)
        compose.button("Invitar").performClick()
    }

    @Test
    fun renameAndChangeDates() {
        logInWithTrip()
        editTrip()
        compose.onNodeWithText("Nombre").performTextReplacement("Lisboa y Sintra")
        compose.onNodeWithText("Fin").performTextReplacement("2025-05-06")
        compose.button("Guardar").performClick()
        compose.waitForText("Lisboa y Sintra")
        // Only the end date is changed, so the start date shown comes from the trip that
        // logInWithTrip set up.
        compose.waitForText("1 may 2025 - 6 may 2025")
    }

    @Test
    fun deleteOnlyAfterConfirming() {
        logInWithTrip()
        editTrip()
        compose.button("Borrar viaje").performClick()
        // While the dialog is open, more than one Cancelar button can match, because the editor
        // has its own; onLast takes the last match.
        compose.onAllNodes(hasButtonText("Cancelar")).onLast().performClick()
        compose.waitForNoText("¿Borrar el viaje Lisboa?")
        compose.button("Borrar viaje").performClick()
        compose.button("Borrar").performClick()
        compose.waitForText("Sin viajes")
    }

    @Test
    fun invitedUserIsListedAndSeesTheTrip() {
        // Bea's account exists before the invitation, which is then expected to list her and give
        // her the trip.
        app.account("bea")
        logInWithTrip()
        editTrip()
        invite("bea@example.com")
        compose.waitForText("bea")
        compose.button("Cancelar").performClick()
        compose.onNodeWithContentDescription("Cerrar sesión").performClick()
        compose.logIn("bea")
        compose.waitForText("Lisboa")
    }

    @Test
    fun removeCollaborator() {
        app.account("bea")
        logInWithTrip()
        editTrip()
        invite("bea@example.com")
        compose.waitForText("Quitar")
        compose.button("Quitar").performClick()
        compose.waitForNoText("bea")
    }

    @Test
    fun invitingAnEmptyEmailShowsTheRefusal() {
        logInWithTrip()
        editTrip()
        invite("")
        compose.waitForText("Falta el email del colaborador")
    }
}
