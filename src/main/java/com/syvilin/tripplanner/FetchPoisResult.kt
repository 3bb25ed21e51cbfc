/*
 * Wraps the POI fetch for a trip in runCatching and returns the outcome as a Result.
 */
package com.syvilin.tripplanner

private suspend fun fetchPoisResult(model: MainViewModel, trip: Trip): Result<List<Poi>> {
	return runCatching { model.api.fetchPois(baseUrl = "https://api.itinerary.example", tripId = trip.id) }
}
