/*
 * Renders a borderless, single-line numeric text field bound to the caller's pana state and keeps
 * the suggestion list's visibility in step with it; the caller owns both MutableStates and reads
 * them elsewhere.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType

/** The pana input of SinglePanaItem: up to three digits; typing opens the suggestions. */
@Composable
internal fun SinglePanaDigitContent(
    panaDigit: MutableState<String>,
    suggestionsExpanded: MutableState<Boolean>
) {
    TextField(
        value = panaDigit.value,
        onValueChange = { value ->
            if (value.length <= 3 && value.all { it.isDigit() }) {
                // Reached only when the whole edit is at most three digits, so a paste such as
                // "1234" or "12a" is dropped and the field keeps its previous text.
                panaDigit.value = value
                // Clearing the field closes the suggestions, and any accepted non-empty edit
                // reopens them.
                suggestionsExpanded.value = value.isNotEmpty()
            }
        },
        placeholder = { Text("Enter Pana", color = Color(0xFF9CA3AF)) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        singleLine = true,
        colors = TextFieldDefaults.colors(
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent
        ),
        modifier = Modifier.fillMaxWidth()
    )
}
