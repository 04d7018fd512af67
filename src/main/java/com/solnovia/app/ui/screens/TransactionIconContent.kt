/*
 * Draws one decorative icon tinted with a status colour, sized to fill whatever box its parent
 * gives it.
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
fun TransactionIconContent(icon: ImageVector, statusColor: Color) {
    // Padding comes before fillMaxSize, so the glyph fills the parent less 10dp on each side; in a
    // 48dp box it spans 28dp.
    Icon(imageVector = icon, contentDescription = null, modifier = Modifier.padding(10.dp).fillMaxSize(), tint = statusColor)
}
