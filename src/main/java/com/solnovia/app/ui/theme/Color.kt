package com.solnovia.app.ui.theme

import androidx.compose.ui.graphics.Color

// Brand Colors
val PrimaryRed = Color(0xFF2B3597)
val PrimaryBlue = Color(0xFF2E5984)

// Backgrounds
val BgGrey = Color(0xFFF5F5F8)
val TextGrey = Color(0xFF6B6B8D)

// Error Colors
val ErrorRed = Color(0xFFD32F2F)

// Default Material 3 Colors
val Purple80 = Color(0xFFD0BCFF)
val PurpleGrey80 = Color(0xFFCCC2DC)
/**
 * Pink80 is the dark scheme's tertiary and Pink40 the light scheme's tertiary.
 */
val Pink80 = Color(0xFFEFB8C8)

val Purple40 = Color(0xFF6650a4)
val PurpleGrey40 = Color(0xFF625b71)
val Pink40 = Color(0xFF7D5260)

// The name most screens import (its own JVM name: PrimaryRed has getPrimaryRed)
@get:JvmName("getPrimaryRedColor")
val primaryRed = PrimaryRed
