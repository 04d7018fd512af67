/*
 * A Compose screen for entering half sangam B bids. The user types a close pana, an open digit and
 * points into local text state, adds bids to the view model's pending list, and submits the whole
 * list at once. Pending bids, bidding state and wallet balance are collected from view model flows
 * and redraw the screen when they change. A success clears the inputs and the pending list, shows
 * a dialog and refetches the balance, while an error shows a toast.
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
fun HalfSangamBScreen(
    gameName: String,
    sessionStatus: String,
    phoneNumber: String,
    viewModel: BiddingViewModel,
    walletViewModel: WalletViewModel,
    onBack: () -> Unit
) {
    // The three inputs are handed to child composables as MutableState objects so those children
    // can read and write them; remember keeps them across recomposition but not after the screen
    // leaves composition.
    val closePana = remember { mutableStateOf("") }
    val openDigit = remember { mutableStateOf("") }
    val points = remember { mutableStateOf("") }
    
    val pendingBids by viewModel.pendingBids.collectAsState()
    val biddingState by viewModel.biddingState.collectAsState()
    val walletBalance by walletViewModel.balance.collectAsState()
    val context = LocalContext.current

    var showSuccessDialog by remember { mutableStateOf(false) }

    // Fetch latest balance when screen opens
    LaunchedEffect(Unit) {
        // The Unit key makes this fetch run once each time the screen enters composition, not on
        // every recomposition.
        walletViewModel.fetchWalletBalance(phoneNumber)
    }

    // Handle bidding state
    LaunchedEffect(biddingState) {
        // This effect reruns whenever biddingState changes to a different value, so each new
        // Success resets the form, clears the pending bids and refreshes the balance once.
        when (val state = biddingState) {
            is BiddingState.Success -> {
                showSuccessDialog = true
                closePana.value = ""
                openDigit.value = ""
                points.value = ""
                viewModel.clearBids()
                // Refresh wallet balance after successful bid placement
                walletViewModel.fetchWalletBalance(phoneNumber)
            }
            is BiddingState.Error -> {
                Toast.makeText(context, state.message, Toast.LENGTH_SHORT).show()
            }
            else -> {}
        }
    }

    Scaffold(
        topBar = {
            BidAppBar(
                gameName = gameName,
                subtitle = "HALF SANGAM B",
                balance = walletBalance,
                onBack = onBack
            )
        },
        bottomBar = {
            if (pendingBids.isNotEmpty()) {
                BottomBidBar(
                    totalBids = pendingBids.size,
                    totalPoints = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }.toInt(),
                    isLoading = biddingState is BiddingState.Loading,
                    onSubmit = { 
                        val currentBalance = walletBalance.toDoubleOrNull() ?: 0.0
                        val totalAmount = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }
                        
                        if (totalAmount > currentBalance) {
                            Toast.makeText(
                                context, 
                                "Insufficient wallet balance. Required: ₹$totalAmount, Available: ₹$currentBalance", 
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            viewModel.submitBids(phoneNumber, gameName)
                        }
                    }
                )
            }
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .background(Color(0xFFF5F6FA)),
            contentPadding = PaddingValues(16.dp)
        ) {
            item {
                ClosePanaSection(closePana = closePana, openDigit = openDigit)
            }

            item {
                HalfSangamBPointsItem(points = points)
            }

            item {
                HalfSangamBBidButtonItem(
                    context = context,
                    viewModel = viewModel,
                    closePana = closePana,
                    openDigit = openDigit,
                    points = points
                )
            }

            item {
                BidsTableHeader()
            }

            if (pendingBids.isEmpty()) {
                item {
                    NoBidsPlaceholder()
                }
            } else {
                // The index is the bid's position in the current pendingBids list, so each row
                // removes the bid it shows at that moment.
                itemsIndexed(pendingBids) { index, bid ->
                    BidRow(bid) { viewModel.removeBid(index) }
                }
            }
        }
    }

    // The dialog is drawn after the Scaffold so it overlays the screen, and the flag is reset only
    // through onDismiss.
    if (showSuccessDialog) {
        BidSuccessDialog(onDismiss = { showSuccessDialog = false })
    }
}
