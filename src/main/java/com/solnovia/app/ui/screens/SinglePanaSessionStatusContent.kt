/*
 * Draws one full-width row for the selected session: a status dot and the session text on the
 * left, and a down-arrow icon on the right. selectedSession.value is read during composition, so
 * the row recomposes whenever that state changes. This class only reads the state and never writes
 * it. The row has no click handling of its own.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class SinglePanaSessionStatusContent(
    private val selectedSession: MutableState<String>
) {
    @Composable
    fun Content() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The inner Row keeps the dot and text together, so SpaceBetween on the outer Row only
            // pushes the icon to the far end.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .size(10.dp)
                        .background(
                            if (selectedSession.value == "OPEN") Color(0xFF4CAF50) else Color(0xFFFFA500),
                            CircleShape
                        )
                )
                Spacer(modifier = Modifier.width(12.dp))
                // Shows the raw state value, with no mapping or formatting.
                Text(
                    selectedSession.value,
                    color = Color(0xFF1A1D2E),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W600
                )
            }
            // A null contentDescription makes accessibility services skip this icon.
            Icon(
                Icons.Default.KeyboardArrowDown,
                contentDescription = null,
                tint = Color(0xFF8A8D9B),
                modifier = Modifier.size(22.dp)
            )
        }
    }
}
