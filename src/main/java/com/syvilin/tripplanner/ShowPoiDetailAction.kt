/*
 * When called, stores its Poi in the shared state that holds the place being shown in detail.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState

class ShowPoiDetailAction(private val poi: Poi, private val detailPoi: MutableState<Poi?>) : () -> Unit {
    override fun invoke() {
        detailPoi.value = poi
    }
}
