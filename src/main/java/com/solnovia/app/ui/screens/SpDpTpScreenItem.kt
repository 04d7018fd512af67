/*
 * Renders one lazy-list entry: a row of two equal-width columns, a session picker on the left and
 * a digit filter field on the right, followed by a gap. Every piece of state is passed in through
 * the constructor, so the caller owns it, and reads or writes here recompose whatever else
 * observes it. Tapping the session card sets dropdownExpanded to true, which shows the menu, and
 * dismissing the menu sets it back to false. The menu body and the filter field are built from
 * helper classes that receive the same state holders.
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
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.matkaapp.ui.screens.OddEvenScreenDropdownContent

internal class SpDpTpScreenItem(
    private val dropdownExpanded: MutableState<Boolean>,
    private val selectedSession: MutableState<String>,
    private val availableSessions: List<String>,
    private val digitFilter: MutableState<String>,
    private val selectedNumbers: SnapshotStateList<String>
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Both columns use weight 1f, so they split the width left over after the 12dp gap
            // equally.
            Column(modifier = Modifier.weight(1f)) {
                Text("Session", color = Color(0xFF4A4D5E), fontSize = 13.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 0.3.sp)
                Spacer(Modifier.height(8.dp))
                // The Box is the parent that DropdownMenu anchors its popup to, so the menu opens
                // against the session card.
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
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
                    DropdownMenu(
                        expanded = dropdownExpanded.value,
                        onDismissRequest = { dropdownExpanded.value = false },
                        modifier = Modifier.background(Color.White).fillMaxWidth(0.4f)
                    ) {
                        // The content object gets the sessions, the selected session and the
                        // expansion flag, and is invoked with the menu's column scope as receiver.
                        OddEvenScreenDropdownContent(availableSessions, selectedSession, dropdownExpanded)(this)
                    }
                }
            }
            Column(modifier = Modifier.weight(1f)) {
                Text("Filter by Digit", color = Color(0xFF4A4D5E), fontSize = 13.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 0.3.sp)
                Spacer(Modifier.height(8.dp))
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shadow(2.dp, RoundedCornerShape(12.dp)),
                    shape = RoundedCornerShape(12.dp),
                    color = Color.White,
                    border = BorderStroke(1.dp, Color(0xFFE2E4EC))
                ) {
                    // A new DigitFieldContent is built on each recomposition; the filter text and
                    // selected numbers persist in the hoisted state.
                    DigitFieldContent(digitFilter, selectedNumbers)()
                }
            }
        }
        // This spacer is emitted after the Row, so it separates this entry from the content that
        // follows.
        Spacer(Modifier.height(18.dp))
    }
}
