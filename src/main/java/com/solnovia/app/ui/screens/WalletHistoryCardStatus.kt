/*
 * Produces the status pill's label as white, bold, 10 sp padded text. The historyType "deposit"
 * always reads SUCCESS, while every other type shows tx.status uppercased, so "failed" reads
 * FAILED.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.viewmodel.WalletHistoryModel

@Composable
internal fun WalletHistoryCardStatus(
    historyType: String,
    tx: WalletHistoryModel
) {
    Text(
        text = if (historyType == "deposit") "SUCCESS" else tx.status.uppercase(),
        color = androidx.compose.ui.graphics.Color.White,
        fontSize = 10.sp,
        fontWeight = FontWeight.W800,
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp)
    )
}
