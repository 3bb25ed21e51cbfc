package com.syvilin.tripplanner

/**
 * Click handler that resets the map filter to show everything.
 */
private class MapScreenSetAllFilter(
    private val viewModel: MainViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.setMapFilter(filter = MapFilter.All)
    }
}
