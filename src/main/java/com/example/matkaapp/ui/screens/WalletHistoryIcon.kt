/*
 * Draws a decorative vector icon tinted with the given color, inset by 9 dp on each side within
 * the space the caller provides.
 */
package com.example.matkaapp.ui.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

@Composable
private fun WalletHistoryIcon(icon: ImageVector, color: Color) {
    // A null content description makes accessibility services skip the icon, and because
    // fillMaxSize comes after padding, the icon fills only the area left inside the inset.
    Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = Modifier
            .padding(9.dp)
            .fillMaxSize(),
        tint = color
    )
}
