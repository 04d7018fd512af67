package com.solnovia.app.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solnovia.app.viewmodel.BidEntry
import com.solnovia.app.viewmodel.BiddingState
import com.solnovia.app.viewmodel.BiddingViewModel

/** Bottom bar with bid summary and submit button. Shown when pendingBids is not empty. */
private class BottomBidBarContent(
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
        // Nothing is drawn while the list is empty, so the bar disappears once the pending bids
        // are cleared.
        if (pendingBids.value.isNotEmpty()) {
            val count = pendingBids.value.size
            // Points that do not parse count as 0, and toInt truncates the sum, e.g. "10.5" +
            // "abc" shows 10.
            val total = pendingBids.value.sumOf { it.points.toDoubleOrNull() ?: 0.0 }.toInt()
            BottomBidBar(
                bidCount = count,
                totalPoints = total,
                isLoading = biddingState.value is BiddingState.Loading,
                onPlaceBidClick = {
                    val walletBal = walletBalance.value.toDoubleOrNull() ?: 0.0
                    val totalBidAmount = pendingBids.value.sumOf { it.points.toDoubleOrNull() ?: 0.0 }
                    if (totalBidAmount > walletBal) {
                        // This check uses the untruncated sum, read again at click time. A balance
                        // that does not parse counts as 0, so any positive total is refused.
                        Toast.makeText(
                            context,
                            "Insufficient wallet balance. Required: ₹$totalBidAmount, Available: ₹$walletBal",
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        // Reached when the total is at most the balance; an equal amount passes.
                        viewModel.submitBids(phoneNumber, gameName)
                    }
                }
            )
        }
    }
}
