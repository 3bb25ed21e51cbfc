/*
 * Holds one Poi and, when called as a no-argument function, switches the shared dialog state to
 * editing that Poi.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState

class EditPoiDialogAction(
    private val poi: Poi,
    private val presentedPoiDialog: MutableState<PresentedPoiDialog>
) : () -> Unit {
    override fun invoke() {
        presentedPoiDialog.value = PresentedPoiDialog.Edit(poi)
    }
}
