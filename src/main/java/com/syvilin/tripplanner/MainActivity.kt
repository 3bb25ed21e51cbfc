package com.syvilin.tripplanner

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * A FragmentActivity, since the biometric prompt needs one.
 */
class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            SyvilinTheme {
                val viewModel: MainViewModel = viewModel()
                LaunchedEffect(Unit) { viewModel.restoreSessionIfPossible() }
                Box {
                    if (viewModel.isAuthenticated) MainScreen(viewModel) else LoginScreen(viewModel)
                    if (viewModel.isBusy) LinearProgressIndicator(Modifier.fillMaxWidth())
                }
                viewModel.errorMessage?.let { message ->
                    AlertDialog(
                        onDismissRequest = viewModel::consumeError,
                        confirmButton = { TextButton(viewModel::consumeError) { Text("Cerrar") } },
                        text = { Text(message) },
                    )
                }
            }
        }
    }
}
