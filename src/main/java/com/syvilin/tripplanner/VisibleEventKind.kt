/*
 * Lists the three kinds a VisibleCalendarEvent holds in its kind field.
 */
package com.syvilin.tripplanner

enum class VisibleEventKind {
    START,
    SPAN,
    ARRIVAL,
}
