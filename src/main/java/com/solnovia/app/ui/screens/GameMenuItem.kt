package com.solnovia.app.ui.screens

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Data class for game menu items
 */
data class GameMenuItem(
    val title: String,
    val color: Color,
    val icon: ImageVector,
    val translationKey: String
)
