/*
 * Builds one dropdown item per filtered suggestion. Clicking an item stores that string in the
 * caller's selectedDigit state and clears suggestionsExpanded.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun ColumnScope.SuggestionMenuContent(
    filteredSuggestions: List<String>,
    selectedDigit: MutableState<String>,
    suggestionsExpanded: MutableState<Boolean>
) {
    filteredSuggestions.forEach { suggestion ->
        DropdownMenuItem(
            text = { Text(suggestion) },
            onClick = { onSuggestionClick(suggestion, selectedDigit, suggestionsExpanded) }
        )
    }
}

// Takes the chosen suggestion as the digit and closes the menu.
private fun onSuggestionClick(suggestion: String, selectedDigit: MutableState<String>, suggestionsExpanded: MutableState<Boolean>) {
    selectedDigit.value = suggestion
    // Clearing this flag closes the menu for any caller whose expanded state reads it.
    suggestionsExpanded.value = false
}
