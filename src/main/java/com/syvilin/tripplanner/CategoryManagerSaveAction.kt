/*
 * Saves the category editor's contents when invoked, launching the work on the given coroutine
 * scope, so every state is read only when the coroutine runs.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CategoryManagerSaveAction(
    private val scope: CoroutineScope,
    private val fields: SnapshotStateList<Pair<String, String>>,
    private val viewModel: MainViewModel,
    private val selectedState: MutableState<Category?>,
    private val nameState: MutableState<String>,
    private val emojiState: MutableState<String>,
    private val colorState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        launchSave()
    }

    private fun launchSave() {
        scope.launch {
            // Each pair becomes a CategoryField of type text with the flag false and its list
            // index last; for example, the second pair gets 1.
            val parsedFields = fields.mapIndexed { index, (key, value) ->
                CategoryField(key, value, "text", false, index)
            }
            val wasSaved = viewModel.saveCategory(
                selectedState.value?.id,
                nameState.value,
                emojiState.value,
                colorState.value,
                parsedFields,
            )

            // Only a true result calls loadCategory with null; on false the editor states are left
            // as they were.
            if (wasSaved) {
                loadCategory(fields, selectedState, nameState, emojiState, colorState, null)
            }
        }
    }
}
