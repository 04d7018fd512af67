/*
 * Draws the session row, with a coloured status dot and the session name grouped on the left and a
 * dropdown arrow on the right. It only reads the passed state and never writes it, so the row
 * redraws with whatever value the caller sets.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Box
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

/** Session selector row: a status dot, the session name and a dropdown arrow. */
@Composable
internal fun SessionStatusRow(selectedSession: MutableState<String>) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The inner row keeps the dot and name together, while SpaceBetween on the outer row
        // pushes the arrow to the far edge.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier.size(10.dp).background(
                    if (selectedSession.value == "OPEN") Color(0xFF4CAF50) else Color(0xFFFFA500),
                    CircleShape
                )
            )
            Spacer(Modifier.width(12.dp))
            Text(selectedSession.value, fontSize = 14.sp, fontWeight = FontWeight.W600, color = Color(0xFF1A1D2E))
        }
        // The null content description leaves the arrow unlabelled for accessibility services, and
        // the row attaches no click handling itself.
        Icon(Icons.Default.KeyboardArrowDown, null, Modifier.size(22.dp), tint = Color(0xFF8A8D9B))
    }
}
