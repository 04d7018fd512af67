/*
 * Builds the Withdraw Funds option through FundOptionCard; its trailing lambda passes the fixed
 * route string "withdraw_fund" to onNavigate.
 */
package com.solnovia.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoveToInbox
import androidx.compose.runtime.Composable

@Composable
fun WithdrawFundItem(onNavigate: (String) -> Unit) = 
    FundOptionCard(Icons.Default.MoveToInbox, "Withdraw Funds", "Withdraw your winnings to your bank account") { onNavigate("withdraw_fund") }
