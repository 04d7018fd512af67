/*
 * Renders one dropdown entry per suggestion and styles the entry equal to the current pana value.
 * Choosing an entry stores it in the shared pana state and collapses the menu through the expanded
 * flag.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun ColumnScope.DoublePanaSuggestionItems(
    filteredSuggestions: List<String>,
    panaDigit: MutableState<String>,
    suggestionsExpanded: MutableState<Boolean>,
) {
    // An empty list emits no entries, so the menu has nothing to pick.
    for (suggestion in filteredSuggestions) {
        DropdownMenuItem(
            text = {
                Text(
                    text = suggestion,
                    color = if (panaDigit.value == suggestion) {
                        // The accent color and the semi-bold weight both come from the same
                        // equality check, so only an exact string match is highlighted.
                        Color(0xFF1E98AD)
                    } else {
                        Color(0xFF0F112F)
                    },
                    fontSize = 15.sp,
                    fontWeight = if (panaDigit.value == suggestion) FontWeight.SemiBold else FontWeight.Normal,
                )
            },
            onClick = {
                panaDigit.value = suggestion
                suggestionsExpanded.value = false
            },
        )
    }
}
