/*
 * Composable filled pill button that opens scheduling by setting showSchedule to true.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class PoiScheduleButton(
    private val viewModel: MainViewModel,
    private val poi: Poi,
    private val showSchedule: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // The label is "Cambiar fecha" when the point's id is in scheduledPoiIds, otherwise
        // "Añadir al calendario". Remember has no keys, so it keeps the first ShowScheduleAction
        // and its first showSchedule state across recompositions.
        PillButton(
            text = if (viewModel.scheduledPoiIds().contains(poi.id)) "Cambiar fecha" else "Añadir al calendario",
            filled = true,
            onClick = remember { ShowScheduleAction(showSchedule) },
        )
    }
}
