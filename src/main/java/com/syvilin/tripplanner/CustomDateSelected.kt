/*
 * Records a picked date in the shared state, then sets the view model's map filter to that single
 * date.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState
import java.time.LocalDate

class CustomDateSelected(
    private val viewModel: MainViewModel,
    private val customDate: MutableState<LocalDate>,
) : (LocalDate) -> Unit {
    override fun invoke(date: LocalDate) {
        customDate.value = date
        viewModel.mapFilter = MapFilter.DateFilter(date)
    }
}
