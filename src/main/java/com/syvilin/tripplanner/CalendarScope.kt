/*
 * Lists three calendar scopes, each carrying its Spanish display label.
 */
package com.syvilin.tripplanner

enum class CalendarScope(val label: String) {
    MONTH("Mes"), WEEK("Semana"), DAY("Día")
}
