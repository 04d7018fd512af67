/*
 * Draws one labelled value row: a rounded tile holding an icon in the given colour, then a small
 * grey title above the value in bold.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** One withdrawal rule: a tinted icon tile, the rule's name and its value. */
@Composable
fun RuleRow(icon: ImageVector, color: Color, title: String, value: String) {
    Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        // The tile uses the icon's colour at 12% alpha, so the full-colour icon stands out on a
        // pale wash of the same hue.
        Surface(Modifier.size(36.dp), shape = RoundedCornerShape(10.dp), color = color.copy(alpha = 0.12f)) {
            // 9dp padding on each side of the 36dp tile leaves 18dp for the icon; the description
            // is null because the title text carries the meaning.
            Icon(icon, contentDescription = null, modifier = Modifier.padding(9.dp), tint = color)
        }
        Spacer(Modifier.width(12.dp))
        Column {
            // The title sits above the value in smaller grey text, so the value reads as the main
            // content.
            Text(title, color = Color.Gray, fontSize = 12.sp, fontWeight = FontWeight.Medium)
            Text(value, color = Color(0xFF1A1D2E), fontSize = 14.sp, fontWeight = FontWeight.ExtraBold)
        }
    }
}
