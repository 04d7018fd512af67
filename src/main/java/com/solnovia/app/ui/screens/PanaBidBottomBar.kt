/*
 * Shows a summary bar for the pending bids only while that list is non-empty. On submit, it
 * compares the total stake with the wallet balance. If the stake is higher it shows a toast;
 * otherwise it hands off to viewModel.submitBids.
 */
package com.solnovia.app.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solnovia.app.viewmodel.BidEntry
import com.solnovia.app.viewmodel.BiddingState
import com.solnovia.app.viewmodel.BiddingViewModel

class PanaBidBottomBar(
    private val walletBalance: State<String>,
    private val pendingBids: State<List<BidEntry>>,
    private val context: Context,
    private val viewModel: BiddingViewModel,
    private val phoneNumber: String,
    private val gameName: String,
    private val biddingState: State<BiddingState>
) {
    @Composable
    fun Content() {
        if (pendingBids.value.isNotEmpty()) {
            val totalBids = pendingBids.value.size
            // Points are strings: unparsable entries count as 0, and toInt truncates the sum, so
            // 10.5 and 20 display as 30.
            val totalPoints = pendingBids.value.sumOf { it.points.toDoubleOrNull() ?: 0.0 }.toInt()
            BottomBidBar(
                totalBids = totalBids,
                totalPoints = totalPoints,
                isLoading = biddingState.value is BiddingState.Loading,
                onSubmit = {
                    val walletBal = walletBalance.value.toDoubleOrNull() ?: 0.0
                    val totalBid = pendingBids.value.sumOf { it.points.toDoubleOrNull() ?: 0.0 }
                    if (totalBid > walletBal) {
                        // The sum is recomputed at click time without truncation. A missing or
                        // unparsable balance counts as 0, so any positive total is refused.
                        Toast.makeText(context, "Insufficient wallet balance. Required: ₹$totalBid, Available: ₹$walletBal", Toast.LENGTH_LONG).show()
                    } else {
                        viewModel.submitBids(phoneNumber, gameName)
                    }
                }
            )
        }
    }
}
