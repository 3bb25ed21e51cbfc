/*
 * A callback that saves the form in a coroutine, reading name, start and end from shared state. It
 * calls onSaved only when the save succeeds.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.time.LocalDate

internal class TripFormDialogSaveTrip(
    private val scope: CoroutineScope,
    private val trip: Trip?,
    private val viewModel: MainViewModel,
    private val onSaved: () -> Unit,
    private val name: MutableState<String>,
    private val start: MutableState<LocalDate>,
    private val end: MutableState<LocalDate>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            if (saveTrip(trip, viewModel, name, start, end)) onSaved()
        }
    }
}

// Updates the trip when editing, otherwise creates a new one.
private suspend fun saveTrip(
    trip: Trip?,
    viewModel: MainViewModel,
    name: MutableState<String>,
    start: MutableState<LocalDate>,
    end: MutableState<LocalDate>
): Boolean {
    // The state values are read when the coroutine runs, so edits made after this callback was
    // built are still saved.
    val data = TripFormData(getName(name), getStart(start), getEnd(end))
    // Both branches return the view model's success flag, which decides whether onSaved runs.
    return if (trip != null) viewModel.updateTrip(trip, data) else viewModel.createTrip(data)
}
