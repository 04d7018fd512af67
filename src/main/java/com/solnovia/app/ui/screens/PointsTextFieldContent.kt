/*
 * Shows a single-line numeric input bound to a caller-owned MutableState<String>. The same state
 * is read for display and written by the input filter, so the caller always sees the last accepted
 * text.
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
import androidx.compose.ui.unit.sp

@Composable
internal fun PointsTextFieldContent(points: MutableState<String>) {
    // The Number keyboard only suggests digits to the user; the onValueChange check below is what
    // actually enforces them.
    TextField(
        value = points.value,
        onValueChange = { input ->
            // Only digits are accepted; clearing the field is allowed
            if (input.isEmpty() || input.all { ch -> ch.isDigit() }) {
                // A rejected edit leaves points unchanged, so the field keeps its previous text:
                // typing "12a" after "12" still shows "12".
                points.value = input
            }
        },
        modifier = Modifier.fillMaxWidth(),
        placeholder = {
            Text("Enter points", color = Color(0xFF9BAABB), fontSize = 14.sp)
        },
        prefix = {
            Text(text = "₹", color = Color(0xFF9BAABB), fontSize = 14.sp)
        },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        colors = TextFieldDefaults.colors(
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            focusedContainerColor = Color.White,
            unfocusedContainerColor = Color.White,
        )
    )
}
