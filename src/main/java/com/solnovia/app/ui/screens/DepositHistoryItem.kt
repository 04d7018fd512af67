/*
 * Builds the Deposit History option through FundOptionCard; its trailing lambda passes the fixed
 * route string "deposit_history" to onNavigate.
 */
package com.solnovia.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.runtime.Composable

@Composable
fun DepositHistoryItem(onNavigate: (String) -> Unit) = 
    FundOptionCard(Icons.Default.History, "Deposit History", "View all your successful wallet recharges") { onNavigate("deposit_history") }
