/*
 * Drives the calendar through the real activity against the backend stub: each test seeds one
 * account, a trip from 1 to 4 May 2025, a category and the Prado place, optionally schedules it
 * through the stub, logs in and opens the calendar on a day. The rule order resets the stub and
 * app before the activity launches. Assertions find visit, continuation and arrival entries by
 * their displayed text.
 */
package com.syvilin.tripplanner

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CalendarTest {
    @get:Rule(order = 0)
    val app = StubbedApp()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The scheduled lambda runs after the place exists and before login, so the schedule is
     * already on the server when the app first loads.
     */
    private fun logInWithPrado(scheduled: () -> Unit = {}) {
        app.account("ana")
        app.trip("ana", "Escapada", "2025-05-01", "2025-05-04")
        app.category("Museos", "🏛")
        app.poi("Prado", "Museos", "Madrid")
        scheduled()
        compose.logIn("ana")
        compose.waitForText("Prado")
    }

    private fun day(number: Int) {
        // Matches the clickable node whose text is exactly the number, e.g. 2 for 2 May; a second
        // clickable node showing the same number would make onNode fail.
        compose.onNode(hasText("$number") and hasClickAction()).performClick()
    }

    // On a phone's screen the day's entries are below the month: scrolls the calendar to a text once it is there.
    private fun scrollTo(text: String) = compose.waitUntil(10_000) {
        // runCatching turns a failed scroll, while the entry is not yet drawn, into a retry until
        // the ten-second limit.
        runCatching { compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text)) }.isSuccess
    }

    private fun openCalendarOn(number: Int) {
        compose.onNodeWithText("Calendario").performClick()
        // Waits for the month header so the day cells exist before one is tapped.
        compose.waitForText("Mayo 2025")
        day(number)
    }

    @Test
    fun scheduledPoiShowsInMonthWeekAndDay() {
        logInWithPrado()
        compose.button("Ver detalle").performClick()
        compose.button("Añadir al calendario").performClick()
        compose.onNodeWithText("Fecha").performTextReplacement("2025-05-02")
        compose.onNodeWithText("Hora").performTextReplacement("10:00")
        compose.button("Guardar").performClick()
        compose.waitForText("Cambiar fecha")
        compose.button("Cerrar").performClick()
        openCalendarOn(2)
        // A day with entries shows a dot in the same node as its number.
        compose.onNode(hasText("2") and hasText("•")).assertExists()
        scrollTo("Visita 10:00 Prado")
        scrollTo("Semana")
        compose.button("Semana").performClick()
        compose.onNodeWithText("Vie 2").assertExists()
        compose.onNodeWithText("Visita 10:00 Prado").assertExists()
        compose.button("Día").performClick()
        compose.onNodeWithText("2 may 2025").assertExists()
        compose.onNodeWithText("Visita 10:00 Prado").assertExists()
    }

    @Test
    fun spanAndArrivalShowOnTheirDays() {
        // Starting on 1 May and spanning to 3 May, day 3 shows a continuation line, and the
        // arrival on 4 May shows on day 4.
        logInWithPrado { app.schedule("Prado", "2025-05-01", "09:00", spanEnd = "2025-05-03", arriveDate = "2025-05-04", arriveTime = "18:00") }
        openCalendarOn(3)
        scrollTo("Continúa 09:00 Prado")
        day(4)
        scrollTo("Llegada 18:00 Prado")
    }

    @Test
    fun rescheduleToAnotherDate() {
        logInWithPrado { app.schedule("Prado", "2025-05-02", "10:00") }
        openCalendarOn(2)
        scrollTo("Visita 10:00 Prado")
        compose.onNodeWithText("Visita 10:00 Prado").performClick()
        compose.onNodeWithText("Fecha").performTextReplacement("2025-05-03")
        compose.button("Guardar").performClick()
        // Moving the visit to 3 May removes it from day 2, which is still selected.
        compose.waitForNoText("Visita 10:00 Prado")
        day(3)
        scrollTo("Visita 10:00 Prado")
    }

    @Test
    fun removeFromTheCalendar() {
        logInWithPrado { app.schedule("Prado", "2025-05-02", "10:00") }
        openCalendarOn(2)
        scrollTo("Visita 10:00 Prado")
        compose.onNodeWithText("Visita 10:00 Prado").performClick()
        compose.button("Quitar del calendario").performClick()
        compose.waitForNoText("Visita 10:00 Prado")
        compose.onNode(hasText("2") and hasText("•")).assertDoesNotExist()
    }

    @Test
    fun scheduleButtonReadsCambiarFechaOnceScheduled() {
        logInWithPrado { app.schedule("Prado", "2025-05-02") }
        compose.button("Ver detalle").performClick()
        compose.button("Cambiar fecha").assertExists()
    }
}
