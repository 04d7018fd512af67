/*
 * Draws a labelled session field for a lazy list item that opens a dropdown of sessions when
 * tapped. The caller owns two mutable states: dropdownExpanded, which the field sets to true and
 * the menu's dismiss sets back to false, and selectedSession, which the field's status row shows.
 * Both states and the session list are passed on to RedBracketSessionMenuItems, which supplies the
 * menu's entries.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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

// Session picker item: a clickable field that opens a dropdown of the available sessions.
@Composable
internal fun LazyItemScope.SessionPickerItem(
    dropdownExpanded: MutableState<Boolean>,
    selectedSession: MutableState<String>,
    availableSessions: List<String>,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "Session",
                fontSize = 13.sp,
                fontWeight = FontWeight.W600,
                color = Color(0xFF4A4D5E),
                letterSpacing = 0.3.sp,
            )
            Spacer(Modifier.height(8.dp))
            // The Box holds both the field and the menu, so the dropdown is positioned against the
            // field.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
            ) {
                // The shadow and the Surface use the same 12 dp corner radius, so the shadow
                // follows the rounded border.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shadow(2.dp, RoundedCornerShape(12.dp))
                        .clickable { dropdownExpanded.value = true },
                    shape = RoundedCornerShape(12.dp),
                    color = Color.White,
                    border = androidx.compose.foundation.BorderStroke(1.dp, Color(0xFFE2E4EC)),
                ) {
                    SessionStatusRow(selectedSession)
                }
                // Open or closed is read from shared state on each recomposition; a dismiss, such
                // as a tap outside, resets it to false.
                DropdownMenu(
                    expanded = dropdownExpanded.value,
                    onDismissRequest = { dropdownExpanded.value = false },
                    modifier = Modifier
                        .background(Color.White)
                        .fillMaxWidth(0.4f),
                ) {
                    // with() makes the items object the receiver for DropdownItems(); it holds the
                    // same state objects this field reads.
                    with(RedBracketSessionMenuItems(availableSessions, selectedSession, dropdownExpanded)) { DropdownItems() }
                }
            }
        }
    }

    // Comes after the Row, adding an 18 dp gap below the whole field.
    Spacer(Modifier.height(18.dp))
}
