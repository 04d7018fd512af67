/*
 * Draws two equal-width buttons that share one selected-tab index, so that tapping a button
 * selects it and clears the other.
 */
package com.example.matkaapp.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The caller owns selectedTab. Value 1 marks the half button as selected and 2 marks the full one,
 * so any other value leaves both unselected.
 */
@Composable
internal fun LazyItemScope.RedBracketTabsItem(selectedTab: MutableState<Int>) {
    // Each button has weight 1f, so both split the width left after the 8dp gap.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // remember keeps one click lambda across recompositions. Writing to the MutableState makes
        // both buttons recompose with the new selection.
        TabDetailButton(
            "Half Red Bracket",
            "61, 72...",
            selectedTab.value == 1,
            Modifier.weight(1f),
            remember { { selectedTab.value = 1 } })
        TabDetailButton(
            "Full Red Bracket",
            "11, 22...",
            selectedTab.value == 2,
            Modifier.weight(1f),
            remember { { selectedTab.value = 2 } })
    }
    // Adds 18dp of vertical space to this item.
    Spacer(Modifier.height(18.dp))
}
