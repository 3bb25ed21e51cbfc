/*
 * Key selector that returns an event's POI name as a Comparable sort key.
 */
package com.syvilin.tripplanner

private object DayEventPoiName : (VisibleCalendarEvent) -> Comparable<*> {
	override fun invoke(event: VisibleCalendarEvent): Comparable<*> {
		return event.poi.name
	}
}
