/*
 * Draws one lazy-list row with two equal columns: a session picker opening a menu of the caller's
 * sessions, and a Double Pana text field with a suggestion menu under it. The class is built with
 * the caller's states and lists and then called like a composable through invoke. Both menus read
 * and write only those MutableState objects, so open flags and chosen values live as long as the
 * caller keeps them. Typing writes panaDigit and opens the suggestions, picking a suggestion
 * overwrites panaDigit and closes them, and picking a session sets selectedSession and closes the
 * session menu.
 */
package com.solnovia.app.ui.screens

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
import androidx.compose.material3.TextFieldDefaults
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
 * Holds no state of its own: every MutableState is owned by the caller. The two lists are read
 * only at composition, so the caller must recompute filteredSuggestions from panaDigit for the
 * suggestions to follow the typed text.
 */
internal class DoublePanaInputRow(
    private val dropdownExpanded: MutableState<Boolean>,
    private val selectedSession: MutableState<String>,
    private val availableSessions: List<String>,
    private val filteredSuggestions: List<String>,
    private val panaDigit: MutableState<String>,
    private val suggestionsExpanded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Each column takes weight(1f), so after the 12.dp gap from spacedBy the two share the
            // width evenly.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    "Session",
                    color = Color(0xFF4A4D5E),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W600,
                    letterSpacing = 0.3.sp
                )
                Spacer(Modifier.height(8.dp))
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The whole card is clickable but only ever opens the menu; closing is left to
                    // the menu's dismiss and its item clicks.
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .shadow(2.dp, RoundedCornerShape(12.dp))
                            .clickable { dropdownExpanded.value = true },
                        shape = RoundedCornerShape(12.dp),
                        color = Color.White,
                        border = BorderStroke(1.dp, Color(0xFFE2E4EC))
                    ) {
                        Row(
                            modifier = Modifier.padding(
                                horizontal = 14.dp,
                                vertical = 14.dp
                            )
                        ) {
                            // Shows whatever selectedSession holds; the caller decides the
                            // starting value, and it need not be one of availableSessions.
                            Text(
                                selectedSession.value,
                                color = Color(0xFF1F2937),
                                fontWeight = FontWeight.W600
                            )
                            // The weighted spacer takes all free width, pushing the trailing glyph
                            // to the card's right edge.
                            Spacer(modifier = Modifier.weight(1f))
                            Text("‚åÑ", color = Color(0xFF8B0000), fontSize = 14.sp)
                        }
                    }

                    // Placed in the same Box as the Surface, so the menu anchors to the session
                    // field.
                    DropdownMenu(
                        expanded = dropdownExpanded.value,
                        onDismissRequest = { dropdownExpanded.value = false },
                        modifier = Modifier
                            .background(Color.White)
                            .fillMaxWidth(0.4f)
                    ) {
                        // Items appear in list order. Picking one sets the session and closes the
                        // menu in the same click. An empty availableSessions list opens an empty
                        // menu.
                        availableSessions.forEach { session ->
                            DropdownMenuItem(
                                text = { Text(session, color = Color(0xFF1F2937)) },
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
                    "Double Pana",
                    color = Color(0xFF4A4D5E),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W600,
                    letterSpacing = 0.3.sp
                )
                Spacer(Modifier.height(8.dp))
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Unlike the session card this surface has no click handler; the TextField
                    // inside takes taps and focus itself.
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .shadow(2.dp, RoundedCornerShape(12.dp)),
                        shape = RoundedCornerShape(12.dp),
                        color = Color.White,
                        border = BorderStroke(1.dp, Color(0xFFE2E4EC))
                    ) {
                        // Only length is checked: letters and other characters are accepted up to
                        // three; e.g. a fourth character typed after "123" is dropped and the
                        // field keeps "123".
                        TextField(
                            value = panaDigit.value,
                            onValueChange = { value ->
                                if (value.length <= 3) {
                                    panaDigit.value = value
                                    // Typing opens the suggestions, and clearing the field closes
                                    // them.
                                    suggestionsExpanded.value = value.isNotEmpty()
                                }
                            },
                            placeholder = { Text("Enter Pana", color = Color(0xFF9CA3AF)) },
                            colors = TextFieldDefaults.colors(
                                focusedContainerColor = Color.Transparent,
                                unfocusedContainerColor = Color.Transparent,
                                cursorColor = Color(0xFF8B0000),
                                focusedTextColor = Color(0xFF1F2937),
                                unfocusedTextColor = Color(0xFF1F2937)
                            ),
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(12.dp)
                        )
                    }

                    // Non-focusable popup so typing in the field continues while suggestions show
                    if (filteredSuggestions.isNotEmpty()) {
                        // The menu is composed only while there are suggestions. If the list
                        // empties, the menu disappears but suggestionsExpanded can stay true, so
                        // it shows again as soon as the list has entries.
                        DropdownMenu(
                            expanded = suggestionsExpanded.value,
                            onDismissRequest = { suggestionsExpanded.value = false },
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(max = 200.dp)
                                .background(Color.White),
                            properties = PopupProperties(focusable = false)
                        ) {
                            // Picking writes panaDigit directly rather than through onValueChange,
                            // so the three-character check is not applied to the suggestion text.
                            // The menu's height is capped at 200.dp, so a long list scrolls inside
                            // it.
                            filteredSuggestions.forEach { suggestion ->
                                DropdownMenuItem(
                                    text = {
                                        Text(
                                            suggestion,
                                            color = Color(0xFF1F2937),
                                            fontWeight = FontWeight.W500
                                        )
                                    },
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

        // Vertical gap after the row, separating this item from whatever follows it in the lazy
        // list.
        Spacer(Modifier.height(18.dp))

    }
}
