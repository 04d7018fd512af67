/*
 * Shows a bid summary bar only while pending bids exist, and on submit checks the wallet balance
 * before asking the view model to send all pending bids. The wallet balance and each bid's points
 * are strings, parsed leniently, and any value that does not parse counts as 0.
 */
package com.example.matkaapp.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solnovia.app.viewmodel.BidEntry
import com.solnovia.app.viewmodel.BiddingState
import com.example.matkaapp.viewmodel.BiddingViewModel

class FullSangamBottomBarContent(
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
        if (pendingBids.value.isNotEmpty()) {
            val totalPairs = pendingBids.value.size

            // The total is truncated to Int for display. Bids of "10", "abc" and "5.5" give 15.5,
            // shown as 15.
            val totalPoints =
                pendingBids.value.sumOf { it.points.toDoubleOrNull() ?: 0.0 }.toInt()

            // The bar's loading flag is true while biddingState is Loading.
            BottomBidBar(
                totalPairs,
                totalPoints,
                biddingState.value is BiddingState.Loading,
                currentLang
            ) {
                checkAndSubmit()
            }
        }
    }

    // ================= CORE LOGIC =================
    private fun checkAndSubmit() {
        // An unparseable balance becomes 0, so any positive total is then refused.
        val balance = walletBalance.value.toDoubleOrNull() ?: 0.0

        val totalBidAmount = pendingBids.value.sumOf {
            it.points.toDoubleOrNull() ?: 0.0
        }

        // Only a strictly larger total is refused. With a balance of 100 and bids totalling 100,
        // the bids are submitted.
        if (totalBidAmount > balance) {
            Toast.makeText(
                context,
                "Insufficient wallet balance. Required: ₹$totalBidAmount, Available: ₹$balance",
                Toast.LENGTH_LONG
            ).show()
        } else {
            viewModel.submitBids(phoneNumber, gameName)
        }
    }
}
