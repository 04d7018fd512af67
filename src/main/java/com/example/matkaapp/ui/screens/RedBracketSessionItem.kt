/*
 * Draws a labelled session picker for one list item: a "Session" caption above a white, bordered
 * field that opens a dropdown menu of sessions. One Boolean state controls whether the menu is
 * open, and one String state holds the chosen session. This code and the menu items both read and
 * write those states, so the field, menu and caller stay in step. Tapping the field sets the flag
 * to true, and a dismiss request sets it back to false.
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
import com.solnovia.app.ui.screens.RedBracketSessionMenuItems
import com.solnovia.app.ui.screens.SessionStatusRow

/**
 * The caller creates the states and passes them in. They must stay the same instances across
 * recompositions so the open flag and selection last between redraws.
 */
internal class RedBracketSessionItem(
    private val dropdownExpandedState: MutableState<Boolean>,
    private val selectedSessionState: MutableState<String>,
    private val availableSessions: List<String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Session",
                    color = Color(0xFF4A4D5E),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W600,
                    letterSpacing = 0.3.sp
                )
                Spacer(Modifier.height(8.dp))
                // Placing the Surface and the DropdownMenu in one Box gives the menu the field as
                // the anchor it opens against.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Tapping the session field opens the dropdown below it
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .shadow(2.dp, RoundedCornerShape(12.dp))
                            .clickable { dropdownExpandedState.value = true },
                        shape = RoundedCornerShape(12.dp),
                        color = Color.White,
                        border = BorderStroke(1.dp, Color(0xFFE2E4EC))
                    ) {
                        // The row gets the selection state object itself, not a copied String, so
                        // it can see later changes to the selection.
                        SessionStatusRow(selectedSessionState)
                    }

                    // Opening and closing go through one value, so the click above and this
                    // dismiss lambda never disagree. The menu width is 0.4 of the width it is
                    // offered, not the field's full width.
                    DropdownMenu(
                        expanded = dropdownExpandedState.value,
                        onDismissRequest = { dropdownExpandedState.value = false },
                        modifier = Modifier
                            .background(Color.White)
                            .fillMaxWidth(0.4f)
                    ) {
                        // A new item builder is made on each composition from the same list and
                        // states, so the items change the exact flag and selection this field
                        // uses.
                        with(RedBracketSessionMenuItems(
                            availableSessions = availableSessions,
                            selectedSession = selectedSessionState,
                            dropdownExpanded = dropdownExpandedState
                        )) { DropdownItems() }
                    }
                }
            }
        }
        // This spacer sits outside the Row and is emitted after it, putting 18 dp between this
        // picker and whatever follows.
        Spacer(Modifier.height(18.dp))
    }
}
