/*
 * Shared Compose color constants, grouped as surface colors, brand colors, text colors and two
 * extra highlights.
 */
package com.syvilin.tripplanner

import androidx.compose.ui.graphics.Color

object TripTheme {
    /**
     * Each value is ARGB hex, and the leading FF makes every color fully opaque.
     */
    val bg = Color(0xFF0F0B17)
    val card = Color(0xFF191327)
    val panel = Color(0xFF120C1E)
    val border = Color(0xFF2A223D)

    val primary = Color(0xFF7C3AED)
    val accent = Color(0xFFA78BFA)

    val text = Color(0xFFF5F3FF)
    val muted = Color(0xFFC4B5FD)

    val pink = Color(0xFFF9A8D4)
    val cyan = Color(0xFF9AE6FF)
}
