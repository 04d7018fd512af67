/*
 * Shows a bid's status as a small, extra-bold, white upper-case label.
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
import com.solnovia.app.viewmodel.BidHistoryModel

@Composable
internal fun BidCardStatusText(bid: BidHistoryModel) {
    Text(
        text = bid.status.uppercase(),
        color = Color.White,
        fontSize = 11.sp,
        fontWeight = FontWeight.W800,
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp)
    )
}
