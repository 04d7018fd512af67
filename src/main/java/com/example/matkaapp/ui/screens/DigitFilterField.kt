/*
 * Provides a single-line white search field with a numeric keyboard, bound to a shared filter
 * string and a shared list of selected numbers. Every edit goes through onDigitInput, which writes
 * the filter and clears the selection only when the new text is acceptable. Since the field always
 * shows digitFilter.value, a rejected edit is never displayed and the previous text stays.
 */
package com.example.matkaapp.ui.screens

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
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType

class DigitFilterField(
    private val digitFilter: MutableState<String>,
    private val selectedNumbers: SnapshotStateList<String>
) {
    @Composable
    fun Content() {
        val colors = TextFieldDefaults.colors(
            focusedContainerColor = Color.White,
            unfocusedContainerColor = Color.White,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent
        )
        // remember keeps one callback instance across recompositions instead of creating a new
        // lambda on each pass.
        val onValueChange = remember { { newVal: String -> onDigitInput(newVal) } }
        TextField(
            value = digitFilter.value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("Filter by digit") },
            trailingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            colors = colors
        )
    }

    // Accepts only an empty value or a single digit; any accepted change resets the selection.
    private fun onDigitInput(newVal: String) {
        // Clearing the field, such as deleting the only digit, is always accepted.
        if (newVal.isEmpty()) {
            digitFilter.value = newVal
            selectedNumbers.clear()
        } else if (newVal.length <= 1 && newVal.all { it.isDigit() }) {
            digitFilter.value = newVal
            selectedNumbers.clear()
        }
    }
}
