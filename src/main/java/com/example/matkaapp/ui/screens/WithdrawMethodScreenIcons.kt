package com.example.matkaapp.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solnovia.app.ui.theme.primaryRed

/**
 * No contentDescription, so screen readers skip this icon.
 */
internal val withdrawMethodInfoIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Info,
        contentDescription = null,
        modifier = Modifier.padding(7.dp),
        tint = primaryRed
    )
}

internal val withdrawMethodBackChevron: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.ChevronLeft,
        contentDescription = null,
        modifier = Modifier.padding(6.dp),
        tint = Color.White
    )
}

/**
 * A 38dp rounded tile whose content is withdrawMethodBackChevron. Its 6dp padding leaves
 * 38 − 2×6 = 26dp for the chevron. The border is slightly more opaque than the fill, so the tile
 * edge stays visible.
 */
internal val withdrawMethodBackTile: @Composable () -> Unit = {
    Surface(
        modifier = Modifier.size(38.dp),
        shape = RoundedCornerShape(10.dp),
        color = Color.White.copy(alpha = 0.2f),
        border = BorderStroke(1.dp, Color.White.copy(alpha = 0.3f)),
        content = withdrawMethodBackChevron,
    )
}
