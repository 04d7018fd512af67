/*
 * Shows a full-width, single-line text field that holds at most one digit. Each accepted edit is
 * written into the caller-owned filter state and also empties the caller-owned selection list. The
 * class is itself a composable lambda, so an instance can be passed wherever a `@Composable () ->
 * Unit` content block is expected.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType

internal class DigitFieldContent(
    private val digitFilterState: MutableState<String>,
    private val selectedNumbers: SnapshotStateList<String>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading the state here subscribes this composition to it, so writes from onValueChange
        // redraw the field with the new text.
        val digitField = digitFilterState.value
        TextField(
            value = digitField,
            onValueChange = { value ->
                // Accept only an empty value or a single digit
                if (value.length <= 1 && value.all { it.isDigit() }) {
                    // Rejected input such as "12" or "a" leaves the state unchanged, so the field
                    // keeps its old text. Deleting to "" passes the check and is stored.
                    digitFilterState.value = value
                    // Every accepted edit empties the selection list, including clearing the
                    // field.
                    selectedNumbers.clear()
                }
            },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("Enter digit") },
            trailingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.White,
                unfocusedContainerColor = Color.White,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            ),
            singleLine = true
        )
    }
}
