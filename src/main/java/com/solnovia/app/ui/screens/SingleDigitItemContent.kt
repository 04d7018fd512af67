/*
 * Lays out a two-column row inside a lazy list item: the left column is a tappable session box
 * with a dropdown, and the right column is a numeric text field with a suggestion dropdown. The
 * class keeps no state of its own. Every flag and value lives in the MutableState holders passed
 * to it, so the caller and the helper composables read and write the same state. Typing sets the
 * digit and raises the suggestion flag, and tapping the session box raises the session flag. Both
 * dropdowns lower their flag when dismissed.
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties

/**
 * The two list parameters are plain values captured when the instance is built, so a changed
 * suggestion list shows up only in a new instance.
 */
internal class SingleDigitItemContent(
    private val dropdownExpanded: MutableState<Boolean>,
    private val selectedSession: MutableState<String>,
    private val availableSessions: List<String>,
    private val filteredSuggestions: List<String>,
    private val selectedDigit: MutableState<String>,
    private val suggestionsExpanded: MutableState<Boolean>
) {

    /**
     * Called with the item's LazyItemScope, which with(items) makes the receiver for the whole
     * body. Row and Spacer are emitted as siblings in that item.
     */
    @Composable
    operator fun invoke(items: LazyItemScope) = with(items) {
        // The two weight(1f) columns split the width left after the single 12dp gap equally. Top
        // alignment keeps both labels level even when the columns differ in height.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "Session",
                    color = Color(0xFF4A4D5E),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.3.sp
                )
                Spacer(modifier = Modifier.height(8.dp))
                Box(modifier = Modifier.fillMaxWidth()) {
                    // Tapping the box only ever sets the flag to true. It is lowered by
                    // onDismissRequest, and SessionDropdownItems also receives the same flag.
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .shadow(2.dp, RoundedCornerShape(12.dp))
                            .clickable {
                                dropdownExpanded.value = true
                            },
                        shape = RoundedCornerShape(12.dp),
                        color = Color.White,
                        border = BorderStroke(1.dp, Color(0xFFE2E4EC))
                    ) {
                        SessionStatusRow(selectedSession)
                    }

                    // The menu is anchored to the enclosing Box and shows whenever
                    // dropdownExpanded is true.
                    DropdownMenu(
                        expanded = dropdownExpanded.value,
                        onDismissRequest = { dropdownExpanded.value = false },
                        modifier = Modifier
                            .background(Color.White)
                            .fillMaxWidth(0.4f)
                    ) {
                        // Hands the shared selectedSession and dropdownExpanded holders to the
                        // list's item renderer, so a pick made there updates the same state the
                        // status row reads.
                        availableSessions.SessionDropdownItems(selectedSession, dropdownExpanded)
                    }
                }
            }

            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "Single Digit",
                    color = Color(0xFF4A4D5E),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.3.sp
                )
                Spacer(modifier = Modifier.height(8.dp))
                Box(modifier = Modifier.fillMaxWidth()) {
                    // Unlike the session box, this surface has no click handler, so input focus
                    // goes to the text field inside it.
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .shadow(2.dp, RoundedCornerShape(12.dp)),
                        shape = RoundedCornerShape(12.dp),
                        color = Color.White,
                        border = BorderStroke(1.dp, Color(0xFFE2E4EC))
                    ) {
                        DigitSelectionBox(selectedDigit, suggestionsExpanded)
                    }

                    // The suggestion popup is only shown when there is something to suggest
                    if (filteredSuggestions.isNotEmpty()) {
                        // With focusable set to false, the popup does not take focus from the text
                        // field, so the user can keep typing while it is open. Height is capped at
                        // 200dp. If suggestionsExpanded is already true while the list is empty,
                        // the menu is simply not composed. It then appears already expanded as
                        // soon as an instance with a non-empty list is built.
                        DropdownMenu(
                            expanded = suggestionsExpanded.value,
                            onDismissRequest = { suggestionsExpanded.value = false },
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(max = 200.dp)
                                .background(Color.White),
                            properties = PopupProperties(focusable = false)
                        ) {
                            // Receives the digit and flag holders so a chosen suggestion can write
                            // into the same state the text field shows.
                            SuggestionMenuContent(filteredSuggestions, selectedDigit, suggestionsExpanded)
                        }
                    }
                }
            }
        }
        // Adds 18dp of space after the row within the item's content.
        Spacer(modifier = Modifier.height(18.dp))
    }
}

/** The digit entry: every edit stores the text and opens the suggestion menu. */
@Composable
internal fun DigitSelectionBox(selectedDigit: MutableState<String>, suggestionsExpanded: MutableState<Boolean>) {
    // The Number keyboard type changes only the on-screen keyboard and does not filter input, so
    // any text, including pasted non-digits, is stored unchanged. Clearing the field to empty also
    // counts as an edit and raises the suggestion flag.
    TextField(
        value = selectedDigit.value,
        onValueChange = {
            selectedDigit.value = it
            suggestionsExpanded.value = true
        },
        modifier = Modifier.fillMaxWidth(),
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        colors = TextFieldDefaults.colors(
            focusedContainerColor = Color.White,
            unfocusedContainerColor = Color.White,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent
        )
    )
}
