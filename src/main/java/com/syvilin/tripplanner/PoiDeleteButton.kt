/*
 * Renders a pill button labelled Borrar that deletes the given Poi by its id through the view
 * model.
 */
package com.syvilin.tripplanner

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun LazyItemScope.PoiDeleteButton(scope: CoroutineScope, viewModel: MainViewModel, poi: Poi) {
    // The delete runs in a coroutine on the caller's scope, so the click handler returns at once.
    PillButton("Borrar", onClick = { scope.launch { viewModel.deletePoi(poi.id) } })
}
