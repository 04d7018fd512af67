/*
 * Draws a decorative status icon, tinted with the given color, that fills its parent's bounds.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

@Composable
internal fun BidCardStatusIcon(statusIcon: ImageVector, statusColor: Color) {
    Icon(
        imageVector = statusIcon,
        contentDescription = null,
        modifier = Modifier.padding(9.dp).fillMaxSize(),
        tint = statusColor
    )
}
