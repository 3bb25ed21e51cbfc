package com.syvilin.tripplanner

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import java.time.LocalDate

@Composable
fun AppField(label: String, value: String, onValueChange: (String) -> Unit) {
    OutlinedTextField(value, onValueChange, Modifier.fillMaxWidth(), label = { Text(label) }, singleLine = true)
}

@Composable
fun PasswordField(label: String, value: String, onValueChange: (String) -> Unit) {
    OutlinedTextField(
        value,
        onValueChange,
        Modifier.fillMaxWidth(),
        label = { Text(label) },
        singleLine = true,
        visualTransformation = PasswordVisualTransformation(),
    )
}

/**
 * A button that shows the options under it; the empty option is shown as "Todas".
 */
@Composable
fun FilterDropdown(label: String, selected: String, options: List<String>, onSelected: (String) -> Unit) {
    var expanded by remember { mutableStateOf(false) }
    Column {
        PillButton("$label: $selected", onClick = { expanded = !expanded })
        if (expanded) {
            options.forEach { option ->
                TextButton({
                    expanded = false
                    onSelected(option)
                }) { Text(option.ifBlank { "Todas" }) }
            }
        }
    }
}

/**
 * A date typed as ISO text ("2025-03-01"); onChange gets each text that parses as a date.
 */
@Composable
fun DateField(label: String, value: LocalDate, onChange: (LocalDate) -> Unit, onTextChange: (String) -> Unit = DateFieldChangeHandler) {
    var text by remember(value) { mutableStateOf(value.isoString()) }
    AppField(label, text) {
        text = it
        onTextChange(it)
        isoDateOrNull(it)?.let(onChange)
    }
}
