/*
 * Mutable trip form state; both dates default to today when an instance is created.
 */
package com.syvilin.tripplanner

import java.time.LocalDate

data class TripFormData(
    var name: String = "",
    var start: LocalDate = LocalDate.now(),
    var end  : LocalDate = LocalDate.now()
)
