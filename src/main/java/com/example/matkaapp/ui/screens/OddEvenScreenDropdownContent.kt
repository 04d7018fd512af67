package com.example.matkaapp.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Implements the composable function type taking a ColumnScope, so an instance can serve as menu
 * content.
 */
class OddEvenScreenDropdownContent(
    private val availableSessions: List<String>,
    private val selectedSessionState: MutableState<String>,
    private val dropdownExpandedState: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {

    /**
     * Emits one menu item per available session; picking one selects it and closes the menu.
     */
    @Composable
    override fun invoke(scope: ColumnScope) {
        // An empty session list emits no items.
        availableSessions.forEach { session ->
            // Keyed on the state object and session, so recompositions reuse one click handler and
            // only a changed key builds a new one.
            val onClickContent: () -> Unit = remember(selectedSessionState, session) {
                {
                    selectedSessionState.value = session
                    dropdownExpandedState.value = false
                }
            }
            DropdownMenuItem(
                text = { Text(session) },
                onClick = onClickContent
            )
        }
    }
}
