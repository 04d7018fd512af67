/*
 * Shows withdrawal rules as a column of four RuleRow entries with dividers between them. The
 * minimum and maximum amounts come from the optional wallet map, falling back to fixed strings,
 * while the time window and active days are constant text.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.solnovia.app.ui.theme.primaryRed

// Withdrawal rules card body; limits come from the wallet data with fallbacks when absent.
@Composable
fun WalletRulesContent(walletData: Map<String, Any>?) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The elvis fallback covers both a null map and a missing key; any present value is shown
        // by its string form, so 500 renders as "₹500".
        val min = walletData?.get("min_withdraw") ?: "10"
        RuleRow(Icons.Default.ArrowDownward, Color(0xFF10B981), "Minimum Withdrawal", "₹$min")
        Divider(color = Color(0xFFE2E4EC))

        // Read separately from min, with the same fallback rule.
        val max = walletData?.get("max_withdraw") ?: "50000"
        RuleRow(Icons.Default.ArrowUpward, primaryRed, "Maximum Withdrawal", "₹$max")
        Divider(color = Color(0xFFE2E4EC))

        // These last two rows never read walletData.
        RuleRow(Icons.Default.AccessTime, Color(0xFFF59E0B), "Withdrawal Time", "8:00 AM – 11:00 PM")
        Divider(color = Color(0xFFE2E4EC))

        // Being last, this row gets no divider below it.
        RuleRow(Icons.Default.CalendarToday, Color(0xFF6366F1), "Active Days", "Monday to Friday")
    }
}
