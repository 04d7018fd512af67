/*
 * Builds the Compose screen where Disawar jodi bids are entered, listed and submitted. The digit
 * and points text lives in local remembered state, while the pending bid list, the bidding state
 * and the wallet balance are collected as flows from the two view models. The wallet is fetched
 * when the screen enters composition and again after a successful submit. The bottom bar exists
 * only while bids are pending, and it checks their total against the balance before it calls
 * submitBids.
 */
package com.solnovia.app.ui.screens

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
fun DisawarJodiScreen(
    gameName: String,
    phoneNumber: String,
    viewModel: BiddingViewModel,
    walletViewModel: WalletViewModel,
    onBack: () -> Unit
) {
    // Digit and points are held as raw strings with no parsing here, so text is handed as typed to
    // the input and add-button composables.
    var digit by remember { mutableStateOf("") }
    var points by remember { mutableStateOf("") }
    var showSuccessDialog by remember { mutableStateOf(false) }
    
    // Each collected value recomposes the screen when its flow emits, and pendingBids drives both
    // the bottom bar and the list of rows.
    val pendingBids by viewModel.pendingBids.collectAsState()
    val biddingState by viewModel.biddingState.collectAsState()
    val walletBalance by walletViewModel.balance.collectAsState()
    
    val context = LocalContext.current

    // Fetch wallet balance when screen loads
    LaunchedEffect(Unit) {
        // The key Unit never changes, so this fetch runs once each time the screen enters
        // composition.
        walletViewModel.fetchWalletBalance(phoneNumber)
    }

    // Monitor bidding state for success/error feedback
    LaunchedEffect(biddingState) {
        // The effect is keyed on biddingState, so this block reruns only when that value changes.
        // After clearBids the pending list is empty, which removes the bottom bar.
        when (biddingState) {
            is BiddingState.Success -> {
                showSuccessDialog = true
                // Clear the form inputs
                digit = ""
                points = ""
                // Clear pending bids from ViewModel
                viewModel.clearBids()
                // Refresh wallet balance
                walletViewModel.fetchWalletBalance(phoneNumber)
            }
            is BiddingState.Error -> {
                // biddingState is a delegated property, so Kotlin cannot smart cast it and the
                // explicit cast is needed.
                Toast.makeText(
                    context,
                    (biddingState as BiddingState.Error).message,
                    Toast.LENGTH_SHORT
                ).show()
            }
            else -> {}
        }
    }

    Scaffold(
        topBar = {
            BidAppBar(
                gameName = gameName,
                subtitle = "JODI (DISAWAR)",
                balance = walletBalance,
                onBack = onBack
            )
        },
        bottomBar = {
            if (pendingBids.isNotEmpty()) {
                val totalBids = pendingBids.size
                // Points that fail to parse count as 0.0, and toInt truncates the sum. For
                // example, bids of "10.5" and "abc" show a total of 10.
                val totalAmount = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }.toInt()
                BottomBidBar(
                    totalBids = totalBids,
                    totalPoints = totalAmount,
                    isLoading = biddingState is BiddingState.Loading,
                    onSubmit = {
                        // Check wallet balance before submitting
                        val balance = walletBalance.toDoubleOrNull() ?: 0.0
                        val bidAmount = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }
                        
                        if (bidAmount > balance) {
                            // The check is strictly greater than, so a total equal to the balance
                            // is allowed through. Balance text that fails to parse becomes 0.0, so
                            // any positive total is then rejected. For example, a balance of 40
                            // against bids of 30 and 20 shows Required 50.0, Available 40.0.
                            Toast.makeText(
                                context,
                                "Insufficient wallet balance. Required: ₹$bidAmount, Available: ₹$balance",
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            viewModel.submitBids(
                                phoneNumber,
                                gameName,
                                true
                            )
                        }
                    }
                )
            }
        }
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .background(Color(0xFFF5F6FA)),
            contentPadding = PaddingValues(16.dp)
        ) {
            item {
                DisawarJodiInput(digit = digit, onDigitChange = { digit = it })
            }
            
            item {
                DisawarPointsInput(points = points, onPointsChange = { points = it })
            }
            
            item {
                // The button shares the same digit and points state as the inputs above, so clearing
                // them on success clears every field.
                DisawarJodiAddBidButton(
                    context = context,
                    viewModel = viewModel,
                    digit = digit,
                    points = points,
                    onDigitChange = { digit = it },
                    onPointsChange = { points = it }
                )
            }
            
            item {
                BidInstructions()
            }
            
            // With no pending bids, a single placeholder item takes the place of the rows.
            if (pendingBids.isEmpty()) {
                item {
                    NoBidsPlaceholder()
                }
            } else {
                // Each onDelete captures its row's index from the current composition, so
                // removeBid receives the position in the list as it is shown.
                itemsIndexed(pendingBids) { index, bid ->
                    BidRow(
                        bid = bid,
                        onDelete = { viewModel.removeBid(index) }
                    )
                }
            }
        }
    }

    // Success dialog
    if (showSuccessDialog) {
        // Dismissing only resets the local flag, and biddingState is left unchanged here.
        BidSuccessDialog(
            onDismiss = { showSuccessDialog = false }
        )
    }
}
