/*
 * Date helpers: ISO parsing and printing, Spanish-locale display texts, and calendar math that
 * finds a week's Monday and expands a month into whole Monday-to-Sunday weeks.
 */
package com.syvilin.tripplanner

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale

val isoFormatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE
val displayFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("d MMM yyyy", Locale("es", "ES"))
val monthFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("LLLL yyyy", Locale("es", "ES"))
val timeHeaderFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("d MMM", Locale("es", "ES"))

/**
 * Any text that isn't a valid yyyy-MM-dd date yields null, so callers never see a parse exception.
 */
fun isoDateOrNull(value: String): LocalDate? =
    runCatching { LocalDate.parse(value, isoFormatter) }.getOrNull()

fun LocalDate.isoString(): String = format(isoFormatter)

fun LocalDate.displayText(): String = format(displayFormatter)

fun LocalDate.monthTitle(): String = format(monthFormatter).replaceFirstChar { it.uppercase() }

fun LocalDate.weekTitle(): String {
    val start = startOfWeek()
    val end = start.plusDays(6)
    return "${start.format(timeHeaderFormatter)} - ${end.format(timeHeaderFormatter)}"
}

/**
 * Steps back one day at a time, at most six steps; a Monday returns itself.
 */
fun LocalDate.startOfWeek(): LocalDate {
    var value = this
    while (value.dayOfWeek != DayOfWeek.MONDAY) value = value.minusDays(1)
    return value
}

/**
 * Pads the month to full weeks: March 2024 starts on a Friday and ends on a Sunday, so the list
 * runs from 26 Feb to 31 Mar, 35 days, always a multiple of seven.
 */
fun YearMonth.gridDays(): List<LocalDate> {
    var first = atDay(1).startOfWeek()
    val last = atEndOfMonth().let { end ->
        var value = end
        while (value.dayOfWeek != DayOfWeek.SUNDAY) value = value.plusDays(1)
        value
    }
    val result = mutableListOf<LocalDate>()
    while (!first.isAfter(last)) {
        result += first
        first = first.plusDays(1)
    }
    return result
}

fun LocalDate.weekdayLabel(shortStyle: Boolean = true): String =
    dayOfWeek.getDisplayName(if (shortStyle) TextStyle.SHORT else TextStyle.FULL, Locale("es", "ES"))
        .replaceFirstChar { it.uppercase() }
