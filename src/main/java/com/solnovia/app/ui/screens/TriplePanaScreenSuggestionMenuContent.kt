/*
 * Fills a dropdown with one item per entry of the filtered suggestion list, in list order, and
 * with nothing when that list is empty. Choosing an item writes it into the shared Pana digit
 * state and sets the shared expanded flag to false, which the menu's owner reads to close it.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The dropdown content of the suggestion field — one item per filtered suggestion, each a
 * [SuggestionLabel] that sets the Pana digit and closes the menu when chosen.
 */
internal class TriplePanaScreenSuggestionMenuContent(
    private val filteredSuggestions: List<String>,
    private val panaDigit: MutableState<String>,
    private val suggestionsExpanded: MutableState<Boolean>
) {
    @Suppress("unused")
    @Composable
    operator fun ColumnScope.invoke() {
        // Each click lambda is remembered by its position in the loop and keyed on its option, so
        // it is rebuilt only when the text at that position changes.
        filteredSuggestions.forEach { option ->
            val onClick = remember(option) {
                {
                    panaDigit.value = option
                    suggestionsExpanded.value = false
                }
            }
            DropdownMenuItem(
                text = { SuggestionLabel(option) },
                onClick = onClick
            )
        }
    }
}

@Composable
private fun SuggestionLabel(option: String) {
    Text(option, color = Color(0xFF111827), fontSize = 15.sp, fontWeight = FontWeight.W500)
}
