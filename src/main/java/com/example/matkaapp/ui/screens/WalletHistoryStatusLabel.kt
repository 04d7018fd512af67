/*
 * Renders a small, bold, white status tag for a wallet history entry, taking its text from the
 * history type or from the entry's own status.
 */
package com.example.matkaapp.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp

import com.solnovia.app.viewmodel.WalletHistoryModel

@Composable
private fun WalletHistoryStatusLabel(historyType: String, tx: WalletHistoryModel) {
    // The match is case-sensitive: "deposit" always shows SUCCESS whatever tx.status holds, while
    // "Deposit" or any other type shows the uppercased status, so "pending" becomes "PENDING".
    val status = if (historyType == "deposit") "SUCCESS" else tx.status.uppercase()

    Text(
        text = status,
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
        color = Color.White,
        fontSize = 10.sp,
        fontWeight = FontWeight.W800
    )
}
