/*
 * Lays out one lazy-list item as two equal columns. The left column picks a session from a
 * dropdown, and the right column holds a pana entry field with a suggestion popup. Every piece of
 * state is a MutableState owned by the caller and handed down unchanged to the helper composables,
 * so a write made by any of them recomposes this row. This function itself only writes the two
 * expanded flags, while filteredSuggestions is a plain list that changes only when the caller
 * passes a new one.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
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
import com.example.matkaapp.ui.screens.OddEvenScreenDropdownContent

/**
 * Declared on LazyItemScope, so it can only be called from inside a lazy list's item block.
 */
@Composable
fun LazyItemScope.SinglePanaItem(
    dropdownExpanded: MutableState<Boolean>,
    selectedSession: MutableState<String>,
    availableSessions: List<String>,
    filteredSuggestions: List<String>,
    panaDigit: MutableState<String>,
    suggestionsExpanded: MutableState<Boolean>,
) {
    // Both columns use weight(1f), so they split the width left after the 12dp gap; a 360dp row
    // gives each column 174dp.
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
            Text("Session", fontSize = 13.sp, fontWeight = FontWeight.W600, color = Color(0xFF4A4D5E), letterSpacing = 0.3.sp)
            Spacer(modifier = Modifier.height(8.dp))
            // The Box is the common parent of the Surface and the DropdownMenu, which makes the
            // menu open anchored at the Surface's top-start corner.
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                // A tap only ever sets the flag to true; the menu closes through onDismissRequest
                // or through the dropdown content, which receives the same flag.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shadow(2.dp, RoundedCornerShape(12.dp))
                        .clickable { dropdownExpanded.value = true },
                    shape = RoundedCornerShape(12.dp),
                    color = Color.White,
                    border = BorderStroke(1.dp, Color(0xFFE2E4EC))
                ) {
                    SinglePanaSessionStatusContent(selectedSession = selectedSession).Content()
                }
                // The menu's width is set as a fraction here instead of following the Surface's
                // width.
                DropdownMenu(
                    expanded = dropdownExpanded.value,
                    onDismissRequest = { dropdownExpanded.value = false },
                    modifier = Modifier
                        .background(Color.White)
                        .fillMaxWidth(0.4f)
                ) {
                    // Invoked with the menu's scope as its receiver; it gets the same session and
                    // expanded states, so a choice made there can update the selection and close
                    // the menu.
                    OddEvenScreenDropdownContent(
                        availableSessions = availableSessions,
                        selectedSessionState = selectedSession,
                        dropdownExpandedState = dropdownExpanded
                    )(this)
                }
            }
        }

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text("Single Pana", fontSize = 13.sp, fontWeight = FontWeight.W600, color = Color(0xFF4A4D5E), letterSpacing = 0.3.sp)
            Spacer(modifier = Modifier.height(8.dp))
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shadow(2.dp, RoundedCornerShape(12.dp)),
                    shape = RoundedCornerShape(12.dp),
                    color = Color.White,
                    border = BorderStroke(1.dp, Color(0xFFE2E4EC))
                ) {
                    // This Surface has no click handler, so all input for the pana value goes
                    // through SinglePanaDigitContent, which can change both the digit and
                    // suggestionsExpanded.
                    SinglePanaDigitContent(panaDigit = panaDigit, suggestionsExpanded = suggestionsExpanded)
                }

                // With an empty list the menu is not composed at all, so nothing shows even while
                // suggestionsExpanded stays true.
                if (filteredSuggestions.isNotEmpty()) {
                    // focusable = false leaves focus on the entry field, so typing can go on while
                    // the popup is open, and heightIn caps the list at 200dp.
                    DropdownMenu(
                        expanded = suggestionsExpanded.value,
                        onDismissRequest = { suggestionsExpanded.value = false },
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = 200.dp)
                            .background(Color.White),
                        properties = PopupProperties(focusable = false)
                    ) {
                        // Receives panaDigit and suggestionsExpanded, so picking a suggestion can
                        // fill the field and hide the popup.
                        DoublePanaSuggestionItems(
                            filteredSuggestions = filteredSuggestions,
                            panaDigit = panaDigit,
                            suggestionsExpanded = suggestionsExpanded
                        )
                    }
                }
            }
        }
    }
    // Placed after the Row but inside the item, this adds 18dp below the two columns before the
    // next list item.
    Spacer(modifier = Modifier.height(18.dp))
}
