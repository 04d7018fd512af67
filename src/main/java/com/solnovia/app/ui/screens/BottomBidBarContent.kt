/*
 * Shows a bottom summary bar for pending bids and, on submit, checks their summed points against
 * the wallet balance before asking the view model to submit. Nothing renders while the pending
 * list is empty, and the bar's loading flag follows the bidding state.
 */
package com.solnovia.app.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.solnovia.app.viewmodel.BidEntry
import com.solnovia.app.viewmodel.BiddingState
import com.solnovia.app.viewmodel.BiddingViewModel

/** Bottom bar with bid summary and submit button. Shown when pendingBids is not empty. */
@Composable
internal fun BottomBidBarContent(walletBalance: State<String>, pendingBids: State<List<BidEntry>>, context: Context, viewModel: BiddingViewModel, phoneNumber: String, gameName: String, biddingState: State<BiddingState>) {
    if (pendingBids.value.isNotEmpty()) {
        val bidCount = pendingBids.value.size
        // Points that fail to parse count as zero, and the sum is truncated for display: "10.5"
        // and "20.7" sum to 31.2 and show as 31.
        val totalPoints = pendingBids.value.sumOf { it.points.toDoubleOrNull() ?: 0.0 }.toInt()

        BottomBidBar(
            totalBids = bidCount,
            totalPoints = totalPoints,
            isLoading = biddingState.value is BiddingState.Loading,
            onSubmit = remember(walletBalance, pendingBids, context, viewModel, phoneNumber, gameName) {
                {
                    // An unparseable balance becomes 0, so any positive total then fails the
                    // check.
                    val currentBalance = walletBalance.value.toDoubleOrNull() ?: 0.0
                    val totalBidAmount = pendingBids.value.sumOf { it.points.toDoubleOrNull() ?: 0.0 }

                    // An equal total passes: 100 points against a balance of 100 submits.
                    if (totalBidAmount > currentBalance) {
                        Toast.makeText(context, "Insufficient wallet balance. Required: ₹$totalBidAmount, Available: ₹$currentBalance", Toast.LENGTH_LONG).show()
                    } else {
                        viewModel.submitBids(phoneNumber, gameName)
                    }
                }
            }
        )
    }
}
