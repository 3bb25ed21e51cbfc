/*
 * Stores the given point of interest as the selection, replacing any previous one.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState

class PoiSelected(
    private val selectedPoi: MutableState<Poi?>,
) : (Poi) -> Unit {
    override fun invoke(poi: Poi) {
        selectedPoi.value = poi
    }
}
