/*
 * Draws a back-arrow icon in a fixed dark color with 6 dp padding, called as a composable through
 * the object's invoke operator.
 */
package com.example.matkaapp.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object WinningHistoryBackIcon {
   @Composable
   operator fun invoke() {
      // The auto-mirrored arrow flips direction in right-to-left layouts.
      Icon(
         Icons.AutoMirrored.Filled.ArrowBack,
         null,
         Modifier.padding(6.dp),
         Color(0xFF1A1D2E)
      )
   }
}
