/*
 * Binds a text field to a caller-owned MutableState, so the caller sees each keystroke and any
 * outside change to that state appears in the field.
 */
package com.example.matkaapp.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

// Single-line, full-width field that reads and writes the edited withdraw value
@Composable
internal fun WithdrawMethodScreenEditField(
    editValue: MutableState<String>,
    label: @Composable () -> Unit
) {
    // The field shows only editValue.value, so input sticks only because onValueChange writes it
    // back.
    OutlinedTextField(
        value = editValue.value,
        onValueChange = { editValue.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = label,
        singleLine = true
    )
}
