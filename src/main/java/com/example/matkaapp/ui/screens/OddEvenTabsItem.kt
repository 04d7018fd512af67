/*
 * Shows, as a lazy list item, two equal-width tab buttons bound to a shared selection state, then
 * 18dp of space.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * selectedTab belongs to the caller: 1 selects Odd, 2 selects Even, and any other value selects
 * neither.
 */
class OddEvenTabsItem(private val selectedTab: MutableState<Int>) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Clicking writes that tab's number into the state, so both buttons recompose with
            // updated selected flags.
            TabDetailButton("Odd", "1,3,5,7,9", selectedTab.value == 1, Modifier.weight(1f)) { selectedTab.value = 1 }
            TabDetailButton("Even", "2,4,6,8,0", selectedTab.value == 2, Modifier.weight(1f)) { selectedTab.value = 2 }
        }
        Spacer(modifier = Modifier.height(18.dp))
    }
}
