/*
 * Carries one dated calendar entry for a Poi, tagged with a VisibleEventKind.
 */
package com.syvilin.tripplanner

data class VisibleCalendarEvent(
    val id: String,
    val date: String,
    val originDate: String,
    val poi: Poi,
    val time: String? = null,
    val spanEnd: String? = null,
    val arriveDate: String? = null,
    val arriveTime: String? = null,
    val kind: VisibleEventKind,
)
