/*
 * Renders one lazy-list item in which the caller owns every piece of state, passing it in as
 * MutableState so that clicks and menu items write straight back to the caller. The left column
 * shows the current session and opens a session menu when tapped. The right column hosts a digit
 * entry box and a suggestion menu, and both read and write jodiDigit and suggestionsExpanded. The
 * filteredSuggestions list is computed outside this function, so the suggestion menu only reflects
 * whatever list the caller last passed in.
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
import com.solnovia.app.ui.screens.DigitSelectionBox
import com.solnovia.app.ui.screens.SessionDropdownItems
import com.solnovia.app.ui.screens.SessionStatusRow
import com.solnovia.app.ui.screens.SuggestionMenuContent

/**
 * Lazy-list item: two-column row for Session and Jodi entry.
 */
@Composable
fun LazyItemScope.JodiScreenItemContent(
    dropdownExpanded: MutableState<Boolean>,
    selectedSession: MutableState<String>,
    availableSessions: List<String>,
    jodiDigit: MutableState<String>,
    filteredSuggestions: List<String>,
    suggestionsExpanded: MutableState<Boolean>
) {
        // Each column has weight 1f, so the two columns split the width left after the 12dp gap
        // equally; a 300dp row gives each column (300 - 12) / 2 = 144dp.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Session Field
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
                // The Box wraps both the Surface and the DropdownMenu, so the menu is anchored to
                // this field rather than to the whole row.
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                    // A tap anywhere on the Surface only sets dropdownExpanded to true; nothing in
                    // this block sets it back to false except the menu's dismiss callback.
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .shadow(2.dp, RoundedCornerShape(12.dp))
                            .clickable { dropdownExpanded.value = true },
                        shape = RoundedCornerShape(12.dp),
                        color = Color.White,
                        border = BorderStroke(1.dp, Color(0xFFE2E4EC))
                    ) {
                        SessionStatusRow(selectedSession)
                    }
                    // The menu's visibility follows dropdownExpanded, and a dismiss request such
                    // as an outside tap clears that flag.
                    DropdownMenu(
                        expanded = dropdownExpanded.value,
                        onDismissRequest = { dropdownExpanded.value = false },
                        modifier = Modifier
                            .background(Color.White)
                            .fillMaxWidth(0.4f)
                    ) {
                        // The items receive both selectedSession and dropdownExpanded, so choosing
                        // a session and closing the menu are handled inside SessionDropdownItems,
                        // not here.
                        availableSessions.SessionDropdownItems(selectedSession, dropdownExpanded)
                    }
                }
            }

            // Jodi Field
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    "Enter Jodi",
                    color = Color(0xFF4A4D5E),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W600,
                    letterSpacing = 0.3.sp
                )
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
                        // The entry box gets the suggestion flag as well as the digit state, which
                        // lets it open the suggestion menu as the user types.
                        DigitSelectionBox(jodiDigit, suggestionsExpanded)
                    }

                    // Suggestions dropdown
                    if (filteredSuggestions.isNotEmpty()) {
                        // With focusable = false the popup does not take focus, so keyboard input
                        // stays with the entry field while suggestions are shown. The list height
                        // is capped at 200dp.
                        DropdownMenu(
                            expanded = suggestionsExpanded.value,
                            onDismissRequest = { suggestionsExpanded.value = false },
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(max = 200.dp)
                                .background(Color.White),
                            properties = PopupProperties(focusable = false)
                        ) {
                            // The suggestion content gets jodiDigit and suggestionsExpanded, so
                            // picking a suggestion can fill in the digit and close the menu.
                            SuggestionMenuContent(filteredSuggestions, jodiDigit, suggestionsExpanded)
                        }
                    }
                }
            }
        }

        // This spacer sits outside the Row, so it adds an 18dp gap below the whole item before the
        // next list entry.
        Spacer(modifier = Modifier.height(18.dp))
    }
