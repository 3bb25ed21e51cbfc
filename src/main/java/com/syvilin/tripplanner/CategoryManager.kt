package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * Fills the editor from a category, or empties it as a new editor starts for null.
 */
internal fun loadCategory(
    fields: SnapshotStateList<Pair<String, String>>,
    selected: MutableState<Category?>,
    name: MutableState<String>,
    emoji: MutableState<String>,
    color: MutableState<String>,
    category: Category?,
) {
    selected.value = category
    name.value = category?.name ?: CategoryManagerNameState().value
    emoji.value = category?.emoji ?: CategoryManagerEmojiState().value
    color.value = category?.color ?: CategoryManagerColorState().value
    fields.clear()
    category?.fields?.forEach { fields += it.key to it.label }
}
