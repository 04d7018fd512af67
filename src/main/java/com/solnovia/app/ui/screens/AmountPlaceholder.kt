/*
 * Renders the hint for an empty amount field, in the caller's grey at 60 percent alpha so it reads
 * fainter than typed text.
 */
package com.solnovia.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/** Placeholder of the empty amount field. */
internal class AmountPlaceholder(private val textGrey: Color) {
    @Composable
    operator fun invoke() {
        Text("Enter amount", color = textGrey.copy(0.6f), fontSize = 16.sp)
    }
}
