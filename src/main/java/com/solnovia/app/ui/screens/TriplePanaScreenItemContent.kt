/*
 * Draws one lazy-list item with two equal-width fields side by side, a session picker and a triple
 * pana digit field, followed by a fixed gap. The caller owns every MutableState passed in. The
 * composable reads these holders to choose text, colours and menu visibility, and its click
 * handlers write back to them, so each change recomposes this item and anything else reading the
 * same holders. The session card opens a menu built from availableSessions, and a pick stores the
 * option and closes the menu. The digit field only displays panaDigit; its arrow icon opens a menu
 * of filteredSuggestions, and tapping a suggestion copies it into panaDigit.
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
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

/**
 * The two lists are read as given each time the item composes. Open/closed flags and the chosen
 * values live in the shared state holders, so another screen element can also open, close or fill
 * these fields.
 */
class TriplePanaScreenItemContent(
    private val dropdownExpanded: MutableState<Boolean>,
    private val selectedSession: MutableState<String>,
    private val availableSessions: List<String>,
    private val filteredSuggestions: List<String>,
    private val panaDigit: MutableState<String>,
    private val suggestionsExpanded: MutableState<Boolean>
) {
    /**
     * The operator form lets a holder of an instance draw the item by calling the instance like a
     * function.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top) {
            // Both columns take weight 1F, so they split the width left after the 12dp gap
            // equally. For example, a 360dp row gives each column 174dp.
            Column(
                modifier = Modifier.weight(1F)) {
                Text(
                    text = "Session",
                    color = Color(0xFF4A4D5E),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W600,
                    letterSpacing = 0.3.sp)
                Spacer(modifier = Modifier.height(8.dp))
                // The Box makes the DropdownMenu below anchor to this card's position instead of
                // the whole row.
                Box(modifier = Modifier.fillMaxWidth()) {
                    // The shadow comes from the modifier while shadowElevation stays 0dp, so one
                    // 2dp rounded shadow is drawn. Because clickable follows shadow, a tap
                    // anywhere on the card opens the session menu.
                    Surface(
                        modifier = Modifier.fillMaxWidth()
                            .shadow(
                                elevation = 2.dp,
                                shape = RoundedCornerShape(12.dp))
                            .clickable(onClick = {
                                dropdownExpanded.value = true
                            }),
                        shape = RoundedCornerShape(12.dp),
                        color = Color.White,
                        shadowElevation = 0.dp,
                        border = BorderStroke(1.dp, Color(0xFFE2E4EC)),
                        tonalElevation = 0.dp,
                        content = {
                            Row(
                                modifier = Modifier.fillMaxWidth()
                                    .padding(horizontal = 14.dp, vertical = 12.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // An empty selectedSession means nothing is chosen yet, and a grey
                                // placeholder is shown. In both branches weight(1F) pushes the
                                // clock icon to the right edge.
                                if (selectedSession.value.isNotEmpty()) {
                                    Text(
                                        text = selectedSession.value,
                                        modifier = Modifier.weight(1F),
                                        color = Color(0xFF111827),
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.W500
                                    )
                                } else {
                                    Text(
                                        text = "Choose session",
                                        modifier = Modifier.weight(1F),
                                        color = Color(0xFF9CA3AF),
                                        fontSize = 15.sp
                                    )
                                }
                                Icon(
                                    imageVector = Icons.Filled.AccessTime,
                                    contentDescription = "Select Session",
                                    tint = Color(0xFF6B7280),
                                    modifier = Modifier.size(20.dp)
                                )
                            }
                        })
                    // Visibility follows dropdownExpanded alone. A dismiss, such as a tap outside
                    // the menu, resets it to false so the next card tap can open the menu again.
                    // The menu is given 0.4 of the width it is offered.
                    DropdownMenu(
                        expanded = dropdownExpanded.value,
                        onDismissRequest = {
                            dropdownExpanded.value = false
                        },
                        modifier = Modifier.background(
                            color = Color.White).fillMaxWidth(0.4F),
                        content = {
                            for (option in availableSessions) {
                                // One handler stores the option and closes the menu, so a pick
                                // never leaves it open. If availableSessions is empty, the menu
                                // opens with no items.
                                DropdownMenuItem(
                                    text = { Text(option, color = Color(0xFF111827)) },
                                    onClick = {
                                        selectedSession.value = option
                                        dropdownExpanded.value = false
                                    })
                            }
                        })
                }
            }
            Column(
                modifier = Modifier.weight(1F)) {
                Text(
                    text = "Triple Pana",
                    color = Color(0xFF4A4D5E),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W600,
                    letterSpacing = 0.3.sp)
                Spacer(modifier = Modifier.height(8.dp))
                Box(modifier = Modifier.fillMaxWidth()) {
                    // Unlike the session card, this card has no click handler. Only the arrow icon
                    // reacts to taps, and within this item panaDigit changes only through a
                    // suggestion pick.
                    Surface(
                        modifier = Modifier.fillMaxWidth()
                            .shadow(
                                elevation = 2.dp,
                                shape = RoundedCornerShape(12.dp)),
                        shape = RoundedCornerShape(12.dp),
                        color = Color.White,
                        shadowElevation = 0.dp,
                        border = BorderStroke(1.dp, Color(0xFFE2E4EC)),
                        tonalElevation = 0.dp,
                        content = {
                            Row(
                                modifier = Modifier.fillMaxWidth()
                                    .padding(horizontal = 14.dp, vertical = 14.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.SpaceBetween
                            ) {
                                // The placeholder and the grey colour are both keyed on panaDigit
                                // being empty. Any non-empty value is shown as-is in dark text.
                                Text(
                                    text = if (panaDigit.value.isNotEmpty()) {
                                        panaDigit.value
                                    } else {
                                        "Enter Digit"
                                    },
                                    modifier = Modifier.weight(1F),
                                    color = if (panaDigit.value.isNotEmpty()) Color(0xFF111827) else Color(0xFF9CA3AF),
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.W600)
                                // The 18dp icon is the only trigger for the suggestion menu.
                                Icon(
                                    imageVector = Icons.Filled.KeyboardArrowUp,
                                    contentDescription = "Digit suggestions",
                                    tint = Color(0xFF6B7280),
                                    modifier = Modifier.size(18.dp).clickable {
                                        // This sets the flag even when filteredSuggestions is
                                        // empty, and in that case no menu is composed.
                                        suggestionsExpanded.value = true
                                    }
                                )
                            }
                        })
                    // With an empty list, the menu is left out entirely. If suggestionsExpanded is
                    // still true when suggestions later arrive, the menu appears at once without a
                    // new tap.
                    if (filteredSuggestions.isNotEmpty()) {
                        // The menu's height is capped at 200dp. focusable = false keeps the popup
                        // from taking input focus away from other elements on the screen.
                        DropdownMenu(
                            expanded = suggestionsExpanded.value,
                            onDismissRequest = {
                                suggestionsExpanded.value = false
                            },
                            modifier = Modifier.fillMaxWidth().heightIn(max = 200.dp).background(
                                color = Color.White),
                            properties = PopupProperties(
                                focusable = false
                            ),
                            content = {
                                for (suggestion in filteredSuggestions) {
                                    // Each suggestion is a plain Text instead of a
                                    // DropdownMenuItem. clickable sits before padding, so the
                                    // whole padded row, not just the glyphs, accepts the tap.
                                    Text(
                                        text = suggestion,
                                        modifier = Modifier.fillMaxWidth().clickable {
                                            // The suggestion is written first, then the menu
                                            // closes, so the field shows the chosen digit once the
                                            // popup is gone.
                                            panaDigit.value = suggestion
                                            suggestionsExpanded.value = false
                                        }.padding(horizontal = 16.dp, vertical = 12.dp),
                                        color = Color(0xFF111827),
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.W500
                                    )
                                }
                            })
                    }
                }
            }
        }
        // This 18dp spacer follows the two-column row and separates this item from whatever the
        // list draws next.
        Spacer(modifier = Modifier.height(18.dp))
    }
}
