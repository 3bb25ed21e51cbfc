/*
 * Creates a new mutable emoji state for the category manager on each call, starting empty.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CategoryManagerEmojiState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
