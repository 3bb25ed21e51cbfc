/*
 * Tests the map's filter chips and date field: every test seeds places with coordinates plus one
 * without, schedules some through the stub, then opens the Mapa tab and waits for the All chip.
 * shows asserts that exactly the given places are on screen, first waiting for the others to
 * disappear.
 */
package com.syvilin.tripplanner

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import java.time.LocalDate
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapTest {
    @get:Rule(order = 0)
    val app = StubbedApp()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private fun logInWith(vararg pois: String, schedule: () -> Unit) {
        app.account("ana")
        app.trip("ana", "Escapada", "2025-05-01", "2025-05-04")
        // All listed places share the same coordinates, so only the filter decides which appear.
        pois.forEach { app.poi(it, "", "Madrid", 40.4, -3.7) }
        // Never expected on the map, even when scheduled for today, since it has no coordinates.
        app.poi("Sin coordenadas", "", "Madrid")
        schedule()
        compose.logIn("ana")
        compose.waitForText(pois.first())
        compose.onNodeWithText("Mapa").performClick()
        compose.waitForText("All")
    }

    private fun shows(vararg pois: String) {
        (listOf("Prado", "Retiro", "Sol", "Sin coordenadas") - pois.toSet()).forEach { compose.waitForNoText(it) }
        pois.forEach { compose.onNodeWithText(it).assertExists() }
    }

    @Test
    fun eachChipShowsJustItsPois() {
        // Dates are relative to today, so the Today and Tomorrow chips match whenever the test
        // runs.
        val today = LocalDate.now()
        logInWith("Prado", "Retiro", "Sol") {
            app.schedule("Prado", today.isoString())
            app.schedule("Retiro", today.plusDays(1).isoString())
            app.schedule("Sin coordenadas", today.isoString())
        }
        shows("Prado", "Retiro", "Sol")
        compose.onNodeWithText("Today").performClick()
        shows("Prado")
        compose.onNodeWithText("Tomorrow").performClick()
        shows("Retiro")
        compose.onNodeWithText("Unscheduled").performClick()
        shows("Sol")
        compose.onNodeWithText("Sol").performClick()
        compose.waitForText("Añadir al calendario")
    }

    @Test
    fun chosenDateShowsThatDaysPoisWithSpansAndArrivals() {
        logInWith("Prado", "Retiro", "Sol") {
            app.schedule("Prado", "2025-05-01", spanEnd = "2025-05-03")
            app.schedule("Retiro", "2025-05-01", arriveDate = "2025-05-03")
            app.schedule("Sol", "2025-05-02")
        }
        compose.onNodeWithText("Fecha").performTextReplacement("2025-05-03")
        // On 3 May, Prado still spans and Retiro arrives, while Sol, on 2 May only, is hidden.
        shows("Prado", "Retiro")
        compose.button("Todos").performClick()
        shows("Prado", "Retiro", "Sol")
    }
}
