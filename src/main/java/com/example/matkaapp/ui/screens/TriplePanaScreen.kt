/*
 * Builds the screen for placing triple pana bids: the user picks a session, types a pana and
 * points, and adds bids to a pending list held by BiddingViewModel. The pending bids are then
 * submitted together from the bottom bar. Input state lives in remembered MutableState holders,
 * which are passed whole to child composables so they can write to them. Wallet balance comes from
 * WalletViewModel and is fetched on entry and again after a successful submit. An effect keyed on
 * biddingState shows a dialog and resets the form on success, or shows a toast on error.
 */
package com.example.matkaapp.ui.screens

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.layout.PaddingValues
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
import com.solnovia.app.ui.screens.PointsField

/**
 * These ten repeated-digit strings feed the suggestion filter and are also the only values ADD BID
 * accepts.
 */
val validTriplePanaNumbers = listOf("000", "111", "222", "333", "444", "555", "666", "777", "888", "999")

@Composable
fun TriplePanaScreen(
    gameName: String,
    sessionStatus: String,
    phoneNumber: String,
    viewModel: BiddingViewModel,
    walletViewModel: WalletViewModel,
    onBack: () -> Unit
) {
    // The holder is kept apart from the delegated var so that the same state object can be handed
    // to child composables that edit it.
    val panaDigitState = remember { mutableStateOf("") }
    var panaDigit by panaDigitState
    val pointsState = remember { mutableStateOf("") }
    var points by pointsState
    val dropdownExpandedState = remember { mutableStateOf(false) }
    val suggestionsExpandedState = remember { mutableStateOf(false) }

    // This is recomputed only when panaDigit changes. contains is a substring match, so "1" or
    // "11" both leave just "111", and an empty input keeps all ten.
    val filteredSuggestions = remember(panaDigit) {
        validTriplePanaNumbers.filter { it.contains(panaDigit) }
    }

    val pendingBids by viewModel.pendingBids.collectAsState()
    val biddingState by viewModel.biddingState.collectAsState()
    val balance by walletViewModel.balance.collectAsState()
    val context = LocalContext.current
    val lang = TranslationService.LocalLanguage.current

    // Both sessions are offered only when sessionStatus is exactly "Open Session"; any other value
    // offers CLOSE alone.
    val availableSessions = remember(sessionStatus) {
        if (sessionStatus == "Open Session") listOf("OPEN", "CLOSE") else listOf("CLOSE")
    }
    // Keying on availableSessions resets the selection to the first offered session whenever the
    // session status changes the list.
    val selectedSessionState = remember(availableSessions) { mutableStateOf(availableSessions.firstOrNull() ?: "CLOSE") }
    val selectedSession by selectedSessionState

    var showSuccessDialog by remember { mutableStateOf(false) }

    LaunchedEffect(Unit) {
        walletViewModel.fetchWalletBalance(phoneNumber)
    }

    // The effect reruns only when biddingState changes value. Success clears the inputs and
    // pending bids and refetches the balance, because submitting spends points.
    LaunchedEffect(biddingState) {
        if (biddingState is BiddingState.Success) {
            showSuccessDialog = true
            panaDigit = ""
            points = ""
            viewModel.clearBids()
            walletViewModel.fetchWalletBalance(phoneNumber)
        } else if (biddingState is BiddingState.Error) {
            // The explicit cast is needed because biddingState is a delegated property, which
            // Kotlin will not smart cast.
            Toast.makeText(context, (biddingState as BiddingState.Error).message, Toast.LENGTH_SHORT).show()
        }
    }

    Scaffold(
        topBar = {
            BidAppBar(gameName, "TRIPLE PANA", balance, onBack)
        },
        bottomBar = {
            if (pendingBids.isNotEmpty()) {
                // The bar appears only while bids are pending. Points are strings, and non-numeric
                // ones count as 0. The total is truncated for display, so "10.5" and "20" show 30.
                BottomBidBar(
                    totalBids = pendingBids.size,
                    totalPoints = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }.toInt(),
                    isLoading = biddingState is BiddingState.Loading,
                    currentLang = lang,
                    onSubmit = {
                        val walletBal = balance.toDoubleOrNull() ?: 0.0
                        val totalBidAmount = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }
                        if (totalBidAmount > walletBal) {
                            // An unparseable balance counts as 0, so any positive total is
                            // blocked. For example, bids of 50 and 60 give 110, which is more than
                            // a balance of "100", so this toast shows and nothing is sent.
                            Toast.makeText(context, "Insufficient wallet balance. Required: ₹$totalBidAmount, Available: ₹$walletBal", Toast.LENGTH_LONG).show()
                        } else {
                            // The outcome comes back through biddingState and is handled by the
                            // effect above.
                            viewModel.submitBids(phoneNumber, gameName)
                        }
                    }
                )
            }
        },
        content = { padding ->
            LazyColumn(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize()
                    .background(Color(0xFFF5F6FA)),
                contentPadding = PaddingValues(16.dp)
            ) {
                // Session dropdown and triple pana input
                item {
                    // The call returns something that is applied to this item's scope. It receives
                    // the state holders so it can change the session, pana and dropdown flags
                    // directly.
                    TriplePanaScreenItemContent(
                        dropdownExpanded = dropdownExpandedState,
                        selectedSession = selectedSessionState,
                        availableSessions = availableSessions,
                        filteredSuggestions = filteredSuggestions,
                        panaDigit = panaDigitState,
                        suggestionsExpanded = suggestionsExpandedState
                    )(this)
                }

                // Points input
                item {
                    PointsField(pointsState)
                }

                // Add bid button
                item {
                    // It gets plain values read during this composition, so a recomposition after
                    // each edit gives the button the current input.
                    BidSubmitSection(context, viewModel, selectedSession, panaDigit, points)
                }

                item {
                    BidsTableHeader(lang)
                }

                if (pendingBids.isEmpty()) {
                    item {
                        NoBidsPlaceholder(currentLang = lang)
                    }
                } else {
                    // Each row removes its bid by list index, which is the position in pendingBids
                    // at the time the row was composed.
                    itemsIndexed(pendingBids) { index, bid ->
                        BidRow(bid, lang) { viewModel.removeBid(index) }
                    }
                }
            }
        }
    )

    if (showSuccessDialog) {
        // Dismissing the dialog clears the flag; nothing else hides it.
        BidSuccessDialog({ showSuccessDialog = false })
    }
}

/** ADD BID: adds the pana when it is one of the valid triple panas and points were entered. */
@Composable
private fun BidSubmitSection(context: Context, viewModel: BiddingViewModel, selectedSession: String, panaDigit: String, points: String) {
    Button(
        onClick = {
            when {
                // The pana is checked first, so if both fields are wrong only the pana message
                // shows. Matching is exact, so a partial entry like "11" is rejected. Points are
                // checked only for emptiness, not for being numeric.
                panaDigit !in validTriplePanaNumbers -> Toast.makeText(context, "Please enter a valid Triple Pana", Toast.LENGTH_SHORT).show()
                points.isEmpty() -> Toast.makeText(context, "Please enter points", Toast.LENGTH_SHORT).show()
                else -> viewModel.addBid(panaDigit, points, selectedSession, "Triple Pana")
            }
        },
        modifier = Modifier.fillMaxWidth().height(50.dp).padding(vertical = 4.dp),
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF1A237E))
    ) {
        Text("ADD BID", fontWeight = FontWeight.Bold)
    }
}
