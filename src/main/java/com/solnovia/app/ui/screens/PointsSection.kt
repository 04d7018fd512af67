/*
 * Lays out the points block inside a lazy list item: a small label, a gap, and then a white
 * rounded card with a light border and shadow. The card hosts PointsTextFieldContent, and trailing
 * spacing follows.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun LazyItemScope.PointsSection(
    points: MutableState<String>,
) {
    Text(
        text = "Enter Points",
        color = Color(0xFF4A4D5E),
        fontSize = 13.sp,
        fontWeight = FontWeight.W600,
        letterSpacing = 0.3.sp,
    )
    Spacer(Modifier.height(8.dp))
    // The shadow and the surface share a 12dp rounded shape, so the shadow follows the card
    // outline.
    Surface(
        modifier = Modifier.fillMaxWidth()
            .shadow(2.dp, RoundedCornerShape(12.dp)),
        shape = RoundedCornerShape(12.dp),
        color = Color.White,
        border = BorderStroke(1.dp, Color(0xFFE2E4EC)),
    ) {
        // The caller's MutableState is handed on as is, so this section keeps no copy of the
        // value.
        PointsTextFieldContent(points)
    }
    // The 18dp bottom gap separates this block from the next list content.
    Spacer(Modifier.height(18.dp))
}
