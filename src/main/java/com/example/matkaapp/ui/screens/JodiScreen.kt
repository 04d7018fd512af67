/*
 * Shows the Jodi betting screen, where the user picks a session, enters a two-digit jodi and
 * points, collects bids in the view model's pending list and submits them all at once. Pending
 * bids, bidding state and wallet balance are all observed as state, so every change from the view
 * models recomposes the screen. The balance is fetched on entry and again after each successful
 * submission. A Success state shows a dialog, clears the inputs and the pending list, and
 * refreshes the balance, while an Error state shows its message in a toast. Submission is blocked
 * in the UI when the total points exceed the parsed wallet balance.
 */
package com.example.matkaapp.ui.screens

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
import com.solnovia.app.data.api.TranslationService
import com.solnovia.app.ui.components.BidAppBar
import com.solnovia.app.ui.components.BidSuccessDialog
import com.solnovia.app.viewmodel.BiddingState
import com.example.matkaapp.viewmodel.BiddingViewModel
import com.solnovia.app.viewmodel.WalletViewModel
import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontWeight
import com.solnovia.app.ui.screens.RightDigitPointsInput

@Composable
fun JodiScreen(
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
    val currentLang = TranslationService.LocalLanguage.current

    // A status of exactly "Open Session" offers OPEN and CLOSE, and any other status offers only
    // CLOSE.
    val availableSessions = remember(sessionStatus) {
        if (sessionStatus == "Open Session") listOf("OPEN", "CLOSE") else listOf("CLOSE")
    }
    // Keyed on availableSessions, so a change of session status resets the selection to the first
    // offered session.
    val selectedSessionState = remember(availableSessions) { mutableStateOf(availableSessions.firstOrNull() ?: "CLOSE") }
    val selectedSession by selectedSessionState
    // The state objects themselves are kept, so JodiScreenItemContent can read and write them
    // directly.
    val jodiDigitState = remember { mutableStateOf("") }
    var jodiDigit by jodiDigitState
    var points by remember { mutableStateOf("") }
    val dropdownExpandedState = remember { mutableStateOf(false) }
    val suggestionsExpandedState = remember { mutableStateOf(false) }
    
    // Standard Jodi Suggestions: 00 to 99
    val allJodiSuggestions = remember { (0..99).map { String.format("%02d", it) } }
    // This is a substring match, so "5" keeps 05, 15, 50 to 59 and so on, and an empty entry keeps
    // all 100 values.
    val filteredSuggestions = remember(jodiDigit) { allJodiSuggestions.filter { it.contains(jodiDigit) } }

    var showSuccessDialog by remember { mutableStateOf(false) }

    // The Unit key runs this once, when the screen enters composition, not on recomposition.
    LaunchedEffect(Unit) {
        walletViewModel.fetchWalletBalance(phoneNumber)
    }

    // Keyed on biddingState, so the block runs again only when the state value changes.
    LaunchedEffect(biddingState) {
        when (biddingState) {
            is BiddingState.Success -> {
                showSuccessDialog = true
                jodiDigit = ""
                points = ""
                // Clearing after success keeps submitted bids from being listed or submitted
                // again.
                viewModel.clearBids()
                walletViewModel.fetchWalletBalance(phoneNumber)
            }
            is BiddingState.Error -> {
                Toast.makeText(context, (biddingState as BiddingState.Error).message, Toast.LENGTH_SHORT).show()
            }
            else -> {}
        }
    }

    Scaffold(
        topBar = { BidAppBar(gameName, "JODI", walletBalance, onBack) },
        bottomBar = {
            if (pendingBids.isNotEmpty()) {
                // Unparseable points count as 0, and toInt truncates the sum, so 10.5 and 20
                // display as 30.
                val totalPoints = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }.toInt()
                BottomBidBar(
                    totalBids = pendingBids.size,
                    totalPoints = totalPoints,
                    isLoading = biddingState is BiddingState.Loading,
                    currentLang = currentLang
                ) {
                    // An unparseable balance becomes 0, so any positive total is then refused.
                    val balanceVal = walletBalance.toDoubleOrNull() ?: 0.0
                    val totalBidAmount = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }
                    
                    // The unrounded total is compared, so balance "100" with bids of 60 and 50
                    // gives 110 > 100 and shows the toast instead of submitting.
                    if (totalBidAmount > balanceVal) {
                        Toast.makeText(context, "Insufficient wallet balance. Required: ₹$totalBidAmount, Available: ₹$balanceVal", Toast.LENGTH_LONG).show()
                    } else {
                        viewModel.submitBids(phoneNumber, gameName) 
                    }
                }
            }
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.padding(padding).fillMaxSize().background(Color(0xFFF5F6FA)),
            contentPadding = PaddingValues(16.dp)
        ) {
            item {
                JodiScreenItemContent(
                    dropdownExpanded = dropdownExpandedState,
                    selectedSession = selectedSessionState,
                    availableSessions = availableSessions,
                    jodiDigit = jodiDigitState,
                    filteredSuggestions = filteredSuggestions,
                    suggestionsExpanded = suggestionsExpandedState
                )
            }
            item {
                RightDigitPointsInput(points, onPointsChange = { points = it })
            }
            item {
                BidButtonItem(context, viewModel, selectedSession, jodiDigit, points)
            }
            item {
                BidsTableHeader(currentLang)
            }

            // With no pending bids a placeholder row is shown; otherwise each row removes its bid
            // by its current list index.
            if (pendingBids.isEmpty()) {
                item { NoBidsPlaceholder(currentLang) }
            } else {
                itemsIndexed(pendingBids) { index, bid ->
                    BidRow(bid, currentLang) { viewModel.removeBid(index) }
                }
            }
        }
    }
    
    // The dialog sits outside the Scaffold, and dismissing it only clears the flag.
    if (showSuccessDialog) {
        BidSuccessDialog(onDismiss = { showSuccessDialog = false })
    }
}

/** ADD BID: adds the jodi when it is two digits and points were entered. */
@Composable
private fun BidButtonItem(context: Context, viewModel: BiddingViewModel, selectedSession: String, jodiDigit: String, points: String) {
    // The checks run in order, so a bad jodi is reported before missing points, and only input
    // passing both is added as a "Jodi" bid.
    Button(
        onClick = {
            when {
                // Rejects any entry that is not exactly two digit characters, so "7" or "a1" fail,
                // while "07" passes.
                jodiDigit.length != 2 || !jodiDigit.all { it.isDigit() } -> Toast.makeText(context, "Please enter a two-digit jodi (00-99)", Toast.LENGTH_SHORT).show()
                // Points are only checked for being empty here, not for being numeric.
                points.isEmpty() -> Toast.makeText(context, "Please enter points", Toast.LENGTH_SHORT).show()
                else -> viewModel.addBid(jodiDigit, points, selectedSession, "Jodi")
            }
        },
        modifier = Modifier.fillMaxWidth().height(50.dp),
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF1A237E))
    ) {
        Text("ADD BID", fontWeight = FontWeight.Bold)
    }
}
