/*
 * Draws one list item that holds two inputs side by side: a session picker on the left and a
 * triple pana text field with a suggestion popup on the right. Every piece of state is a
 * MutableState passed in by the caller, so this code only reads and writes those objects, and
 * recomposition follows from the writes. Typing updates panaDigit and opens the suggestion menu
 * while the text is non-empty. Picking a session or a suggestion writes the chosen value and
 * closes its menu. filteredSuggestions is used exactly as given, because nothing here matches it
 * against the typed text.
 */
package com.example.matkaapp.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties

/**
 * Keeps the shared states as constructor values and is called like a function through invoke, so
 * each composition reads the same state objects that the caller also holds.
 */
internal class TriplePanaScreenItemContent(
    private val dropdownExpanded: MutableState<Boolean>,
    private val selectedSession: MutableState<String>,
    private val availableSessions: List<String>,
    private val filteredSuggestions: List<String>,
    private val panaDigit: MutableState<String>,
    private val suggestionsExpanded: MutableState<Boolean>
) {
    /**
     * Emits the two-column row and then an 18 dp spacer, both placed directly in the caller's item
     * layout.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Both columns use weight 1f, so they split whatever width is left after the 12 dp gap
            // equally.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "Session",
                    color = Color(0xFF4A4D5E),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W600,
                    letterSpacing = 0.3.sp
                )
                Spacer(modifier = Modifier.height(8.dp))
                Box(modifier = Modifier.fillMaxWidth()) {
                    // Tapping the session field opens the session list
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .shadow(2.dp, RoundedCornerShape(12.dp))
                            .clickable { dropdownExpanded.value = true },
                        shape = RoundedCornerShape(12.dp),
                        color = Color.White,
                        border = BorderStroke(1.dp, Color(0xFFE2E4EC))
                    ) {
                        Text(
                            text = selectedSession.value,
                            modifier = Modifier.padding(16.dp)
                        )
                    }
                    // The menu is visible while dropdownExpanded is true. A tap outside it calls
                    // onDismissRequest, which resets the flag so the next tap on the field can
                    // open it again.
                    DropdownMenu(
                        expanded = dropdownExpanded.value,
                        onDismissRequest = { dropdownExpanded.value = false },
                        modifier = Modifier
                            .background(Color.White)
                            .fillMaxWidth(0.4f)
                    ) {
                        // Adds one entry per session in list order, so an empty list opens a menu
                        // with nothing in it. Choosing an entry stores it as the shown session and
                        // closes the menu in the same click.
                        availableSessions.forEach { session ->
                            DropdownMenuItem(
                                text = { Text(text = session) },
                                onClick = {
                                    selectedSession.value = session
                                    dropdownExpanded.value = false
                                }
                            )
                        }
                    }
                }
            }
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "Triple Pana",
                    color = Color(0xFF4A4D5E),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W600,
                    letterSpacing = 0.3.sp
                )
                Spacer(modifier = Modifier.height(8.dp))
                Box(modifier = Modifier.fillMaxWidth()) {
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .shadow(2.dp, RoundedCornerShape(12.dp)),
                        shape = RoundedCornerShape(12.dp),
                        color = Color.White,
                        border = BorderStroke(1.dp, Color(0xFFE2E4EC))
                    ) {
                        // Each edit is stored as raw text, with no check on length or digits. The
                        // popup flag follows whether the text is empty: typing "1" sets it true,
                        // and deleting back to "" sets it false.
                        TextField(
                            value = panaDigit.value,
                            onValueChange = {
                                panaDigit.value = it
                                suggestionsExpanded.value = it.isNotEmpty()
                            },
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                    // Suggestion popup does not take focus so typing can continue
                    if (filteredSuggestions.isNotEmpty()) {
                        // The menu is composed only when filteredSuggestions has entries, so
                        // suggestionsExpanded can stay true while nothing is shown. heightIn caps
                        // the menu at 200 dp, and longer lists scroll inside it.
                        DropdownMenu(
                            expanded = suggestionsExpanded.value,
                            onDismissRequest = { suggestionsExpanded.value = false },
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(max = 200.dp)
                                .background(Color.White),
                            properties = PopupProperties(focusable = false)
                        ) {
                            // A click replaces the whole field text with the suggestion. It writes
                            // panaDigit directly rather than going through onValueChange, so it
                            // must clear suggestionsExpanded itself, or the popup would stay open
                            // over the chosen value.
                            filteredSuggestions.forEach { suggestion ->
                                DropdownMenuItem(
                                    text = { Text(text = suggestion) },
                                    onClick = {
                                        panaDigit.value = suggestion
                                        suggestionsExpanded.value = false
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }

        // Adds vertical space below the row so this item is set apart from whatever the list
        // places next.
        Spacer(modifier = Modifier.height(18.dp))
    }
}
