/*
 * Renders one row of a lazy list with two equal columns, a session picker on the left and a
 * single-pana entry field with a suggestion popup on the right. All state comes in as MutableState
 * objects owned by the caller, so every click or keystroke writes straight back to the caller's
 * state and triggers recomposition. The session column reads selectedSession and toggles
 * dropdownExpanded. The pana column writes panaDigit and toggles suggestionsExpanded. The caller
 * computes filteredSuggestions, which decides whether the suggestion popup exists at all.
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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties

/**
 * Holds no state of its own. Opening and closing both menus happens only by flipping the passed-in
 * flags, so the caller must keep these MutableState instances stable across recompositions for the
 * menus to stay open.
 */
@Composable
internal fun LazyItemScope.SinglePanaItemContent(
    dropdownExpanded: MutableState<Boolean>,
    selectedSession: MutableState<String>,
    availableSessions: List<String>,
    filteredSuggestions: List<String>,
    panaDigit: MutableState<String>,
    suggestionsExpanded: MutableState<Boolean>,
) {
    // Each child Column takes weight 1f, so the two fields split the width evenly after the 12dp
    // gap. Top alignment keeps both labels level even if the fields differ in height.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                "Session",
                color = Color(0xFF4A4D5E),
                fontSize = 13.sp,
                fontWeight = FontWeight.W600,
                letterSpacing = 0.3.sp
            )
            Spacer(Modifier.height(8.dp))
            // The Box wraps both the Surface and the DropdownMenu, so the menu is anchored to this
            // field's position rather than to the whole row.
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                // The whole Surface is clickable and only sets the flag to true. Closing is left
                // to the menu's dismiss and item callbacks.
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
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 14.dp, vertical = 12.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            selectedSession.value,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W600,
                            color = Color(0xFF111827)
                        )
                        Icon(
                            imageVector = Icons.Default.KeyboardArrowDown,
                            contentDescription = "Choose session",
                            tint = Color(0xFF374151)
                        )
                    }
                }
                // Visibility follows dropdownExpanded alone. A tap outside or a back press calls
                // onDismissRequest, which resets it to false.
                DropdownMenu(
                    expanded = dropdownExpanded.value,
                    onDismissRequest = { dropdownExpanded.value = false },
                    modifier = Modifier
                        .background(Color.White)
                        .fillMaxWidth(0.40f)
                ) {
                    // Builds one item per entry in list order. Picking an item stores that exact
                    // string as the selected session and closes the menu in the same click, so the
                    // Surface text above updates on the next recomposition.
                    availableSessions.forEach { session ->
                        DropdownMenuItem(
                            text = {
                                Text(
                                    session,
                                    fontSize = 14.sp,
                                    color = Color.Black
                                )
                            },
                            onClick = {
                                selectedSession.value = session
                                dropdownExpanded.value = false
                            },
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                }
            }
        }

        // Mirrors the session column's label, spacing and card styling, so the two fields line up
        // side by side.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text("Single Pana", color = Color(0xFF4A4D5E), fontSize = 13.sp, fontWeight = FontWeight.W600, letterSpacing = 0.3.sp)
            Spacer(Modifier.height(8.dp))
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shadow(2.dp, RoundedCornerShape(12.dp)),
                    shape = RoundedCornerShape(12.dp),
                    color = Color.White,
                    border = BorderStroke(1.dp, Color(0xFFE2E4EC))
                ) {
                    // The field accepts whatever text it receives. The number keyboard and the
                    // "0-9" placeholder only shape input, and no length or digit check happens
                    // here.
                    OutlinedTextField(
                        value = panaDigit.value,
                        onValueChange = {
                            panaDigit.value = it
                            if (it.isNotBlank()) {
                                // expand only when user starts typing
                                suggestionsExpanded.value = true
                            } else {
                                // collapse when cleared
                                suggestionsExpanded.value = false
                            }
                        },
                        placeholder = { Text("0-9") },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Done
                        ),
                        modifier = Modifier.fillMaxWidth(),
                        colors = TextFieldDefaults.colors(
                            focusedTextColor = Color(0xFF111827),
                            unfocusedTextColor = Color(0xFF111827),
                            focusedContainerColor = Color.Transparent,
                            unfocusedContainerColor = Color.Transparent,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent
                        )
                    )
                }
                // Suggestions popup
                if (filteredSuggestions.isNotEmpty()) {
                    // This popup is composed only while filteredSuggestions has entries.
                    // suggestionsExpanded can stay true while the list is empty, and then the
                    // popup reappears as soon as the caller supplies matches. focusable = false
                    // leaves keyboard focus in the text field, so typing continues while
                    // suggestions show. The 200dp height cap makes long lists scroll inside the
                    // popup.
                    DropdownMenu(
                        expanded = suggestionsExpanded.value,
                        onDismissRequest = { suggestionsExpanded.value = false },
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = 200.dp)
                            .background(Color.White),
                        properties = PopupProperties(focusable = false)
                    ) {
                        // Choosing a suggestion replaces the typed text with the full suggestion
                        // and closes the popup. It stays closed until the next edit, because only
                        // onValueChange reopens it.
                        filteredSuggestions.forEach { suggestion ->
                            DropdownMenuItem(
                                text = {
                                    Text(
                                        suggestion,
                                        fontSize = 13.sp,
                                        color = Color.Black
                                    )
                                },
                                onClick = {
                                    panaDigit.value = suggestion
                                    suggestionsExpanded.value = false
                                },
                                modifier = Modifier.fillMaxWidth()
                            )
                        }
                    }
                }
            }
        }
    }
    // Adds vertical space after the row so consecutive list items don't touch.
    Spacer(Modifier.height(18.dp))
}
