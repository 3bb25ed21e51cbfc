package com.syvilin.tripplanner

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.FlightTakeoff
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.Place
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MediumTopAppBar
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

private val navItems = listOf(
    NavItem("Lugares", Icons.Default.Place),
    NavItem("Calendario", Icons.Default.DateRange),
    NavItem("Mapa", Icons.Default.Map),
)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainScreen(viewModel: MainViewModel) {
    val scope = rememberCoroutineScope()
    var choosingTrip by remember { mutableStateOf(false) }
    var presentedTrip by remember { mutableStateOf<PresentedTripDialog?>(null) }
    val showCategories = remember { mutableStateOf(false) }
    val presentedPoiDialog = remember { mutableStateOf<PresentedPoiDialog>(PresentedPoiDialog.Hidden) }
    val detailPoi = remember { mutableStateOf<Poi?>(null) }
    val showSchedule = remember { mutableStateOf(false) }
    Scaffold(
        containerColor = Color.Transparent,
        topBar = {
            MediumTopAppBar(
                // The title has a row of its own below the actions; its two lines fit that row without the button's vertical padding.
                title = {
                    TextButton({ choosingTrip = true }, contentPadding = PaddingValues(horizontal = 12.dp)) {
                        Column {
                            Text(viewModel.activeTrip?.name ?: "Sin viajes", color = TripTheme.text)
                            Text(viewModel.tripBoundsDescription(), color = TripTheme.muted)
                        }
                    }
                },
                actions = {
                    if (viewModel.selectedTab == 0) PoisTopBarActions(showCategories, presentedPoiDialog)
                    IconButton({ presentedTrip = PresentedTripDialog.Create }) {
                        Icon(Icons.Default.FlightTakeoff, contentDescription = "Nuevo viaje")
                    }
                    viewModel.activeTrip?.let { trip ->
                        IconButton({ presentedTrip = PresentedTripDialog.Edit(trip) }) {
                            Icon(Icons.Default.Edit, contentDescription = "Editar viaje")
                        }
                    }
                    IconButton({ scope.launch { viewModel.logout() } }) {
                        Icon(Icons.AutoMirrored.Filled.Logout, contentDescription = "Cerrar sesión")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
            )
        },
        bottomBar = {
            NavigationBar(containerColor = TripTheme.panel) {
                navItems.forEachIndexed { index, item ->
                    NavigationBarItem(
                        selected = viewModel.selectedTab == index,
                        onClick = { viewModel.selectedTab = index },
                        icon = { Icon(item.icon, contentDescription = null) },
                        label = { Text(item.title) },
                    )
                }
            }
        },
    ) { padding ->
        Box(Modifier.padding(padding)) {
            when (viewModel.selectedTab) {
                0 -> PoisScreen(viewModel, presentedPoiDialog, detailPoi)
                1 -> CalendarScreen(viewModel)
                2 -> MapScreen(viewModel, detailPoi)
            }
        }
    }
    if (showCategories.value) CategoryManagerDialog(viewModel) { showCategories.value = false }
    when (val presented = presentedPoiDialog.value) {
        PresentedPoiDialog.Hidden -> {}
        PresentedPoiDialog.Create -> PoiFormDialog(viewModel, null) { presentedPoiDialog.value = PresentedPoiDialog.Hidden }
        is PresentedPoiDialog.Edit -> key(presented.poi.id) {
            PoiFormDialog(viewModel, presented.poi) { presentedPoiDialog.value = PresentedPoiDialog.Hidden }
        }
    }
    detailPoi.value?.let { poi ->
        PoiDetailDialog(viewModel, viewModel.poi(poi.id) ?: poi, showSchedule) { detailPoi.value = null }
        if (showSchedule.value) ScheduleDialog(viewModel, poi, null) { showSchedule.value = false }
    }
    if (choosingTrip) {
        FormDialog("Elegir viaje", { choosingTrip = false }, buttons = { PillButton("Cancelar", onClick = { choosingTrip = false }) }) {
            viewModel.trips.forEach { trip ->
                PillButton(trip.name, trip.id == viewModel.activeTripId, {
                    choosingTrip = false
                    scope.launch { viewModel.selectTrip(trip.id) }
                })
            }
        }
    }
    presentedTrip?.let { presented ->
        TripFormDialog(viewModel, presented) { presentedTrip = null }
    }
}
