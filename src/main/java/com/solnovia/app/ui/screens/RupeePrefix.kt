/*
 * Draws the rupee sign as a bold prefix in the given primary colour, with four dp of padding on
 * each side to separate it from the typed amount.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class RupeePrefix(private val primaryColor: Color) {
    @Composable
    operator fun invoke() {
        Text(
            "₹",
            Modifier.padding(horizontal = 4.dp),
            color = primaryColor,
            fontSize = 22.sp,
            fontWeight = FontWeight.ExtraBold
        )
    }
}
