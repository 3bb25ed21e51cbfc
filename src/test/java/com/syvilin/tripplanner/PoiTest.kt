/*
 * Covers places and categories through the UI: creating a category with a custom field and a place
 * that fills it, editing, deleting with and without confirmation, filtering by name, category and
 * city, the missing-name error, and renaming and deleting a category. logInWith seeds the account,
 * a trip, two categories and the given places before logging in, placing Sagrada Familia in
 * Barcelona and every other place in Madrid.
 */
package com.syvilin.tripplanner

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PoiTest {
    @get:Rule(order = 0)
    val app = StubbedApp()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Replaces the whole text of the field with that label, so an empty string clears it.
     */
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextReplacement(text)

    private fun logInWith(vararg pois: Pair<String, String>) {
        app.account("ana")
        app.trip("ana", "Escapada", "2025-05-01", "2025-05-04")
        app.category("Museos", "🏛")
        app.category("Templos", "⛪")
        pois.forEach { (name, category) -> app.poi(name, category, if (name == "Sagrada Familia") "Barcelona" else "Madrid") }
        compose.logIn("ana")
        // Waits for the first place's name as the sign that the list has loaded.
        compose.waitForText(pois.first().first)
    }

    @Test
    fun categoryWithAFieldThenAPoiInIt() {
        app.account("ana")
        app.trip("ana", "Escapada", "2025-05-01", "2025-05-04")
        compose.logIn("ana")
        compose.waitForText("Escapada")
        compose.onNodeWithContentDescription("Categorías").performClick()
        type("Nombre", "Museos")
        type("Emoji", "🏛")
        // Adding a field opens Clave and Etiqueta inputs; the label Horario then becomes an input
        // on the new place form.
        compose.button("Añadir campo").performClick()
        type("Clave", "horario")
        type("Etiqueta", "Horario")
        compose.button("Guardar").performClick()
        compose.waitForText("🏛 Museos")
        compose.button("Cerrar").performClick()
        compose.onNodeWithContentDescription("Nuevo lugar").performClick()
        type("Nombre", "Prado")
        type("Ciudad", "Madrid")
        type("Horario", "10-20")
        compose.button("Guardar").performClick()
        compose.waitForNoText("Nuevo lugar")
        compose.onNodeWithText("🏛 Museos").assertExists()
        compose.button("Ver detalle").performClick()
        // The field's label and value appear together in the detail view.
        compose.waitForText("Horario: 10-20")
    }

    @Test
    fun editAPoi() {
        logInWith("Prado" to "Museos")
        compose.button("Editar").performClick()
        type("Nombre", "Museo del Prado")
        compose.button("Guardar").performClick()
        compose.waitForNoText("Editar lugar")
        compose.onNodeWithText("Museo del Prado").assertExists()
    }

    @Test
    fun deleteFromTheRowAndFromTheDialogAfterConfirming() {
        logInWith("Prado" to "Museos", "Reina Sofía" to "Museos")
        // A row's Borrar deletes at once; with Prado gone, Editar then matches the one remaining
        // row.
        compose.onAllNodes(hasButtonText("Borrar")).onFirst().performClick()
        compose.waitForNoText("Prado")
        compose.button("Editar").performClick()
        // In the edit dialog the last Borrar is the dialog's own; it opens a confirmation whose
        // Borrar, now last again, finishes the delete.
        compose.onAllNodes(hasButtonText("Borrar")).onLast().performClick()
        compose.onAllNodes(hasButtonText("Borrar")).onLast().performClick()
        compose.waitForNoText("Reina Sofía")
    }

    @Test
    fun filterByNameCategoryAndCity() {
        logInWith("Prado" to "Museos", "Reina Sofía" to "Museos", "Sagrada Familia" to "Templos")
        // The name filter ignores case: prado finds Prado.
        type("Buscar por nombre", "prado")
        compose.waitForNoText("Reina Sofía")
        compose.onNodeWithText("Sagrada Familia").assertDoesNotExist()
        type("Buscar por nombre", "")
        // Filter menus are buttons whose text carries the current choice, Categoría: Todas until
        // Templos is picked.
        compose.button("Categoría: Todas").performClick()
        compose.button("Templos").performClick()
        compose.waitForNoText("Prado")
        compose.onNodeWithText("Sagrada Familia").assertExists()
        compose.button("Categoría: Templos").performClick()
        compose.button("Todas").performClick()
        compose.button("Ciudad: Todas").performClick()
        // Madrid keeps Prado and Reina Sofía and hides Sagrada Familia, which is in Barcelona.
        compose.button("Madrid").performClick()
        compose.waitForNoText("Sagrada Familia")
        compose.onNodeWithText("Reina Sofía").assertExists()
    }

    @Test
    fun savingWithoutANameShowsTheError() {
        logInWith("Prado" to "Museos")
        compose.onNodeWithContentDescription("Nuevo lugar").performClick()
        // Saving an empty form is refused with a message instead of creating a place.
        compose.button("Guardar").performClick()
        compose.waitForText("Falta el nombre del POI")
    }

    @Test
    fun editAndDeleteACategory() {
        logInWith("Prado" to "Museos")
        compose.onNodeWithContentDescription("Categorías").performClick()
        compose.button("🏛 Museos").performClick()
        type("Nombre", "Galerías")
        compose.button("Guardar").performClick()
        // The editor empties once the save has loaded the categories and places again.
        compose.waitForText("Nueva categoría")
        compose.button("🏛 Galerías").performClick()
        compose.button("Borrar categoría").performClick()
        compose.waitForNoText("🏛 Galerías")
        // The editor empties once the places are loaded again; closing before that would cancel it.
        compose.waitForText("Nueva categoría")
        compose.button("Cerrar").performClick()
        // With its category deleted, Prado is shown under General.
        compose.waitForText("General")
    }
}
