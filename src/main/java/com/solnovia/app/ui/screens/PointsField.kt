/*
 * Provides a single-line, rupee-prefixed numeric text field bound to a shared points string, and
 * filters every edit before it reaches that state.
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

@Composable
internal fun PointsField(
    points: MutableState<String>,
) {
    // The field always shows points.value, so a rejected edit leaves the displayed text unchanged.
    // No length cap is applied, so long digit strings are kept whole.
    TextField(
        value = points.value,
        onValueChange = { input ->
            // Only accept an empty value or digits
            if (input.isEmpty() || input.all { it.isDigit() }) {
                // For example, typing "a" after "12" yields "12a", which is dropped. Deleting back
                // to "" is stored, and the "0" placeholder then shows.
                points.value = input
            }
        },
        modifier = Modifier.fillMaxWidth(),
        placeholder = { Text("0") },
        prefix = { Text("₹") },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        singleLine = true,
        colors = TextFieldDefaults.colors(
            focusedContainerColor = Color.White,
            unfocusedContainerColor = Color.White,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
        ),
    )
}
