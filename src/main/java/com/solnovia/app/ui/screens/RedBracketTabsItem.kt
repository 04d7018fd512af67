/*
 * Shows two equal-width buttons for picking Half or Full Red Bracket. Each button writes 1 or 2
 * into the shared selectedTab state, which RedBracketInputItem reads to choose the number list it
 * bids on. Neither button sets the value back to 0, so once a tab is picked, one stays selected.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class RedBracketTabsItem(
    private val selectedTab: MutableState<Int>
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons use weight(1f), so they split the row width evenly after the 8dp gap.
            // The subtitles are fixed label text and are not read from the number lists.
            TabDetailButton(
                title = "Half Red Bracket",
                subtitle = "61, 72...",
                isSelected = selectedTab.value == 1,
                modifier = Modifier.weight(1f),
                onClick = { selectedTab.value = 1 }
            )
            TabDetailButton(
                title = "Full Red Bracket",
                subtitle = "11, 22...",
                isSelected = selectedTab.value == 2,
                modifier = Modifier.weight(1f),
                onClick = { selectedTab.value = 2 }
            )
        }

        Spacer(modifier = Modifier.height(18.dp))
    }
}
