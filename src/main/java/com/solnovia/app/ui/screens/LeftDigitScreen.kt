/*
 * A Compose screen for placing left-digit bids: the user picks a digit and enters points, adds
 * them to a pending list held by BiddingViewModel, and submits the whole list at once. The entry
 * fields live in local state shared with child sections, while pending bids, bidding status and
 * wallet balance come from view-model flows. Submitting is blocked on the client when the summed
 * points exceed the parsed wallet balance. A Success state clears the inputs and the pending list,
 * refreshes the balance and opens a dialog, and an Error state shows a toast.
 */
package com.solnovia.app.ui.screens

import android.widget.Toast
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp
import com.solnovia.app.ui.components.BidAppBar
import com.solnovia.app.ui.components.BidSuccessDialog
import com.solnovia.app.viewmodel.BidEntry
import com.solnovia.app.viewmodel.BiddingState
import com.solnovia.app.viewmodel.BiddingViewModel
import com.solnovia.app.viewmodel.WalletViewModel

@Composable
fun LeftDigitScreen(
    gameName: String,
    phoneNumber: String,
    viewModel: BiddingViewModel,
    walletViewModel: WalletViewModel,
    onBack: () -> Unit
) {
    // The inputs are kept as MutableState objects so the child sections can read and write them
    // directly, while the delegated vars below let this function reset them after a successful
    // submission.
    val digitState = remember { mutableStateOf("") }
    val pointsState = remember { mutableStateOf("") }
    var digit by digitState
    var points by pointsState

    val pendingBids by viewModel.pendingBids.collectAsState()
    val biddingState by viewModel.biddingState.collectAsState()
    val walletBalance by walletViewModel.balance.collectAsState()
    val context = LocalContext.current

    // Track success for dialog
    var showSuccessDialog by remember { mutableStateOf(false) }

    // Fetch wallet balance when entering screen
    LaunchedEffect(Unit) {
        // A Unit key runs this only once per entry into composition, not on every recomposition.
        walletViewModel.fetchWalletBalance(phoneNumber)
    }

    // Handle Success or Error
    LaunchedEffect(biddingState) {
        // The effect is keyed on biddingState, so it reruns only when the state changes. A
        // repeated equal Success value does not reopen the dialog.
        if (biddingState is BiddingState.Success) {
            showSuccessDialog = true
            digit = ""
            points = ""
            viewModel.clearBids()
            // Refresh wallet after successful bid submission
            walletViewModel.fetchWalletBalance(phoneNumber)
        } else if (biddingState is BiddingState.Error) {
            // An explicit cast is required because a delegated property cannot be smart-cast.
            Toast.makeText(context, (biddingState as BiddingState.Error).message, Toast.LENGTH_SHORT).show()
        }
    }

    Scaffold(
        topBar = {
            BidAppBar(
                gameName = gameName,
                subtitle = "LEFT DIGIT",
                balance = walletBalance,
                onBack = onBack
            )
        },
        bottomBar = {
            if (pendingBids.isNotEmpty()) {
                // Points that fail to parse count as 0, and the total is truncated to an Int. For
                // example, "10", "abc" and "2.5" sum to 12.5 and display as 12.
                BottomBidBar(
                    totalBids = pendingBids.size,
                    totalPoints = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }.toInt(),
                    isLoading = biddingState is BiddingState.Loading,
                    onSubmit = {
                        // Validate wallet balance before submitting
                        val balance = walletBalance.toDoubleOrNull() ?: 0.0
                        val totalBidAmount = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }

                        if (totalBidAmount > balance) {
                            // The check uses the unrounded total. An unparseable balance becomes
                            // 0, which blocks any positive total. For example, a balance of "100"
                            // with bids of 60 and 50 gives 110 > 100, so the toast is shown.
                            Toast.makeText(
                                context,
                                "Insufficient wallet balance. Required: ₹${totalBidAmount}, Available: ₹${balance}",
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            // This is reached only when the summed points are no more than the
                            // parsed balance.
                            viewModel.submitBids(phoneNumber, gameName, isDisawar = true)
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
                DigitPadSection(selectedDigit = digitState)
            }

            item {
                PointsSection(points = pointsState)
            }

            item {
                LeftDigitAddBidButton(
                    context = context,
                    viewModel = viewModel,
                    digit = digitState,
                    points = pointsState
                )
            }

            item {
                BidsTableHeader()
            }

            if (pendingBids.isEmpty()) {
                item { NoBidsPlaceholder() }
            } else {
                // Removal is by position in the current list, so the index must match the list
                // this row was built from.
                itemsIndexed(pendingBids) { index, bid ->
                    BidRow(bid = bid, onDelete = { viewModel.removeBid(index) })
                }
            }
        }
    }

    // Show success dialog
    if (showSuccessDialog) {
        // The flag is cleared only through onDismiss, so the dialog stays open across
        // recompositions until the user dismisses it.
        BidSuccessDialog(
            onDismiss = { showSuccessDialog = false }
        )
    }
}
