/*
 * Mutable date and time fields; date starts as today, others blank or null.
 */
package com.syvilin.tripplanner

import java.time.LocalDate

data class EventDraft(
    var date: LocalDate = LocalDate.now(),
    var time: String = "",
    var spanEnd: LocalDate? = null,
    var arriveDate: LocalDate? = null,
    var arriveTime: String = "",
)
