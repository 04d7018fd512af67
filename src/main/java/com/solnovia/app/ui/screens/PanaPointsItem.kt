/*
 * Renders a labelled amount entry as a lazy-list item: a caption, an 8 dp gap, a white bordered
 * card that hosts PanaPointsField, and an 18 dp gap below. The MutableState passed in is shared
 * with that field, which writes only empty or all-digit text into it. The caller reads the entered
 * points from that same state object.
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

/** The "Enter Points" labelled digits-only amount field. */
internal class PanaPointsItem(private val points: MutableState<String>) {
    @Suppress("unused")
    @Composable
    operator fun LazyItemScope.invoke() {
        Text(
            text = "Enter Points",
            color = Color(0xFF4A4D5E),
            fontSize = 13.sp,
            fontWeight = FontWeight.W600,
            letterSpacing = 0.3.sp
        )
        Spacer(Modifier.height(8.dp))
        // The shadow and the Surface use the same 12 dp rounded shape, so the shadow follows the
        // card's corners and border.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(elevation = 2.dp, shape = RoundedCornerShape(12.dp)),
            shape = RoundedCornerShape(12.dp),
            color = Color.White,
            border = BorderStroke(1.dp, Color(0xFFE2E4EC))
        ) {
            PanaPointsField(points)()
        }
        Spacer(Modifier.height(18.dp))
    }
}
