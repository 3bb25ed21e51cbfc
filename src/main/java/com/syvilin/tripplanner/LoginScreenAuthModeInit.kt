/*
 * Each call builds a new MutableState starting at AuthMode.LOGIN, not a shared instance.
 */
package com.syvilin.tripplanner

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object LoginScreenAuthModeInit : () -> MutableState<AuthMode> {
    override fun invoke(): MutableState<AuthMode> = mutableStateOf(AuthMode.LOGIN)
}
