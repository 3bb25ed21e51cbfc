/*
 * Runs the category fetch for a trip inside runCatching, so failures come back as a Result instead
 * of being thrown.
 */
package com.syvilin.tripplanner

private suspend fun fetchCategoriesResult(model: MainViewModel, trip: Trip): Result<List<Category>> {
	return runCatching { model.api.fetchCategories(baseUrl = "https://api.itinerary.example", tripId = trip.id) }
}
