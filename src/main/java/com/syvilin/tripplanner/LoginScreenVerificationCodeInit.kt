/*
 * Each call returns a fresh MutableState holding an empty string, not a shared one.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object LoginScreenVerificationCodeInit : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
