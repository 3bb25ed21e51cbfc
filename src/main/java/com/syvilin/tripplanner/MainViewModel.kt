package com.syvilin.tripplanner

/**
 * "#7C3AED" gives 0xFF7C3AED; alpha is forced opaque; non-hex uses fallback.
 */
private fun parseColor(value: String): Long =
	value.removePrefix("#").toLongOrNull(16)?.or(0xFF000000L) ?: 0xFF7C3AEDL
