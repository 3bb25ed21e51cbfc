/*
 * Runs the block and returns true. Exceptions propagate unchanged and no busy state is touched.
 */
package com.syvilin.tripplanner

private suspend fun runBusyBoolean(block: suspend () -> Unit): Boolean {
	block()
	return true
}
