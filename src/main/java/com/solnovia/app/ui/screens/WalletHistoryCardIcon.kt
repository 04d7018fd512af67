/*
 * Draws a history entry's icon tinted with its status colour, inset 9 dp inside its parent box;
 * with no content description it stays out of accessibility announcements.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun WalletHistoryCardIcon(
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    statusColor: androidx.compose.ui.graphics.Color
) {
    Icon(
        icon,
        null,
        Modifier
            .padding(9.dp)
            .fillMaxSize(),
        tint = statusColor
    )
}
