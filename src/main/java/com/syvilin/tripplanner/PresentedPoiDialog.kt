package com.syvilin.tripplanner

/**
 * Create opens the dialog with no poi, and Edit carries the poi being changed; Hidden shows none.
 */
sealed interface PresentedPoiDialog {
    data object Hidden : PresentedPoiDialog

    data object Create : PresentedPoiDialog

    data class Edit(val poi: Poi) : PresentedPoiDialog
}
