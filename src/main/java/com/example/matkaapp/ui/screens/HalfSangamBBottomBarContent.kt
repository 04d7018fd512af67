/*
 * Shows the bottom bid bar for the Half Sangam B screen and guards submission with a wallet check.
 * The three State values are read through delegated properties, so each composition sees the
 * current balance, pending bids and bidding state. The bar's callback runs submitOrWarn, which
 * calls submitBids only when the points total fits the balance.
 */
package com.example.matkaapp.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import com.solnovia.app.viewmodel.BidEntry
import com.solnovia.app.viewmodel.BiddingState
import com.example.matkaapp.viewmodel.BiddingViewModel

/** Bottom bar of [HalfSangamBScreen]: the pending bids' count and points total, and submit. */
internal class HalfSangamBBottomBarContent(
    private val currentLang: String,
    private val walletBalanceState: State<String>,
    private val pendingBidsState: State<List<BidEntry>>,
    private val context: Context,
    private val viewModel: BiddingViewModel,
    private val phoneNumber: String,
    private val gameName: String,
    private val biddingStateState: State<BiddingState>
) {
    private val walletBalance by walletBalanceState
    private val pendingBids by pendingBidsState
    private val biddingState by biddingStateState

    private fun submitOrWarn() {
        // An unparsable balance or points value counts as 0.0. With balance "100" and bids "60"
        // and "50", the total 110.0 exceeds it and the toast shows; a total equal to the balance
        // is submitted.
        val walletBal = walletBalance.toDoubleOrNull() ?: 0.0
        val totalBid = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }
        if (totalBid > walletBal) {
            Toast.makeText(context, "Insufficient wallet balance. Required: ₹$totalBid, Available: ₹$walletBal", Toast.LENGTH_LONG).show()
            return
        }
        viewModel.submitBids(phoneNumber, gameName)
    }

    @Composable
    operator fun invoke() {
        // The bar is only shown while there are bids waiting to be submitted
        if (pendingBids.isNotEmpty()) {
            val size = pendingBids.size
            // The total is summed as a Double and then truncated, so points "10.5" and "10.7" sum
            // to 21.2 and the bar shows 21.
            val totalPoints = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }.toInt()
            // While the state is Loading, the bar receives isBusy = true.
            val isBusy = biddingState is BiddingState.Loading
            BottomBidBar(
                size,
                totalPoints,
                isBusy,
                currentLang
            ) { submitOrWarn() }
        }
    }
}
