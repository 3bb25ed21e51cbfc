package com.syvilin.tripplanner

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import java.time.LocalDate
import kotlinx.coroutines.launch

/**
 * Schedules a place: adds it to the calendar, or moves or removes the visit that the calendar
 * entry stands for.
 */
@Composable
fun ScheduleDialog(viewModel: MainViewModel, poi: Poi, existingEvent: VisibleCalendarEvent?, onDismiss: () -> Unit) {
    val scope = rememberCoroutineScope()
    val initial = EventDraft()
    val date = remember { mutableStateOf(existingEvent?.originDate?.let(::isoDateOrNull) ?: initial.date) }
    val time = remember { mutableStateOf(existingEvent?.time.orEmpty()) }
    val includeSpan = remember { mutableStateOf(existingEvent?.spanEnd != null) }
    val spanEnd = remember { mutableStateOf(existingEvent?.spanEnd?.let(::isoDateOrNull) ?: date.value) }
    val includeArrival = remember { mutableStateOf(existingEvent?.arriveDate != null) }
    val arriveDate = remember { mutableStateOf(existingEvent?.arriveDate?.let(::isoDateOrNull) ?: date.value) }
    val arriveTime = remember { mutableStateOf(existingEvent?.arriveTime.orEmpty()) }
    FormDialog(
        poi.name,
        onDismiss,
        buttons = {
            if (existingEvent != null) PillButton("Quitar del calendario", onClick = RemoveEventAction(scope, viewModel, existingEvent, onDismiss))
            PillButton("Cancelar", onClick = onDismiss)
            PillButton("Guardar", true, {
                val draft = EventDraft(
                    date.value,
                    time.value,
                    spanEnd.value.takeIf { includeSpan.value },
                    arriveDate.value.takeIf { includeArrival.value },
                    arriveTime.value.takeIf { includeArrival.value }.orEmpty(),
                )
                scope.launch {
                    val saved = if (existingEvent == null) viewModel.addEvent(poi, draft) else viewModel.rescheduleEvent(existingEvent, draft)
                    if (saved) onDismiss()
                }
            })
        },
    ) {
        DateField("Fecha", date.value, EventDateSetter(date))
        AppField("Hora", time.value, EventTimeSetter(time))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(includeSpan.value, IncludeSpanSetter(includeSpan))
            Text("Varios días")
        }
        if (includeSpan.value) DateField("Hasta", spanEnd.value, SpanEndSetter(spanEnd))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(includeArrival.value, IncludeArrivalSetter(includeArrival))
            Text("Llegada")
        }
        if (includeArrival.value) {
            DateField("Fecha de llegada", arriveDate.value, ArriveDateSetter(arriveDate))
            AppField("Hora de llegada", arriveTime.value, ArriveTimeSetter(arriveTime))
        }
    }
}

// The accessors of the dialog's remembered states, used by the Setter classes.
internal fun setEventDate(state: MutableState<LocalDate>, value: LocalDate) { state.value = value }
internal fun setEventTime(state: MutableState<String>, value: String) { state.value = value }
internal fun setSpanEnd(state: MutableState<LocalDate>, value: LocalDate) { state.value = value }
internal fun setIncludeSpan(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setArriveDate(state: MutableState<LocalDate>, value: LocalDate) { state.value = value }
internal fun setArriveTime(state: MutableState<String>, value: String) { state.value = value }
internal fun setIncludeArrival(state: MutableState<Boolean>, value: Boolean) { state.value = value }
