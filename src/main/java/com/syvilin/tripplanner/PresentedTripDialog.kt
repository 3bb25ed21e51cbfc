/*
 * Trip dialog modes: Create carries no trip, while Edit carries the trip being changed.
 */
package com.syvilin.tripplanner

sealed interface PresentedTripDialog {
    data object Create : PresentedTripDialog

    data class Edit(val trip: Trip) : PresentedTripDialog
}
