package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType

/** The digits-only points input with white fills and no indicator line. */
internal class PanaPointsField(private val points: MutableState<String>) {
    @Composable
    operator fun invoke() {
        // Accepts only an empty value or one made of digits
        val onValueChange = remember {
            { v: String -> if (v.isEmpty() || v.all { it.isDigit() }) points.value = v }
        }
        // Rejected input never reaches points, so the field keeps showing the last accepted value.
        // isDigit also accepts decimal digits from other scripts, not just 0–9.
        TextField(
            value = points.value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("0") },
            prefix = { Text("₹") },
            // The number keyboard is only a hint. Pasted or typed text still goes through the digit
            // filter above.
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.White,
                unfocusedContainerColor = Color.White,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            )
        )
    }
}
