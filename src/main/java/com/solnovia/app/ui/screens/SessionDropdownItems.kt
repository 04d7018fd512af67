package com.solnovia.app.ui.screens

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Writes the shared session state; the menu's open flag is written only when an item is picked.
 */
@Composable
internal fun List<String>.SessionDropdownItems(
    selectedSession: MutableState<String>,
    dropdownExpanded: MutableState<Boolean>
) {
        // Emits one menu item per entry, in list order. An empty list shows no items.
        forEach { session ->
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
