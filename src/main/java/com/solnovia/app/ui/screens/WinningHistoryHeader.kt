/*
 * Builds the top bar of the winning history screen: a back button, a title with a subtitle, and a
 * trophy badge at the end. An instance captures the back callback and the Disawar flag, and
 * invoking it emits the composable row.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * onBack is handed straight to the icon button, and isDisawar only chooses the subtitle text.
 */
internal class WinningHistoryHeader(
    private val onBack    : () -> Unit,
    private val isDisawar : Boolean
) {

    @Composable
    operator fun invoke() {

        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 14.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The back button shows only an icon, so contentDescription gives screen readers a
            // label for it.
            IconButton(onClick = onBack, content = {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
            })
            Spacer(Modifier.width(12.dp))
            // weight(1f) makes the title column take all the width left after the button and
            // spacer. This pushes the badge to the far end even though the row is arranged from
            // the start.
            Column(
                Modifier.weight(1f),
                Arrangement.Top,
                Alignment.Start
            ) {
                Text(
                    text = "Winning History",
                    color = Color(0xFF1A1D2E),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W800,
                )
                Text(
                    text = if (isDisawar) "Gali Disawar" else "Your winning records",
                    color = Color.Gray,
                    fontSize = 11.sp,
                )
            }
            // Small badge next to the title
            Surface(
                shape = RoundedCornerShape(10.dp),
                color = Color(0xFFF0FFF4),
                border = BorderStroke(1.dp, WinGreen.copy(alpha = 0.2f)),
                content = {
                    Text(
                        text = "🏆",
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                        fontSize = 16.sp,
                    )
                }
            )
        }
    }
}
