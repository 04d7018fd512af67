package com.example.matkaapp.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.matkaapp.ui.theme.primaryRed

/**
 * Fixed 18dp size and half-transparent gray keep this edit glyph visually secondary. A null
 * contentDescription makes screen readers skip it.
 */
internal val lambda5: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Edit,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
        tint = Color.Gray.copy(alpha = 0.5f)
    )
}

/**
 * The 9dp padding, shared with the two icons below, insets each glyph on every side within
 * whatever box the caller gives it.
 */
internal val lambda6: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Info,
        contentDescription = null,
        modifier = Modifier.padding(9.dp),
        tint = primaryRed
    )
}

internal val lambda7: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.AccessTime,
        contentDescription = null,
        modifier = Modifier.padding(9.dp),
        tint = Color(0xFFF59E0B) // Amber
    )
}

internal val lambda8: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Call,
        contentDescription = null,
        modifier = Modifier.padding(9.dp),
        tint = Color(0xFF25D366) // Green
    )
}
