/*
 * Shows a bottom bid bar only while bids are pending, with their count and total points, and
 * guards submission against the wallet balance before calling the view model. The state holders
 * are read during composition and again inside the submit callback, so the check uses the values
 * current at tap time.
 */
package com.example.matkaapp.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solnovia.app.viewmodel.BidEntry
import com.solnovia.app.viewmodel.BiddingState
import com.example.matkaapp.viewmodel.BiddingViewModel

class DisawarJodiBottomBarContent(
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
        // With an empty list nothing is composed, so the bar disappears.
        if (pendingBids.value.isNotEmpty()) {
            val playCount = pendingBids.value.size
            // Unparsable points count as 0 and the sum is truncated, so "10.5" and "abc" display
            // 10.
            val totalPoints = pendingBids.value.sumOf { it.points.toDoubleOrNull() ?: 0.0 }.toInt()

            BottomBidBar(
                totalBids = playCount,
                totalPoints = totalPoints,
                isLoading = biddingState.value is BiddingState.Loading,
                currentLang = currentLang,
                onSubmit = {
                    val balance = walletBalance.value.toDoubleOrNull() ?: 0.0
                    val totalBidAmount = pendingBids.value.sumOf { it.points.toDoubleOrNull() ?: 0.0 }

                    if (totalBidAmount > balance) {
                        // An unparsable balance becomes 0, so any positive total lands here.
                        Toast.makeText(context, "Insufficient wallet balance. Required: ₹$totalBidAmount, Available: ₹$balance", Toast.LENGTH_LONG).show()
                    } else {
                        // Submission only runs when the total fits the balance.
                        viewModel.submitBids(phoneNumber, gameName, true)
                    }
                }
            )
        }
    }
}
