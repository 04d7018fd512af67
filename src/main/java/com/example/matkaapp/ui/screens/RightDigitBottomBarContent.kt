/*
 * Shows a bid summary bar only while bids are pending and, on confirm, checks their total against
 * the wallet balance before asking the view model to submit. The class is itself a composable
 * function, reading its State values on each invoke so the bar follows changes.
 */
package com.example.matkaapp.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solnovia.app.viewmodel.BidEntry
import com.solnovia.app.viewmodel.BiddingState
import com.example.matkaapp.viewmodel.BiddingViewModel

// Bottom bar of the right digit screen: shows the bid summary and submits pending bids
class RightDigitBottomBarContent(
    private val currentLang: String,
    private val walletBalance: State<String>,
    private val pendingBids: State<List<BidEntry>>,
    private val context: Context,
    private val viewModel: BiddingViewModel,
    private val phoneNumber: String,
    private val gameName: String,
    private val biddingState: State<BiddingState>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (pendingBids.value.isNotEmpty()) {
            BottomBidBar(
                pendingBids.value.size,
                pendingBids.value.sumOf { it.points.toDoubleOrNull() ?: 0.0 }.toInt(),
                biddingState.value is BiddingState.Loading,
                currentLang,
                {
                    // An unparsable balance counts as 0.0, so any positive total is refused.
                    val balance = walletBalance.value.toDoubleOrNull() ?: 0.0
                    // The sum is recomputed at click time as a Double rather than reusing the
                    // truncated display value.
                    val totalAmount = pendingBids.value.sumOf { it.points.toDoubleOrNull() ?: 0.0 }
                    if (totalAmount > balance) {
                        Toast.makeText(context, "Insufficient wallet balance. Required: ₹$totalAmount, Available: ₹$balance", Toast.LENGTH_LONG).show()
                    } else {
                        viewModel.submitBids(phoneNumber, gameName, true)
                    }
                }
            )
        }
    }
}
