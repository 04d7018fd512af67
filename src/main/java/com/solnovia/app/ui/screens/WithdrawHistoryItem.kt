/*
 * Builds the Withdraw History option through FundOptionCard; its trailing lambda passes the fixed
 * route string "withdraw_history" to onNavigate.
 */
package com.solnovia.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.runtime.Composable

@Composable
fun WithdrawHistoryItem(onNavigate: (String) -> Unit) = 
    FundOptionCard(Icons.Default.History, "Withdraw History", "Track your previous withdrawal requests") { onNavigate("withdraw_history") }
