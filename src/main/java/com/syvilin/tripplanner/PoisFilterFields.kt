/*
 * Builds a card of filters for the places list: a name search box plus category and city
 * dropdowns. Each control writes its value straight back into the matching view model property.
 */
package com.syvilin.tripplanner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.PoisFilterFields(viewModel: MainViewModel) {
    Column(
        modifier = Modifier.appCard(),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("Filtrar", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)

        AppField("Buscar por nombre", viewModel.poiSearch, onValueChange = { viewModel.poiSearch = it })

        // A blank filter is shown as Todas, and the leading empty option lets the user clear the
        // filter.
        val categorySelected = viewModel.poiCategoryFilter.ifBlank { "Todas" }
        val categoryOptions = listOf("") + viewModel.categories.map { it.name }
        FilterDropdown(
            label = "Categoría",
            selected = categorySelected,
            options = categoryOptions,
            onSelected = { viewModel.poiCategoryFilter = it }
        )

        val citySelected = viewModel.poiCityFilter.ifBlank { "Todas" }
        // Cities come from the loaded Poi list, without blanks or duplicates, and sorted; for
        // example Cusco, "", Cusco, Arequipa yields "", Arequipa, Cusco.
        val cityOptions = listOf("") + viewModel.pois.map { it.city }.filter { it.isNotBlank() }.distinct().sorted()
        FilterDropdown(
            label = "Ciudad",
            selected = citySelected,
            options = cityOptions,
            onSelected = { viewModel.poiCityFilter = it }
        )
    }
}
