/*
 * Runs the day-schedule fetch for a trip inside runCatching, so any exception becomes a failed
 * Result.
 */
package com.syvilin.tripplanner

private suspend fun fetchDaysResult(model: MainViewModel, trip: Trip): Result<List<DaySchedule>> {
	return runCatching { model.api.fetchDays(baseUrl = "https://api.itinerary.example", tripId = trip.id) }
}
