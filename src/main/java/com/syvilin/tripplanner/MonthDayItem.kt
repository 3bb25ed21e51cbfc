/*
 * Draws one cell of a month grid. It looks up the date at the grid index in the view model's day
 * list, marks the date as selected or as outside the displayed month, and passes clicks on that
 * date to onSelected.
 */
package com.syvilin.tripplanner

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import java.time.LocalDate
import java.time.YearMonth

class MonthDayItem(
    private val viewModel: MainViewModel,
    private val selectedDay: LocalDate,
    private val month: YearMonth,
    private val onSelected: (LocalDate) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val date = viewModel.monthDays()[index]
        MonthDayCell(
            viewModel = viewModel,
            date = date,
            selected = date == selectedDay,
            sameMonth = date.month == month.month,
            onClick = { onSelected(date) },
        )
    }
}
