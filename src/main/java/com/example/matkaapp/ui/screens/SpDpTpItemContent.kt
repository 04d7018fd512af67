/*
 * Shows a five-column grid of number tiles inside a lazy list item and lets the user toggle each
 * number in a shared selection list. Tapping a tile adds or removes its number from
 * selectedNumbers. Because selectedNumbers is a snapshot list, that change recomposes the tiles,
 * which then animate their colors. Each tile draws its centered bold text through SpDpTpItemLabel.
 */
package com.example.matkaapp.ui.screens

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solnovia.app.ui.theme.primaryRed

@Composable
private fun LazyItemScope.SpDpTpItemContent(
    currentNumbers: List<String>,
    selectedNumbers: SnapshotStateList<String>
) {
    // The grid height is fixed by count: more than 25 numbers gives 300dp, 1 to 25 gives 150dp,
    // and none gives 0dp so an empty list takes no space. For example, 30 numbers make 6 rows of
    // 5, and the grid scrolls within its 300dp.
    val gridHeight = when {
        currentNumbers.size > 25 -> 300.dp
        currentNumbers.isNotEmpty() -> 150.dp
        else -> 0.dp
    }

    LazyVerticalGrid(
        columns = GridCells.Fixed(5),
        modifier = Modifier.height(gridHeight),
        contentPadding = PaddingValues(bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        items(currentNumbers) { num ->
            val isSelected = selectedNumbers.contains(num)
            // The target color flips on selection, and animateColorAsState fades toward it instead
            // of jumping.
            val bgColor by animateColorAsState(if (isSelected) primaryRed else Color.White)
            val textColor by animateColorAsState(if (isSelected) Color.White else Color.Black)

            Surface(
                modifier = Modifier
                    .aspectRatio(1.5f)
                    .clickable {
                        // The add branch runs only when the number is absent, so taps here never
                        // put a duplicate into the selection.
                        if (isSelected) selectedNumbers.remove(num) else selectedNumbers.add(num)
                    },
                shape = RoundedCornerShape(8.dp),
                color = bgColor,
                shadowElevation = if (isSelected) 4.dp else 0.dp,
                border = BorderStroke(
                    width = if (isSelected) 1.5.dp else 1.dp,
                    color = if (isSelected) primaryRed else Color(0xFFE2E4EC)
                )
            ) {
                SpDpTpItemLabel(num, textColor)
            }
        }
    }

    // Keeps a gap between this grid and the next list item.
    Spacer(modifier = Modifier.height(14.dp))
}

@Composable
private fun SpDpTpItemLabel(
    num: String,
    textColor: Color
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = num,
            color = textColor,
            style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold)
        )
    }
}
