package com.syvilin.tripplanner

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.time.LocalDate

private val kindLabels = mapOf(VisibleEventKind.START to "Visita", VisibleEventKind.SPAN to "Continúa", VisibleEventKind.ARRIVAL to "Llegada")

/**
 * The calendar of visits by month, week or day; choosing an entry opens its scheduling dialog.
 */
@Composable
fun CalendarScreen(viewModel: MainViewModel) {
    var calendarScope by remember { mutableStateOf(CalendarScope.MONTH) }
    var selectedDay by remember { mutableStateOf(viewModel.currentMonth.atDay(1)) }
    var chosenEvent by remember { mutableStateOf<VisibleCalendarEvent?>(null) }
    fun LazyGridScope.dayEntries(date: LocalDate) {
        viewModel.dayEvents(date).forEach { event ->
            item(span = { GridItemSpan(maxLineSpan) }) {
                val time = if (event.kind == VisibleEventKind.ARRIVAL) event.arriveTime else event.time
                Text(
                    listOfNotNull(kindLabels[event.kind], time, event.poi.name).joinToString(" "),
                    Modifier.padding(vertical = 4.dp).appCard().clickable { chosenEvent = event },
                )
            }
        }
    }

    fun LazyGridScope.title(text: String, onPrevious: () -> Unit, onNext: () -> Unit) {
        item(span = { GridItemSpan(maxLineSpan) }) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                PillButton("‹", onClick = onPrevious)
                Text(text, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
                PillButton("›", onClick = onNext)
            }
        }
    }

    LazyVerticalGrid(GridCells.Fixed(7), contentPadding = PaddingValues(16.dp)) {
        item(span = { GridItemSpan(maxLineSpan) }) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                CalendarScope.entries.forEach { PillButton(it.label, it == calendarScope, { calendarScope = it }) }
            }
        }
        when (calendarScope) {
            CalendarScope.MONTH -> {
                val month = viewModel.currentMonth
                title(month.atDay(1).monthTitle(), { viewModel.currentMonth = month.minusMonths(1) }, { viewModel.currentMonth = month.plusMonths(1) })
                val days = viewModel.monthDays()
                days.take(7).forEach { item { Text(it.weekdayLabel(), color = TripTheme.muted) } }
                items(days.size) { index -> MonthDayItem(viewModel, selectedDay, month) { selectedDay = it }(this, index) }
                dayEntries(selectedDay)
            }
            CalendarScope.WEEK -> {
                title(selectedDay.weekTitle(), { selectedDay = selectedDay.minusWeeks(1) }, { selectedDay = selectedDay.plusWeeks(1) })
                viewModel.weekDays(selectedDay).forEach { day ->
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        Text("${day.weekdayLabel()} ${day.dayOfMonth}", Modifier.padding(top = 8.dp), fontWeight = FontWeight.Bold)
                    }
                    dayEntries(day)
                }
            }
            CalendarScope.DAY -> {
                title(selectedDay.displayText(), { selectedDay = selectedDay.minusDays(1) }, { selectedDay = selectedDay.plusDays(1) })
                dayEntries(selectedDay)
            }
        }
    }
    chosenEvent?.let { event ->
        ScheduleDialog(viewModel, event.poi, event) { chosenEvent = null }
    }
}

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
