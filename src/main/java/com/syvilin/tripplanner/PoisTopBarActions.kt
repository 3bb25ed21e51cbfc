/*
 * Adds two icon buttons to the places top bar. One sets the shared flag that shows categories, and
 * the other sets the shared dialog state to Create so the new-place dialog opens.
 */
package com.syvilin.tripplanner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Category
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun RowScope.PoisTopBarActions(
    showCategories: MutableState<Boolean>,
    presentedPoiDialog: MutableState<PresentedPoiDialog>
) {
    IconButton({ showCategories.value = true }) {
        Icon(Icons.Default.Category, contentDescription = "Categorías")
    }

    IconButton({ presentedPoiDialog.value = PresentedPoiDialog.Create }) {
        Icon(Icons.Default.Add, contentDescription = "Nuevo lugar")
    }
}
