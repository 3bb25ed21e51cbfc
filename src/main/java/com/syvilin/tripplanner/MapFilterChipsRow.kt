/*
 * Adds four chips, each as its own lazy-list item, that read and write the view model's map
 * filter. A chip shows as selected when the current filter equals the filter it sets. Clicking a
 * chip replaces the current filter, so at most one of these chips can be selected at a time.
 */
package com.syvilin.tripplanner

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import java.time.LocalDate

// Filter chips for the Map tab: all, today, tomorrow and unscheduled.
class MapFilterChipsRow(
    private val viewModel: MainViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            FilterChip(
                selected = viewModel.mapFilter == MapFilter.All,
                onClick = { viewModel.mapFilter = MapFilter.All },
                label = { Text("All") },
            )
        }
        // Today's date comes from LocalDate.now() on each composition and each click, so after
        // midnight the same chip refers to the next day.
        scope.item {
            FilterChip(
                selected = viewModel.mapFilter == MapFilter.DateFilter(LocalDate.now()),
                onClick = { viewModel.mapFilter = MapFilter.DateFilter(LocalDate.now()) },
                label = { Text("Today") },
            )
        }
        // plusDays rolls over month and year ends; for example, on 31 December it gives 1 January
        // of the next year.
        scope.item {
            FilterChip(
                selected = viewModel.mapFilter == MapFilter.DateFilter(LocalDate.now().plusDays(1)),
                onClick = { viewModel.mapFilter = MapFilter.DateFilter(LocalDate.now().plusDays(1)) },
                label = { Text("Tomorrow") },
            )
        }
        scope.item {
            FilterChip(
                selected = viewModel.mapFilter == MapFilter.Unscheduled,
                onClick = { viewModel.mapFilter = MapFilter.Unscheduled },
                label = { Text("Unscheduled") },
            )
        }
    }
}
