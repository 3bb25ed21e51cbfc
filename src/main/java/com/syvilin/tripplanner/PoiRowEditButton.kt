/*
 * Composable pill button labelled "Editar" that calls onEdit when clicked.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.Composable

class PoiRowEditButton(
    private val onEdit: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        PillButton("Editar", onClick = onEdit)
    }
}
