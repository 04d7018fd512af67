/*
 * Runs a bidding screen where the user picks a session, picks a half or full bracket, enters
 * points, and queues one bid per bracket number in BiddingViewModel. The queued bids are listed
 * and can be removed one by one, then submitted from a bottom bar. The view models' flows (pending
 * bids, bidding state, wallet balance) drive the UI, while remembered local states hold the
 * session, tab, points and dialog flag, and BidInputPanel changes them. When the bidding state
 * becomes Success the form resets, the bids are cleared, the balance is fetched again and a dialog
 * opens; Error shows a toast.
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solnovia.app.ui.components.BidAppBar
import com.solnovia.app.ui.components.BidSuccessDialog
import com.solnovia.app.viewmodel.BiddingState
import com.example.matkaapp.viewmodel.BiddingViewModel
import com.solnovia.app.viewmodel.WalletViewModel
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.KeyboardType

@Composable
fun RedBracketScreen(gameName: String, sessionStatus: String, phoneNumber: String, viewModel: BiddingViewModel, walletViewModel: WalletViewModel, onBack: () -> Unit) {
    val bids by viewModel.pendingBids.collectAsState()
    val state by viewModel.biddingState.collectAsState()
    val walletBal by walletViewModel.balance.collectAsState()

    val context = androidx.compose.ui.platform.LocalContext.current
    val lang = com.solnovia.app.data.api.TranslationService.LocalLanguage.current

    // Recomputed only when sessionStatus changes: the exact text "Open Session" offers OPEN and
    // CLOSE, and any other status offers only CLOSE.
    val availableSessions = remember(sessionStatus) {
        if (sessionStatus == "Open Session") listOf("OPEN", "CLOSE") else listOf("CLOSE")
    }
    // Keyed on the session list, so a status change resets the selection to its first entry. The
    // list above is never empty, so the "CLOSE" fallback is not reached.
    val selectedSession = remember(availableSessions) { mutableStateOf(availableSessions.firstOrNull() ?: "CLOSE") }
    
    // 0 means no bracket is chosen yet. BidInputPanel reads 1 as the half bracket and any other
    // nonzero value as the full one.
    val tabIndex = remember { mutableStateOf(0) }
    val points = remember { mutableStateOf("") }
    val dropdownExpanded = remember { mutableStateOf(false) }
    
    // Half red bracket numbers
    val halfRed = listOf("61", "72", "50", "05", "83", "94", "16", "27", "38", "49")
    
    // Full red bracket numbers - from 11 to 00
    val fullRed = listOf("11", "22", "33", "44", "55", "66", "77", "88", "99", "00")

    val successState = remember { mutableStateOf(false) }

    // The Unit key makes this fetch run once, when the screen enters composition.
    LaunchedEffect(Unit) { walletViewModel.fetchWalletBalance(phoneNumber) }
    // Runs again only when the state value changes, so a Success equal to the previous one does
    // not reset the form a second time.
    LaunchedEffect(state) {
        if (state is BiddingState.Success) {
            successState.value = true
            tabIndex.value = 0
            points.value = ""
            viewModel.clearBids()
            walletViewModel.fetchWalletBalance(phoneNumber)
        } else if (state is BiddingState.Error) {
            Toast.makeText(context, (state as BiddingState.Error).message, Toast.LENGTH_SHORT).show()
        }
    }

    Scaffold(topBar = { BidAppBar(gameName, "RED BRACKET", walletBal, onBack = onBack) },
        bottomBar = {
            if (bids.isNotEmpty()) {
                // Points that fail to parse count as 0, and the sum is truncated for display; for
                // example 10 plus 20.5 shows as 30.
                val count = bids.size; val total = bids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }.toInt()
                BottomBidBar(count, total, state is BiddingState.Loading, lang) {
                    // A balance that does not parse becomes 0, so any positive total then blocks
                    // submission with the toast instead of calling submitBids.
                    val currentBalance = walletBal.toDoubleOrNull() ?: 0.0
                    val totalBets = bids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }
                    
                    if (totalBets > currentBalance) {
                        Toast.makeText(context, "Insufficient wallet balance. Required: ₹$totalBets, Available: ₹$currentBalance", Toast.LENGTH_LONG).show()
                    } else {
                        viewModel.submitBids(phoneNumber, gameName)
                    }
                }
            }
        }
    ) { padding ->
        LazyColumn(Modifier.padding(padding).fillMaxSize().background(Color(0xFFF5F6FA)), contentPadding = PaddingValues(16.dp)) {
            item {
                // The call's result is invoked with the item scope as its argument.
                RedBracketSessionItem(dropdownExpanded, selectedSession, availableSessions)(this)
            }
            item {
                RedBracketTabsItem(tabIndex)
            }
            item {
                BidInputPanel(
                    context = context,
                    viewModel = viewModel,
                    selectedSession = selectedSession,
                    points = points,
                    halfRed = halfRed,
                    fullRed = fullRed,
                    tabIndex = tabIndex
                )
            }
            if (bids.isNotEmpty()) {
                item { BidsTableHeader(lang) }
                // removeBid receives the bid's position in the list as it was when this row was
                // composed.
                itemsIndexed(bids) { index, bid -> BidRow(bid, lang) { viewModel.removeBid(index) } }
            }
        }
    }
    // Dismissing the dialog only clears the local flag; the bids were already cleared when Success
    // arrived.
    if (successState.value) BidSuccessDialog({ successState.value = false })
}

/** Points field and Add: adds one bid per number of the chosen bracket (tab 1 half, 2 full). */
@Composable
private fun BidInputPanel(
    context: Context,
    viewModel: BiddingViewModel,
    selectedSession: MutableState<String>,
    points: MutableState<String>,
    halfRed: List<String>,
    fullRed: List<String>,
    tabIndex: MutableState<Int>
) {
    Row(Modifier.fillMaxWidth().padding(bottom = 24.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        TextField(
            value = points.value,
            onValueChange = { if (it.length <= 6) points.value = it },
            modifier = Modifier.weight(1f),
            placeholder = { Text("Enter points") },
            prefix = { Text("₹") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
        )
        Button(onClick = {
            when {
                // The tab is checked before the points. Points that do not parse count as 0 and
                // fail the minimum of 10. Otherwise one bid is added per number of the chosen
                // list, so 50 points on the half bracket adds ten bids worth 500 in total.
                tabIndex.value == 0 -> Toast.makeText(context, "Please select Half or Full", Toast.LENGTH_SHORT).show()
                (points.value.toIntOrNull() ?: 0) < 10 -> Toast.makeText(context, "Minimum points ₹10", Toast.LENGTH_SHORT).show()
                else -> {
                    (if (tabIndex.value == 1) halfRed else fullRed).forEach { viewModel.addBid(it, points.value, selectedSession.value, "Red Bracket") }
                    // Only the points are cleared; the tab and session stay selected for the next
                    // Add.
                    points.value = ""
                }
            }
        }) { Text("Add") }
    }
}
