/*
 * Pairs a title text with a vector icon in one value.
 */
package com.syvilin.tripplanner

import androidx.compose.ui.graphics.vector.ImageVector

data class NavItem(val title: String, val icon: ImageVector)
