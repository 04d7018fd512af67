/*
 * Builds the Add Fund option through FundOptionCard; its trailing lambda passes the fixed route
 * "add_fund" to onNavigate.
 */
package com.solnovia.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.runtime.Composable

@Composable
fun AddFundItem(onNavigate: (String) -> Unit) = 
    FundOptionCard(Icons.Default.AddCircle, "Add Fund", "Add money to your wallet to play games") { onNavigate("add_fund") }
