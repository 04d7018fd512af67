/*
 * Renders one lazy-list item with two equal-width labeled pickers side by side: a session picker
 * and a digit picker, each a bordered card with a dropdown anchored under it. The caller owns all
 * state through the MutableState holders passed in, and this code only reads and flips them. The
 * session menu opens when its card is tapped. The digit menu's expansion flag is shared with
 * DigitSelectionBox and SuggestionMenuContent. The same holders must be passed on every
 * recomposition, because the remembered lambdas keep the first ones they captured.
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties

import com.solnovia.app.data.api.TranslationService
import com.solnovia.app.ui.screens.DigitSelectionBox
import com.solnovia.app.ui.screens.SessionDropdownItems
import com.solnovia.app.ui.screens.SessionStatusRow
import com.solnovia.app.ui.screens.SuggestionMenuContent

/**
 * Keeps no state of its own, so rebuilding it on each recomposition loses nothing as long as the
 * MutableState instances stay the same.
 */
internal class SingleDigitScreenItemContent(
    private val currentLang: String,
    private val dropdownExpanded: MutableState<Boolean>,
    private val selectedSession: MutableState<String>,
    private val availableSessions: List<String>,
    private val filteredSuggestions: List<String>,
    private val selectedDigit: MutableState<String>,
    private val suggestionsExpanded: MutableState<Boolean>,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Both columns carry weight 1f, so each gets half of the width left after the 12.dp gap;
        // at 360dp each column is 174dp.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // 1. SESSION DROPDOWN
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    TranslationService.translate("session", currentLang),
                    color = Color(0xFF4A4D5E),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.3.sp
                )
                Spacer(Modifier.height(8.dp))
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                    Surface(
                        modifier = Modifier.fillMaxWidth().shadow(2.dp, RoundedCornerShape(12.dp)).clickable(onClick = remember { { dropdownExpanded.value = true } }),
                        shape = RoundedCornerShape(12.dp),
                        color = Color.White,
                        border = BorderStroke(1.dp, Color(0xFFE2E4EC))
                    ) {
                        SessionStatusRow(selectedSession)
                    }

                    // Reading the value here subscribes this scope to the flag, so the tap's write
                    // recomposes it and opens the menu.
                    val expanded = dropdownExpanded.value
                    // Dismissal by an outside tap or back press only clears the flag and leaves
                    // selectedSession unchanged.
                    val onDismissRequest = remember { { dropdownExpanded.value = false } }
                    DropdownMenu(
                        expanded = expanded,
                        onDismissRequest = onDismissRequest,
                        modifier = Modifier.background(Color.White).fillMaxWidth(0.4f)
                    ) {
                        // The expanded flag is handed over along with the selection, so item
                        // handling inside SessionDropdownItems can also close the menu.
                        availableSessions.SessionDropdownItems(selectedSession, dropdownExpanded)
                    }
                }
            }

            // 2. DIGIT DROPDOWN
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    TranslationService.translate("single_digit_menu", currentLang),
                    color = Color(0xFF4A4D5E),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.3.sp
                )
                Spacer(Modifier.height(8.dp))
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                    // Unlike the session box, this surface has no click handler;
                    // suggestionsExpanded is handed to DigitSelectionBox instead.
                    Surface(
                        modifier = Modifier.fillMaxWidth().shadow(2.dp, RoundedCornerShape(12.dp)),
                        shape = RoundedCornerShape(12.dp),
                        color = Color.White,
                        border = BorderStroke(1.dp, Color(0xFFE2E4EC))
                    ) {
                        DigitSelectionBox(selectedDigit, suggestionsExpanded)
                    }

                    // Suggestion list shows only when there is at least one match and the
                    // expanded flag is set.
                    if (filteredSuggestions.isNotEmpty()) {
                        val expanded = suggestionsExpanded.value
                        // A non-focusable popup does not take input focus, so focus stays where it
                        // was while the list is shown.
                        val popupProperties = PopupProperties(focusable = false)
                        // Caps the popup at 200.dp, so longer suggestion lists scroll inside the
                        // menu instead of growing it.
                        val menuModifier = Modifier.fillMaxWidth().heightIn(max = 200.dp).background(Color.White)
                        val onDismissRequest = remember { { suggestionsExpanded.value = false } }
                        DropdownMenu(
                            expanded = expanded,
                            onDismissRequest = onDismissRequest,
                            modifier = menuModifier,
                            properties = popupProperties
                        ) {
                            SuggestionMenuContent(filteredSuggestions, selectedDigit, suggestionsExpanded)
                        }
                    }
                }
            }
        }

        // Placed directly in the item as a sibling of the Row, not inside a Column.
        Spacer(Modifier.height(18.dp))
    }
}
