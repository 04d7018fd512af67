/*
 * Builds the Withdraw Method option through FundOptionCard; its trailing lambda passes the fixed
 * route string "withdraw_method" to onNavigate.
 */
package com.solnovia.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.runtime.Composable

@Composable
fun WithdrawMethodItem(onNavigate: (String) -> Unit) = 
    FundOptionCard(Icons.Default.AccountBalance, "Withdraw Method", "Manage your bank account and UPI details") { onNavigate("withdraw_method") }
