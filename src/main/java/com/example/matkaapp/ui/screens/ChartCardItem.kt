/*
 * Draws one clickable colored card for a cell of a lazy grid. The title comes from the list at the
 * cell's index, and the color cycles through the palette. A click passes the card's title to the
 * callback.
 */
package com.example.matkaapp.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.solnovia.app.ui.screens.ChartCardContent

class ChartCardItem(
    private val items: List<String>,
    private val cardColors: List<Color>,
    private val onChartClick: (String) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        // The index must lie within items, or the lookup throws.
        val title = items[index]
        // The modulo repeats colors when there are more items than colors: with three colors,
        // index 4 takes color 1.
        val cardColor = cardColors[index % cardColors.size]
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2.2f)
                .clickable {
                    // The title captured for this cell is sent, not the index.
                    onChartClick(title)
                },
            shape = RoundedCornerShape(16.dp),
            color = cardColor,
            content = { ChartCardContent(title) }
        )
    }
}
