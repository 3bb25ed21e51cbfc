package com.syvilin.tripplanner

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * What the map holds: the places with coordinates that the filter lets through. Choosing one
 * shows its detail.
 */
@Composable
fun MapScreen(viewModel: MainViewModel, detailPoi: MutableState<Poi?>) {
    val customDate = remember { CustomDateInitializer() }
    val chips = MapFilterChipsRow(viewModel)
    val selected = PoiSelected(detailPoi)
    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item { LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) { chips(this) } }
        item {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Box(Modifier.weight(1f)) { DateField("Fecha", customDate.value, CustomDateSelected(viewModel, customDate)) }
                PillButton("Todos", onClick = MapScreenSetAllFilter(viewModel))
            }
        }
        items(viewModel.mapPois(), key = { it.id }) { poi ->
            Column(Modifier.appCard().clickable { selected(poi) }) {
                Text(poi.name, fontWeight = FontWeight.Bold)
                Text("${viewModel.categoryEmoji(poi.category)} ${poi.category}".trim(), color = TripTheme.muted)
                Text("${poi.lat}, ${poi.lng}", color = TripTheme.muted)
            }
        }
    }
}
