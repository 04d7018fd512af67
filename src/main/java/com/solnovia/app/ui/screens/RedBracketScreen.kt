/*
 * Renders a screen for queuing bids into a BiddingViewModel and submitting them once their total
 * fits the wallet balance. Queued bids and submit status come from the view model's pendingBids
 * and biddingState flows, and the balance comes from WalletViewModel. The session, tab, points and
 * dropdown values live in remembered MutableState holders, which the item composables get and
 * change directly. A Success state seen through biddingState resets those inputs, clears the
 * queued bids and reloads the balance; an Error state shows a toast.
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
fun RedBracketScreen(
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
    
    // Only the exact string "Open Session" offers both OPEN and CLOSE; any other status leaves
    // only CLOSE.
    val availableSessions = remember(sessionStatus) {
        if (sessionStatus == "Open Session") listOf("OPEN", "CLOSE") else listOf("CLOSE")
    }
    
    // Keyed on availableSessions, so a status change resets the choice to the first allowed
    // session; the "CLOSE" fallback is only for an empty list, which the code above never builds.
    val selectedSession = remember(availableSessions) { mutableStateOf(availableSessions.firstOrNull() ?: "CLOSE") }
    val selectedTab = remember { mutableStateOf(0) }
    val points = remember { mutableStateOf("") }
    
    val dropdownExpanded = remember { mutableStateOf(false) }
    
    // Both lists are handed to RedBracketInputItem together with selectedTab, which decides
    // between them there.
    val halfRedBracket = listOf("61", "72", "50", "05", "83", "94", "16", "27", "38", "49")
    val fullRedBracket = listOf("11", "22", "33", "44", "55", "66", "77", "88", "99", "00")
    
    // Listen for backend response
    var showSuccessDialog by remember { mutableStateOf(false) }

    // Keyed on Unit, so the balance loads once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        walletViewModel.fetchWalletBalance(phoneNumber)
    }

    // Runs again only when biddingState changes to a new value. On Success it clears the bracket
    // choice and the points, drops the pending bids and reloads the balance.
    LaunchedEffect(biddingState) {
        when (val state = biddingState) {
            is BiddingState.Success -> {
                showSuccessDialog = true
                selectedTab.value = 0
                points.value = ""
                viewModel.clearBids()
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
                subtitle = "RED BRACKET",
                balance = walletBalance,
                onBack = onBack
            )
        },
        bottomBar = {
            if (pendingBids.isNotEmpty()) {
                // Points that fail to parse count as zero, and the sum is cut toward zero for
                // display: bids of "10.5" and "20" total 30.5, shown as 30.
                val totalPts = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }.toInt()
                BottomBidBar(
                    totalBids = pendingBids.size,
                    totalPoints = totalPts,
                    isLoading = biddingState is BiddingState.Loading,
                    onSubmit = { 
                        val balance = walletBalance.toDoubleOrNull() ?: 0.0
                        val totalBidAmount = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }
                        
                        if (totalBidAmount > balance) {
                            Toast.makeText(context, "Insufficient wallet balance. Required: ₹$totalBidAmount, Available: ₹$balance", Toast.LENGTH_LONG).show()
                        } else {
                            // The outcome comes back through biddingState and is handled by the
                            // effect above.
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
                SessionPickerItem(dropdownExpanded, selectedSession, availableSessions)
            }
            
            item {
                // RedBracketTabsItem returns something callable, which is then invoked with the
                // item scope as its argument.
                RedBracketTabsItem(selectedTab)(this)
            }

            item {
                RedBracketInputItem(
                    context = context,
                    viewModel = viewModel,
                    selectedSession = selectedSession,
                    points = points,
                    halfRedBracket = halfRedBracket,
                    fullRedBracket = fullRedBracket,
                    selectedTab = selectedTab
                )(this)
            }

            if (pendingBids.isNotEmpty()) {
                item {
                    BidsTableHeader()
                }
                // The removal lambda captures the row index from this composition, so it refers to
                // the bid's position in the list as currently displayed.
                itemsIndexed(pendingBids) { index, bid ->
                    BidRow(bid) { viewModel.removeBid(index) }
                }
            }
        }
    }

    // The dialog stays up until dismissed, whatever biddingState does afterwards.
    if (showSuccessDialog) {
        BidSuccessDialog(
            onDismiss = { showSuccessDialog = false }
        )
    }
}
