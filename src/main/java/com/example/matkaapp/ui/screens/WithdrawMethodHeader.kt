/*
 * Draws the top bar of the withdrawal method screen: a back arrow followed by a two-line heading
 * and subtitle. The Row sets no background of its own, so the white text is drawn on whatever lies
 * behind it. The only behaviour is the back tap, which goes straight to the caller's onBack
 * callback.
 */
package com.example.matkaapp.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
private fun WithdrawMethodHeader(onBack: () -> Unit) {
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 14.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The tap handler is the caller's lambda itself, so this header holds no navigation state.
        IconButton(onClick = onBack) {
            // The auto-mirrored arrow flips to point right in right-to-left layouts, so it keeps
            // pointing toward the start edge.
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = "Back", tint = Color.White)
        }
        Spacer(modifier = Modifier.width(12.dp))
        Column {
            Text(
                text = "Withdrawal Method",
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.W800
            )
            // The subtitle uses white at 70% alpha so it reads as secondary to the heading.
            Text(
                text = "Manage Payment Methods",
                color = Color.White.copy(alpha = 0.7f),
                fontSize = 11.sp
            )
        }
    }
}
