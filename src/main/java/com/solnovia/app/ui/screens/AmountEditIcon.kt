/*
 * Draws a small pencil icon in the given grey at half opacity, used as the trailing mark on the
 * amount field; its null description marks it as decorative for accessibility services.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class AmountEditIcon(private val textGrey: Color) {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Default.Edit,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = textGrey.copy(0.5f)
        )
    }
}
