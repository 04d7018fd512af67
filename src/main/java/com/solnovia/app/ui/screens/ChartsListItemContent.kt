/*
 * Draws one tappable card of a lazy chart grid. The class holds the market names and the click
 * callback, and the grid calls its invoke with a cell index for each card. invoke picks that
 * cell's name and wraps the shared card face in a rounded red surface. ChartCardContent draws the
 * centred icon and label inside it.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.solnovia.app.ui.theme.PrimaryRed

internal class ChartsListItemContent(
    private val items: List<String>,
    private val cardColors: List<Color>,
    private val onChartClick: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must lie in 0 until items.size, or this lookup throws
        // IndexOutOfBoundsException.
        val item = items[index]
        // Looked up but not applied; every card uses the primary red.
        val cardColor = cardColors[index % cardColors.size]
        // remember is keyed on the callback and the item, so the same lambda is reused across
        // recompositions until either changes, and clickable sees a stable argument.
        val onClickAction = remember(onChartClick, item) { { onChartClick(item) } }
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2.2f)
                .clickable(onClick = onClickAction),
            shape = RoundedCornerShape(16.dp),
            color = PrimaryRed
        ) {
            ChartCardContent(item = item)
        }
    }
}

/** A chart card's face: a chart icon and the market name, in white on the card colour. */
@Composable
internal fun ChartCardContent(item: String) {
    Row(
        modifier = Modifier.fillMaxSize().padding(12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null description makes accessibility services skip the icon, leaving the text beside
        // it to name the card.
        Icon(Icons.Default.BarChart, contentDescription = null, tint = Color.White)
        Spacer(Modifier.width(8.dp))
        Text(item, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
    }
}
