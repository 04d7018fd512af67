/*
 * Renders one bid's status as a small, extra-bold white label; the class keeps the bid it was
 * built with and draws the label each time it is invoked inside a composable.
 */
package com.example.matkaapp.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.viewmodel.BidHistoryModel

private class BidStatusTextContent(private val bid: BidHistoryModel) {
  @Composable
  operator fun invoke() {
    // uppercase() makes a new string on each recomposition, so the bid's stored status is never
    // changed.
    Text(text = bid.status.uppercase(), modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp), color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.ExtraBold)
  }
}
