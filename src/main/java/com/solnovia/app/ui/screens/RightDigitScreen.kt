/*
 * Builds a right-digit betting screen where the user enters a digit and points, adds them to a
 * pending list held by the BiddingViewModel, and submits the whole list at once. Pending bids,
 * bidding state and wallet balance are collected from the two view models as Compose state, so any
 * change in them recomposes the screen. The balance is fetched once on entry and again after each
 * successful submission. A bottom bar appears only while bids are pending and refuses submission
 * when their total exceeds the parsed balance. Success clears the inputs and pending bids and
 * shows a dialog, while an error shows a toast.
 */
package com.solnovia.app.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.solnovia.app.ui.components.BidAppBar
import com.solnovia.app.ui.components.BidSuccessDialog
import com.solnovia.app.viewmodel.BiddingState
import com.solnovia.app.viewmodel.BiddingViewModel
import com.solnovia.app.viewmodel.WalletViewModel

@Composable
fun RightDigitScreen(
    gameName: String,
    phoneNumber: String,
    viewModel: BiddingViewModel,
    walletViewModel: WalletViewModel,
    onBack: () -> Unit
) {
    // Digit and points stay raw text; the input rows and the add button all read them and write
    // them back through callbacks.
    var digit by remember { mutableStateOf("") }
    var points by remember { mutableStateOf("") }
    val pendingBids by viewModel.pendingBids.collectAsState()
    val biddingState by viewModel.biddingState.collectAsState()
    val walletBalance by walletViewModel.balance.collectAsState()
    val context = LocalContext.current
    var showSuccessDialog by remember { mutableStateOf(false) }

    // Keyed on Unit, so it runs once when the screen enters composition and not on each
    // recomposition.
    LaunchedEffect(Unit) {
        walletViewModel.fetchWalletBalance(phoneNumber)
    }

    // Restarts only when biddingState changes to a value unequal to the previous one.
    LaunchedEffect(biddingState) {
        when (biddingState) {
            is BiddingState.Success -> {
                showSuccessDialog = true
                digit = ""
                points = ""
                // Emptying the pending list also removes the bottom bar, since that bar is built
                // only for a non-empty list.
                viewModel.clearBids()
                walletViewModel.fetchWalletBalance(phoneNumber)
            }
            is BiddingState.Error -> {
                // The explicit cast is needed because a delegated property cannot be smart-cast.
                Toast.makeText(context, (biddingState as BiddingState.Error).message, Toast.LENGTH_SHORT).show()
            }
            else -> {}
        }
    }

    Scaffold(
        topBar = { BidAppBar(gameName, "RIGHT DIGIT", walletBalance, onBack) },
        bottomBar = {
            if (pendingBids.isNotEmpty()) {
                val totalBids = pendingBids.size
                // Unparseable points count as 0, and the sum is truncated: 10.5 and 20 give 30.5,
                // shown as 30.
                val totalPoints = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }.toInt()

                BottomBidBar(
                    totalBids = totalBids,
                    totalPoints = totalPoints,
                    isLoading = biddingState is BiddingState.Loading,
                    onSubmit = {
                        val balance = walletBalance.toDoubleOrNull() ?: 0.0
                        val totalAmount = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }
                        
                        // Bids are only submitted when the wallet can cover their total
                        if (totalAmount > balance) {
                            Toast.makeText(context, "Insufficient wallet balance. Required: ₹$totalAmount, Available: ₹$balance", Toast.LENGTH_LONG).show()
                            // Leaves only the onSubmit lambda, so submitBids is skipped.
                            return@BottomBidBar
                        }
                        
                        viewModel.submitBids(phoneNumber, gameName, true)
                    }
                )
            }
        }
    ) { padding ->
        LazyColumn(modifier = Modifier.padding(padding).fillMaxSize().background(Color(0xFFF5F6FA)), contentPadding = PaddingValues(16.dp)) {
            item { RightDigitInput(digit, onDigitChange = { digit = it }) }
            item { RightDigitPointsInput(points, onPointsChange = { points = it }) }

            item {
                RightDigitAddBidButton(
                    context,
                    viewModel,
                    digit,
                    points,
                    onDigitChange = { digit = it },
                    onPointsChange = { points = it }
                )
            }

            item { BidsTableHeader() }
            // The header is always shown, followed either by the placeholder or by one row per
            // pending bid.
            if (pendingBids.isEmpty()) {
                item { NoBidsPlaceholder() }
            } else {
                itemsIndexed(pendingBids) { index, bid ->
                    RightDigitBidItem(index, bid, viewModel)
                }
            }
        }
    }

    // Drawn after the Scaffold so it sits above the screen; dismissing it resets the flag.
    if (showSuccessDialog) {
        BidSuccessDialog(
            onDismiss = { showSuccessDialog = false }
        )
    }
}
