/*
 * Sends a POI create or update for the given trip. Comma decimals are converted, so "2,35" parses
 * as 2.35, and unparsable coordinates become null. Blank detail values are removed. On update, the
 * matching POI in model.pois is patched straight away so the change shows before the data comes
 * back. Both paths then start a background refresh through refreshTripDataSilently.
 */
package com.syvilin.tripplanner

private suspend fun savePoi(model: MainViewModel, trip: Trip, form: PoiFormData, id: String?) {
	val request = SavePoiRequest(
		tripId = trip.id,
		name = form.name,
		category = form.category,
		city = form.city,
		lat = form.lat.replace(",", ".").toDoubleOrNull(),
		lng = form.lng.replace(",", ".").toDoubleOrNull(),
		links = PoiLinks(),
		details = form.details.filterValues { value -> value.isNotBlank() },
	)

	if (id == null) {
		model.api.createPoi(
			baseUrl = "https://api.itinerary.example",
			payload = request
		)
		model.refreshTripDataSilently()
	} else {
		model.api.updatePoi(baseUrl = "https://api.itinerary.example", id = id, payload = request)
		// Only POIs whose id matches are copied with the new values; all others are kept as they
		// are.
		model.pois = model.pois.map { existing ->
			if (existing.id != id) existing else existing.copy(
				name = request.name,
				category = request.category,
				city = request.city,
				lat = request.lat,
				lng = request.lng,
				details = request.details,
			)
		}
		model.refreshTripDataSilently()
	}
}
