/*
 * Shows a bid summary bar only while there are pending bids, with totals computed from their point
 * strings. On submit it checks the latest total against the parsed wallet balance, then either
 * shows a toast or asks the view model to submit. All inputs are read through Compose State
 * holders, so each click sees the current values.
 */
package com.example.matkaapp.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.solnovia.app.viewmodel.BidEntry
import com.solnovia.app.viewmodel.BiddingState
import com.example.matkaapp.viewmodel.BiddingViewModel

/**
 * Bottom bar content of the Left Digit screen.
 * Shows the bid count and total points while there are pending bids, and submits them
 * if the wallet balance covers the total.
 */
class LeftDigitBottomBarContent(
    private val currentLang: String,
    private val walletBalance: State<String>,
    private val pendingBids: State<List<BidEntry>>,
    private val context: Context,
    private val viewModel: BiddingViewModel,
    private val phoneNumber: String,
    private val gameName: String,
    private val biddingState: State<BiddingState>
) {
    @Composable
    operator fun invoke() {
        // An empty bid list renders nothing.
        if (pendingBids.value.isNotEmpty()) {
            // Points that fail to parse count as zero, so "10", "abc" and "5.5" sum to 15.5, which
            // toInt truncates to 15 for display.
            val totalAmount = pendingBids.value.sumOf { it.points.toDoubleOrNull() ?: 0.0 }.toInt()
            // The remembered lambda is keyed on the State holders rather than their values, and it
            // reads .value when clicked, so it never works from stale values.
            BottomBidBar(
                totalBids = pendingBids.value.size,
                totalPoints = totalAmount,
                isLoading = biddingState.value is BiddingState.Loading,
                currentLang = currentLang,
                onSubmit = remember(walletBalance, pendingBids, context, viewModel, phoneNumber, gameName) {
                    {
                        // An unparseable balance becomes 0.0, so any positive total is rejected.
                        val balance = walletBalance.value.toDoubleOrNull() ?: 0.0
                        // This total is recomputed untruncated, so the check compares 15.5 and not
                        // the displayed 15.
                        val currentTotal = pendingBids.value.sumOf { it.points.toDoubleOrNull() ?: 0.0 }
                        // A total exactly equal to the balance passes.
                        if (currentTotal > balance) {
                            Toast.makeText(
                                context,
                                "Insufficient wallet balance. Required: ₹$currentTotal, Available: ₹$balance",
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            // Every submission from this bar passes isDisawar = true.
                            viewModel.submitBids(phoneNumber, gameName, isDisawar = true)
                        }
                    }
                }
            )
        }
    }
}
