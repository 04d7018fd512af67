/*
 * Lays out four equal-width tab buttons in one lazy-list item, followed by a 14 dp spacer. Tapping
 * a tab stores its index in the shared tab state and empties the shared selection list.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class TabRowItem(
    private val selectedTabState: MutableState<Int>,
    private val selectedNumbers: SnapshotStateList<String>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // With weight(1f) on each button, the width left after three 8 dp gaps is split four ways.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Each tab's index comes from its position in this list. For example, tapping "DP"
            // stores 2, and a button shows as selected only when the stored index equals its own.
            listOf("All", "SP", "DP", "TP").forEachIndexed { index, label ->
                TabButton(
                    title = label,
                    isSelected = selectedTabState.value == index,
                    modifier = Modifier.weight(1f),
                    onClick = { selectedTabState.value = index; selectedNumbers.clear() }
                )
            }
        }
        Spacer(Modifier.height(14.dp))
    }
}
