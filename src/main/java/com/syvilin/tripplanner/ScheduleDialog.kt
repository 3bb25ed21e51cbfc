package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState
import java.time.LocalDate

// The accessors of the dialog's remembered states, used by the Setter classes.
internal fun setEventDate(state: MutableState<LocalDate>, value: LocalDate) { state.value = value }
internal fun setEventTime(state: MutableState<String>, value: String) { state.value = value }
internal fun setSpanEnd(state: MutableState<LocalDate>, value: LocalDate) { state.value = value }
internal fun setIncludeSpan(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setArriveDate(state: MutableState<LocalDate>, value: LocalDate) { state.value = value }
internal fun setArriveTime(state: MutableState<String>, value: String) { state.value = value }
internal fun setIncludeArrival(state: MutableState<Boolean>, value: Boolean) { state.value = value }
