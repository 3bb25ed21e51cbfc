package com.syvilin.tripplanner

/**
 * A no-op handler for date fields that need no change callback.
 */
internal object DateFieldChangeHandler : (String) -> Unit {
    override fun invoke(ignored: String) {
        // Default change handler: does nothing.
    }
}
