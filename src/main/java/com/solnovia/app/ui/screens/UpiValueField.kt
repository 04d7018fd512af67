/*
 * Provides a single-line, full-width text field whose text is held in a MutableState supplied by
 * the caller.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

class UpiValueField(private val editValue: MutableState<String>) {
    @Composable
    operator fun invoke() {
        OutlinedTextField(
            value = editValue.value,
            onValueChange = {
                editValue.value = it
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Number") },
            singleLine = true
        )
    }
}
