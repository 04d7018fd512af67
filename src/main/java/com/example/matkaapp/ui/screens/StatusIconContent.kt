/*
 * Draws a status icon tinted with the given color, filling whatever space its parent gives it; the
 * null content description makes it decorative, so accessibility services skip it.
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

private class StatusIconContent(
  private val statusIcon: ImageVector,
  private val statusColor: Color,
) {
  @Composable
  operator fun invoke() {
    // Padding comes before fillMaxSize, so the icon fills only the area left inside the 9 dp
    // inset.
    Icon(imageVector = statusIcon, contentDescription = null, modifier = Modifier.padding(9.dp).fillMaxSize(), tint = statusColor)
  }
}
