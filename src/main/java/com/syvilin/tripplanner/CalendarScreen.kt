package com.syvilin.tripplanner

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import java.time.LocalDate

/**
 * One day of the month grid: its number, and a dot when something is scheduled that day.
 */
@Composable
fun MonthDayCell(viewModel: MainViewModel, date: LocalDate, selected: Boolean, sameMonth: Boolean, onClick: () -> Unit) {
    Column(
        Modifier
            .padding(2.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(if (selected) TripTheme.primary else TripTheme.panel)
            .clickable(onClick = onClick)
            .padding(vertical = 6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("${date.dayOfMonth}", color = if (sameMonth) TripTheme.text else TripTheme.muted.copy(alpha = .4f))
        Text(if (viewModel.dayEvents(date).isNotEmpty()) "•" else " ", color = TripTheme.pink)
    }
}
