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
import com.example.matkaapp.data.api.TranslationService
import com.example.matkaapp.ui.components.BidAppBar
import com.example.matkaapp.ui.components.BidSuccessDialog
import com.example.matkaapp.viewmodel.BiddingState
import com.example.matkaapp.viewmodel.BiddingViewModel
import com.example.matkaapp.viewmodel.WalletViewModel

/**
 * Only the ten same-digit numbers are valid. The suggestion filter below matches against them by
 * substring.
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
    var panaDigit by remember { mutableStateOf("") }
    var points by remember { mutableStateOf("") }
    var dropdownExpanded by remember { mutableStateOf(false) }
    var suggestionsExpanded by remember { mutableStateOf(false) }

    // Recomputed only when panaDigit changes. Empty input contains-matches all ten entries, "1"
    // leaves only "111", and "12" leaves none.
    val filteredSuggestions = remember(panaDigit) {
        validTriplePanaNumbers.filter { it.contains(panaDigit) }
    }

    val pendingBids by viewModel.pendingBids.collectAsState()
    val biddingState by viewModel.biddingState.collectAsState()
    val balance by walletViewModel.balance.collectAsState()
    val context = LocalContext.current
    val lang = TranslationService.localLanguage.current

    val availableSessions = remember(sessionStatus) {
        // Only the exact status "Open Session" offers OPEN. Every other status leaves CLOSE as the
        // single choice.
        if (sessionStatus == "Open Session") listOf("OPEN", "CLOSE") else listOf("CLOSE")
    }
    // Keyed on availableSessions, so the selection resets to the first allowed session when the
    // status changes. Both lists are non-empty, so the "CLOSE" fallback is never reached.
    var selectedSession by remember(availableSessions) { mutableStateOf(availableSessions.firstOrNull() ?: "CLOSE") }

    var showSuccessDialog by remember { mutableStateOf(false) }

    // Runs once when the screen enters composition, so the app bar shows a fresh balance.
    LaunchedEffect(Unit) {
        walletViewModel.fetchWalletBalance(phoneNumber)
    }

    // Keyed on biddingState, so the toast or dialog fires once per state change rather than on
    // every recomposition.
    LaunchedEffect(biddingState) {
        if (biddingState is BiddingState.Success) {
            showSuccessDialog = true
            panaDigit = ""
            points = ""
            // After a successful submit the pending list is emptied and the balance reloaded to
            // reflect the deduction.
            viewModel.clearBids()
            walletViewModel.fetchWalletBalance(phoneNumber)
        } else if (biddingState is BiddingState.Error) {
            Toast.makeText(context, (biddingState as BiddingState.Error).message, Toast.LENGTH_SHORT).show()
        }
    }

    Scaffold(
        topBar = {
            BidAppBar(gameName, "TRIPLE PANA", balance, onBack)
        },
        bottomBar = {
            if (pendingBids.isNotEmpty()) {
                BottomBidBar(
                    count = pendingBids.size,
                    totalAmount = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }.toInt(),
                    isLoading = biddingState is BiddingState.Loading,
                    lang = lang,
                    onBidClick = {
                        val walletBal = balance.toDoubleOrNull() ?: 0.0
                        val totalBidAmount = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }
                        if (totalBidAmount > walletBal) {
                            Toast.makeText(context, "Insufficient wallet balance. Required: ₹$totalBidAmount, Available: ₹$walletBal", Toast.LENGTH_LONG).show()
                        } else {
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
                    SessionDropdown(
                        expanded = dropdownExpanded,
                        onExpandedChange = { dropdownExpanded = it },
                        sessionValue = selectedSession,
                        onSessionSelected = { selectedSession = it },
                        sessions = availableSessions,
                        suggestions = filteredSuggestions,
                        digitValue = panaDigit,
                        onDigitChange = { panaDigit = it },
                        suggestionsExpanded = suggestionsExpanded,
                        onSuggestionsExpandedChange = { suggestionsExpanded = it }
                    )
                }

                // Points input
                item {
                    PointsField(points, onPointsChange = { points = it })
                }

                // Add bid button
                item {
                    BidSubmitSection(context, viewModel, selectedSession, panaDigit, points)
                }

                item {
                    CurrencyNote(lang)
                }

                // A placeholder row keeps the list from ending blank when no bids are queued.
                if (pendingBids.isEmpty()) {
                    item {
                        NoBidsNote(lang = lang)
                    }
                } else {
                    itemsIndexed(pendingBids) { index, bid ->
                        PendingBidRow(index, bid, lang, viewModel)
                    }
                }
            }
        }
    )

    if (showSuccessDialog) {
        BidSuccessDialog({ showSuccessDialog = false })
    }
}
