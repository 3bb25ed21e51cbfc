package com.syvilin.tripplanner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

@Composable
fun LoginScreen(viewModel: MainViewModel) {
    val authMode = remember { LoginScreenAuthModeInit() }
    val registerUsername = remember { LoginScreenRegisterUsernameInit() }
    val registerEmail = remember { LoginScreenRegisterEmailInit() }
    val registerPassword = remember { LoginScreenRegisterPasswordInit() }
    val verificationEmail = remember { LoginScreenVerificationEmailInit() }
    val verificationCode = remember { LoginScreenVerificationCodeInit() }
    val content = LoginScreenItemContent(
        viewModel, registerUsername, registerEmail, registerPassword, verificationEmail, verificationCode,
        authMode, rememberCoroutineScope(), LocalContext.current,
    )
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        item {
            Text("Trip Planner", style = MaterialTheme.typography.headlineMedium)
        }
        item {
            TabRow(authMode.value.ordinal, containerColor = Color.Transparent, contentColor = TripTheme.text) {
                AuthMode.entries.forEach { mode ->
                    Tab(authMode.value == mode, onClick = { authMode.value = mode }, text = { Text(mode.label) })
                }
            }
        }
        item { content(this) }
    }
}
