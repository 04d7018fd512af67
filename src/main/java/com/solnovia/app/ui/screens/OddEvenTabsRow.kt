/*
 * Shows two equal-width tab buttons that write 1 for Odd or 2 for Even into the shared selectedTab
 * state, which OddEvenInputRow reads to choose its number list.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun OddEvenTabsRow(
    selectedTab: MutableState<Int>
) {
        // Odd/Even Tabs
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Each button's selected flag comes from the current state value, so at 0 neither
            // button is highlighted, and only one can match at a time.
            TabDetailButton(
                "Odd", "1,3,5,7,9", selectedTab.value == 1,
                modifier = Modifier.weight(1f),
                onClick = { selectedTab.value = 1 }
            )
            TabDetailButton(
                "Even", "2,4,6,8,0", selectedTab.value == 2,
                modifier = Modifier.weight(1f),
                onClick = { selectedTab.value = 2 }
            )
        }

        Spacer(Modifier.height(18.dp))

}
