/*
 * Composable bidding screen for the odd/even game, wired to two view models: bids, submission
 * state and wallet balance are collected from them, and the screen recomposes on each change. The
 * session picker, tab row and input row are handed the screen's MutableState holders, so they read
 * and write the selection, the points text and the dropdown flag directly. Submitting from the
 * bottom bar first compares the summed bid points with the wallet balance and only then asks the
 * bidding view model to submit. A LaunchedEffect watches the bidding state to show the success
 * dialog, reset inputs and refresh the balance, or to toast an error message. TabDetailButton
 * draws one selectable tab card.
 */
package com.solnovia.app.ui.screens

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.ui.components.BidAppBar
import com.solnovia.app.ui.components.BidSuccessDialog
import com.solnovia.app.ui.theme.PrimaryRed
import com.solnovia.app.viewmodel.BiddingState
import com.solnovia.app.viewmodel.BiddingViewModel
import com.solnovia.app.viewmodel.WalletViewModel

/**
 * Odd & Even game bidding screen.
 * Layout: Session dropdown + ODD/EVEN tabs + bid input + pending bids.
 */
@Composable
fun OddEvenScreen(
    gameName: String,
    sessionStatus: String,
    phoneNumber: String,
    viewModel: BiddingViewModel,
    walletViewModel: WalletViewModel,
    onBack: () -> Unit
) {
    val pendingBids by viewModel.pendingBids.collectAsState()
    val biddingState by viewModel.biddingState.collectAsState()
    val walletBalance by walletViewModel.balance.collectAsState()
    val context = LocalContext.current

    // Determine available sessions based on game status
    val availableSessions = remember(sessionStatus) {
        // Only the exact status "Open Session" offers both sessions; any other status, including
        // an empty string, offers CLOSE alone.
        if (sessionStatus == "Open Session") listOf("OPEN", "CLOSE") else listOf("CLOSE")
    }
    // Keyed on availableSessions, so a status change recreates the holder and the selection falls
    // back to the first session offered.
    val selectedSession = remember(availableSessions) { 
        mutableStateOf(availableSessions.firstOrNull() ?: "CLOSE") 
    }

    // Kept across recompositions and reset to 0 after a successful submission, along with the
    // points text.
    val selectedTab = remember { mutableStateOf(0) }
    val points = remember { mutableStateOf("") }
    val dropdownExpanded = remember { mutableStateOf(false) }
    
    // Grid for Odd (1, 3, 5, 7, 9)
    val oddNumbers = listOf("1", "3", "5", "7", "9")
    // Grid for Even (2, 4, 6, 8, 0)
    val evenNumbers = listOf("2", "4", "6", "8", "0")

    var showSuccessDialog by remember { mutableStateOf(false) }

    // The Unit key runs this fetch once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        walletViewModel.fetchWalletBalance(phoneNumber)
    }

    // React to bid submission results
    LaunchedEffect(biddingState) {
        // This reruns only when the collected state changes, so Success or Error is handled once
        // per emitted value.
        when (biddingState) {
            is BiddingState.Success -> {
                showSuccessDialog = true
                selectedTab.value = 0
                points.value = ""
                viewModel.clearBids()
                // Refresh wallet balance after bid placement
                walletViewModel.fetchWalletBalance(phoneNumber)
            }
            is BiddingState.Error -> {
                // The explicit cast is required because biddingState is a delegated property,
                // which Kotlin will not smart-cast.
                Toast.makeText(context, (biddingState as BiddingState.Error).message, Toast.LENGTH_SHORT).show()
            }
            else -> {}
        }
    }

    Scaffold(
        topBar = {
            BidAppBar(
                gameName = gameName,
                subtitle = "ODD EVEN",
                balance = walletBalance,
                onBack = onBack
            )
        },
        bottomBar = {
            if (pendingBids.isNotEmpty()) {
                // Points are parsed as Double, non-numeric entries count as 0, and the sum is
                // truncated only for display: bids "10.5" and "20" show 30 here.
                BottomBidBar(
                    totalBids = pendingBids.size,
                    totalPoints = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }.toInt(),
                    isLoading = biddingState is BiddingState.Loading,
                    onSubmit = { 
                        val balance = walletBalance.toDoubleOrNull() ?: 0.0
                        val totalBidPoints = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }
                        if (totalBidPoints > balance) {
                            // The check uses the untruncated sum, and an unparsable balance counts
                            // as 0. With a balance of "25", bids 10.5 + 20 = 30.5 exceed it and
                            // land here.
                            Toast.makeText(context, "Insufficient wallet balance. Required: ₹$totalBidPoints, Available: ₹$balance", Toast.LENGTH_LONG).show()
                        } else {
                            // Reached when the total equals or is below the balance, so a total
                            // exactly equal to the balance is submitted.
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
            // Session Dropdown
            item {
                SessionPickerItem(
                    dropdownExpanded = dropdownExpanded,
                    selectedSession = selectedSession,
                    availableSessions = availableSessions
                )
            }

            // Tab selection: ODD / EVEN
            item {
                OddEvenTabsRow(
                    selectedTab = selectedTab
                )
            }

            // Bid Input Section
            item {
                OddEvenInputRow(
                    context = context,
                    viewModel = viewModel,
                    selectedSession = selectedSession,
                    points = points,
                    oddNumbers = oddNumbers,
                    evenNumbers = evenNumbers,
                    selectedTab = selectedTab
                )
            }


            // Pending Bids
            if (pendingBids.isNotEmpty()) {
                item {
                    BidsTableHeader()
                }

                // The index is the bid's position in the current pendingBids list, which removeBid
                // receives when the row asks to be removed.
                itemsIndexed(pendingBids) { index, bid ->
                    BidRow(bid) { viewModel.removeBid(index) }
                }
            }
        }
    }

    // Drawn outside the Scaffold, so the dialog layers over the whole screen until dismissal
    // clears the flag.
    if (showSuccessDialog) {
        BidSuccessDialog(onDismiss = { showSuccessDialog = false })
    }
}

/**
 * Fixed 60dp tall tab card whose width and placement come from the caller's modifier. Selection
 * switches the fill, border, shadow and text colours together.
 */
@Composable
fun TabDetailButton(
    title: String,
    subtitle: String,
    isSelected: Boolean,
    modifier: Modifier,
    onClick: () -> Unit
) {
    Surface(
        modifier = modifier
            .height(60.dp)
            .clickable { onClick() },
        shape = RoundedCornerShape(10.dp),
        color = if (isSelected) PrimaryRed else Color.White,
        shadowElevation = if (isSelected) 4.dp else 0.dp,
        border = androidx.compose.foundation.BorderStroke(1.dp, if (isSelected) PrimaryRed else Color(0xFFE2E4EC))
    ) {
        // The title and subtitle are centred both ways inside the card, with a 2dp gap between
        // them.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = title,
                color = if (isSelected) Color.White else Color.Gray,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(2.dp))
            Text(
                text = subtitle,
                color = if (isSelected) Color.White.copy(alpha = 0.7f) else Color.Gray,
                fontSize = 11.sp
            )
        }
    }
}
