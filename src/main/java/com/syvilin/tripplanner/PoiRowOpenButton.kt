/*
 * Composable pill button labelled "Ver detalle" that calls onOpen when clicked.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.Composable

class PoiRowOpenButton(
    private val onOpen: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        PillButton("Ver detalle", onClick = onOpen)
    }
}
