/*
 * Shows a bottom bar summarising pending bids and, on tap, checks the bid total against the wallet
 * balance before asking the view model to submit. Nothing is shown while the bid list is empty.
 */
package com.example.matkaapp.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solnovia.app.viewmodel.BidEntry
import com.solnovia.app.viewmodel.BiddingState
import com.example.matkaapp.viewmodel.BiddingViewModel

/** Pending bids summary + submit. */
@Composable
internal fun HalfSangamBottomBarContent(
    currentLang: String,
    walletBalance: State<String>,
    pendingBids: State<List<BidEntry>>,
    context: Context,
    viewModel: BiddingViewModel,
    phoneNumber: String,
    gameName: String,
    biddingState: State<BiddingState>
) {
    if (pendingBids.value.isNotEmpty()) {
        val bidCount = pendingBids.value.size
        // Unparseable points count as zero and the sum is truncated, e.g. "10", "abc", "5.5" give
        // 15.5, shown as 15.
        val totalPoints = pendingBids.value.sumOf { it.points.toDoubleOrNull() ?: 0.0 }.toInt()
        val isLoading = biddingState.value is BiddingState.Loading

        BottomBidBar(
            bidCount,
            totalPoints,
            isLoading,
            currentLang,
            {
                // State holders are passed instead of their values, so the check reads wallet and
                // bids as they are at tap time.
                confirmBids(context, viewModel, phoneNumber, gameName, walletBalance, pendingBids)
            }
        )
    }
}

private fun confirmBids(
    context: Context,
    viewModel: BiddingViewModel,
    phoneNumber: String,
    gameName: String,
    walletBalance: State<String>,
    pendingBids: State<List<BidEntry>>
) {
    // A non-numeric balance reads as 0.0, so any positive total is refused.
    val currentWallet = walletBalance.value.toDoubleOrNull() ?: 0.0
    val totalBidAmount = pendingBids.value.sumOf { it.points.toDoubleOrNull() ?: 0.0 }

    // The comparison uses the untruncated total, and it is strict, so a total equal to the balance
    // is allowed through.
    if (totalBidAmount > currentWallet) {
        Toast.makeText(
            context,
            "Insufficient wallet balance. Required: ₹$totalBidAmount, Available: ₹$currentWallet",
            Toast.LENGTH_LONG
        ).show()
        return
    }

    // Only the phone number and game name are passed here, not the bids themselves.
    viewModel.submitBids(phoneNumber, gameName)
}
