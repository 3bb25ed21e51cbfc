package com.syvilin.tripplanner

/**
 * Sort key for events: orders them by their POI's name.
 */
private object DayEventPoiName : Function1<VisibleCalendarEvent, Comparable<*>> {
	override fun invoke(it: VisibleCalendarEvent): Comparable<*> {
		return (it.poi.name)
	}
}
