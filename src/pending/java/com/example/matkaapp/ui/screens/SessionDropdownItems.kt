package com.example.matkaapp.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Holds the shared session state; the menu's open flag is written only when an item is picked.
 */
class SessionDropdownItems(
    private val availableSessions: List<String>,
    private val selectedSession: MutableState<String?>,
    private val dropdownExpanded: MutableState<Boolean>
) {
    @Composable
    fun ColumnScope.DropdownItems() {
        // Emits one menu item per entry, in list order. An empty list shows no items.
        availableSessions.forEach { session ->
            val onClick = remember(selectedSession, session) {
                {
                    selectedSession.value = session
                    // Picking any item, even the one already selected, closes the menu.
                    dropdownExpanded.value = false
                }
            }

            DropdownMenuItem(
                text = { Text(session) },
                onClick = onClick
            )
        }
    }
}
