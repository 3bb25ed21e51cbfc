/*
 * Checks how MainViewModel.dayEvents expands stored day schedules into one day's entries: a start
 * on its own date, a span entry on each later day through spanEnd, and an arrival on arriveDate,
 * each carrying the date it was scheduled on.
 */
package com.syvilin.tripplanner

import androidx.test.core.app.ApplicationProvider
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DayEventsTest {
    private val viewModel = MainViewModel(ApplicationProvider.getApplicationContext())

    private fun poi(id: String, name: String) = Poi(id = id, tripId = "t", name = name, category = "")

    @Test
    fun dayEventsShowStartsSpansAndArrivalsInOrder() {
        viewModel.pois = listOf(poi("m", "Museo"), poi("c", "Cena"), poi("b", "Bar"), poi("a", "Alfa"))
        viewModel.days = listOf(
            DaySchedule("t", "2025-03-01", listOf(TripEvent("m", "10:00", spanEnd = "2025-03-03", arriveDate = "2025-03-02", arriveTime = "08:00"))),
            DaySchedule("t", "2025-03-02", listOf(TripEvent("c"), TripEvent("b", "09:00"), TripEvent("a", "09:00"), TripEvent("gone", "07:00"))),
        )

        fun entries(day: String) = viewModel.dayEvents(LocalDate.parse(day)).map { "${it.kind} ${it.poi.name} ${it.date} ${it.originDate}" }

        assertEquals(listOf("START Museo 2025-03-01 2025-03-01"), entries("2025-03-01"))
        // Day 2's own starts come out as Alfa, Bar, Cena, although stored as Cena, Bar, Alfa, and
        // after Museo's span and arrival.
        assertEquals(
            listOf(
                "SPAN Museo 2025-03-02 2025-03-01",
                "ARRIVAL Museo 2025-03-02 2025-03-01",
                "START Alfa 2025-03-02 2025-03-02",
                "START Bar 2025-03-02 2025-03-02",
                "START Cena 2025-03-02 2025-03-02",
            ),
            entries("2025-03-02"),
        )
        assertEquals(listOf("SPAN Museo 2025-03-03 2025-03-01"), entries("2025-03-03"))
        // Nothing shows past spanEnd.
        assertEquals(emptyList<String>(), entries("2025-03-04"))
    }
}
