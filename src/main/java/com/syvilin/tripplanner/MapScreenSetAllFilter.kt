/*
 * A no-argument callback that sets viewModel.mapFilter to MapFilter.All on each call.
 */
package com.syvilin.tripplanner

class MapScreenSetAllFilter(
    private val viewModel: MainViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.mapFilter = MapFilter.All
    }
}
