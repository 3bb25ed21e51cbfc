/*
 * Suspending step that deletes the point by id and calls onSaved only when deletePoi returns true.
 */
package com.syvilin.tripplanner

class PoiDeleteCoroutine(
    private val viewModel: MainViewModel,
    private val poi: Poi,
    private val onSaved: () -> Unit,
) {
    suspend fun run() {
        if (viewModel.deletePoi(poi.id)) onSaved()
    }
}
