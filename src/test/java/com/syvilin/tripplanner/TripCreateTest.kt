package com.syvilin.tripplanner

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * In a class, and so a JVM, of its own: the new trip comes back through viewModelScope's
 * Dispatchers.Main, which under Robolectric was seen to resume only in a JVM's first test.
 */
@RunWith(RobolectricTestRunner::class)
class TripCreateTest {
    @get:Rule(order = 0)
    val app = StubbedApp()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun createdTripBecomesSelectable() {
        compose.logInWithTrip(app)
        compose.onNodeWithContentDescription("Nuevo viaje").performClick()
        compose.onNodeWithText("Nombre").performTextReplacement("Roma")
        compose.onNodeWithText("Inicio").performTextReplacement("2025-07-01")
        compose.onNodeWithText("Fin").performTextReplacement("2025-07-05")
        compose.button("Guardar").performClick()
        // The dialog's 'Nuevo viaje' title vanishing means the save finished.
        compose.waitForNoText("Nuevo viaje")
        // Lisboa is the active trip's name and opens the picker, where Roma should now be listed.
        compose.onNodeWithText("Lisboa").performClick()
        compose.waitForText("Roma")
        compose.onNodeWithText("Roma").performClick()
        // Roma's own dates show once it is the active trip.
        compose.waitForText("1 jul 2025 - 5 jul 2025")
    }
}
