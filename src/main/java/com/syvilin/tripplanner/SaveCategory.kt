/*
 * Builds a category request that drops fields whose key or label is blank. It creates the category
 * when existingId is null and updates it otherwise, then reloads the model's categories for the
 * trip. Field order is sent as given, and POIs are not refetched. Any API exception propagates to
 * the caller.
 */
package com.syvilin.tripplanner

private suspend fun saveCategory(
	model: MainViewModel,
	tripId: String,
	name: String,
	fields: List<CategoryField>,
	emoji: String,
	color: String,
	existingId: String?,
) {
	val request = SaveCategoryRequest(
		tripId = tripId,
		name = name,
		fields = fields.filter { it.key.isNotBlank() && it.label.isNotBlank() },
		emoji = emoji,
		color = color,
	)

	if (existingId == null) {
		model.api.createCategory(baseUrl = "https://api.itinerary.example", payload = request)
	} else {
		model.api.updateCategory(baseUrl = "https://api.itinerary.example", id = existingId, payload = request)
	}
	model.categories = model.api.fetchCategories(baseUrl = "https://api.itinerary.example", tripId = tripId)
}
