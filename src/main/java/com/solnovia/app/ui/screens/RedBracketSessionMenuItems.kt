/*
 * Draws one dropdown menu item per session string, and a click on an item writes that session into
 * the shared selected-session state and sets the shared expanded flag to false.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

class RedBracketSessionMenuItems(
    private val availableSessions: List<String>,
    private val selectedSession: MutableState<String>,
    private val dropdownExpanded: MutableState<Boolean>,
) {
    @Composable
    fun ColumnScope.DropdownItems() {
        // Items follow list order, and an empty list draws no items.
        availableSessions.forEach { session ->
            DropdownMenuItem(
                text = { Text(session, color = Color(0xFF1976D2), fontSize = 16.sp) },
                // Click handler is cached per selected-session state and session value
                onClick = remember(selectedSession, session) {
                    {
                        selectedSession.value = session
                        // Both states are shared with the caller, so a single click records the
                        // choice and also ends the expanded state.
                        dropdownExpanded.value = false
                    }
                },
            )
        }
    }
}
