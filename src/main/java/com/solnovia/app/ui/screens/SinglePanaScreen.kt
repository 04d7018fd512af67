/*
 * Builds the pana bidding screen. The caller supplies a game type, the list of accepted panas and
 * the composable that draws the session and pana inputs, while this code owns all input state.
 * Typed digits narrow the suggestions, and ADD BID validates the pana and points and appends the
 * bid to the view model's pending list, which the table below shows with a delete action per row.
 * When the view model's bidding state turns to success, the inputs and pending bids are cleared,
 * the balance is fetched again and a success dialog appears; an error state shows a toast instead.
 */
package com.solnovia.app.ui.screens

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solnovia.app.ui.components.BidAppBar
import com.solnovia.app.ui.components.BidSuccessDialog
import com.solnovia.app.viewmodel.BiddingState
import com.solnovia.app.viewmodel.BiddingViewModel
import com.solnovia.app.viewmodel.WalletViewModel

/** Single Pana bids: session, a pana of three different digits, points; the list is submitted at once. */
@Composable
fun SinglePanaScreen(
    gameName: String,
    sessionStatus: String,
    phoneNumber: String,
    viewModel: BiddingViewModel,
    walletViewModel: WalletViewModel,
    onBack: () -> Unit
) {
    PanaBidScreen(gameName, sessionStatus, phoneNumber, viewModel, walletViewModel, onBack, "Single Pana", validSinglePanaNumbers) {
            // The six parameters arrive in the order PanaBidScreen passes them in its first list
            // item and are forwarded unchanged.
            dropdownExpanded, selectedSession, availableSessions, filteredSuggestions, panaDigit, suggestionsExpanded ->
        SinglePanaItem(dropdownExpanded, selectedSession, availableSessions, filteredSuggestions, panaDigit, suggestionsExpanded)
    }
}

/**
 * The screen shared by Single and Double Pana: [panaInput] shows the session picker and the pana
 * field, whose suggestions are the valid panas containing the typed digits.
 */
@Composable
internal fun PanaBidScreen(
    gameName: String,
    sessionStatus: String,
    phoneNumber: String,
    viewModel: BiddingViewModel,
    walletViewModel: WalletViewModel,
    onBack: () -> Unit,
    gameType: String,
    validPanas: List<String>,
    panaInput: @Composable LazyItemScope.(
        MutableState<Boolean>, MutableState<String>, List<String>, List<String>, MutableState<String>, MutableState<Boolean>
    ) -> Unit
) {
    val context = LocalContext.current
    val pendingBids = viewModel.pendingBids.collectAsState()
    val biddingState = viewModel.biddingState.collectAsState()
    val walletBalance = walletViewModel.balance.collectAsState()

    // Only "Open Session" offers OPEN; any other status allows CLOSE bids only.
    val availableSessions = remember(sessionStatus) {
        if (sessionStatus == "Open Session") listOf("OPEN", "CLOSE") else listOf("CLOSE")
    }
    // Keyed on the session list, so a change of status resets the choice to its first entry, which
    // is OPEN for "Open Session".
    val selectedSession = remember(availableSessions) { mutableStateOf(availableSessions.first()) }
    val dropdownExpanded = remember { mutableStateOf(false) }
    val panaDigit = remember { mutableStateOf("") }
    val suggestionsExpanded = remember { mutableStateOf(false) }
    val points = remember { mutableStateOf("") }
    val showSuccessDialog = remember { mutableStateOf(false) }
    // Substring match, recomputed only when the typed text changes. Typed "12" keeps a pana such
    // as "123" or "412" but not "132", and an empty field keeps every pana.
    val filteredSuggestions = remember(panaDigit.value) { validPanas.filter { it.contains(panaDigit.value) } }

    // The Unit key means the balance is fetched once when the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        walletViewModel.fetchWalletBalance(phoneNumber)
    }

    // Runs again only when the collected state changes, so a state equal to the previous one shows
    // no second dialog or toast.
    LaunchedEffect(biddingState.value) {
        val state = biddingState.value
        if (state is BiddingState.Success) {
            showSuccessDialog.value = true
            panaDigit.value = ""
            points.value = ""
            // Emptying the pending list after success makes the table fall back to the
            // placeholder.
            viewModel.clearBids()
            walletViewModel.fetchWalletBalance(phoneNumber)
        } else if (state is BiddingState.Error) {
            Toast.makeText(context, state.message, Toast.LENGTH_SHORT).show()
        }
    }

    Scaffold(
        topBar = { BidAppBar(gameName, gameType.uppercase(), walletBalance.value, onBack) },
        bottomBar = {
            PanaBidBottomBar(
                walletBalance, pendingBids, context, viewModel, phoneNumber, gameName, biddingState
            ).Content()
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.padding(padding).fillMaxSize().background(Color(0xFFF5F6FA)),
            contentPadding = PaddingValues(16.dp)
        ) {
            item {
                panaInput(dropdownExpanded, selectedSession, availableSessions, filteredSuggestions, panaDigit, suggestionsExpanded)
            }
            item { with(PanaPointsItem(points)) { invoke() } }
            item {
                Button(
                    onClick = {
                        val pointsValue = points.value.toIntOrNull()
                        when {
                            // Only an exact member of the list passes, so a partial entry like
                            // "12" is rejected even while suggestions are showing. The message
                            // uses the lowercased game type, for example "single pana".
                            panaDigit.value !in validPanas ->
                                Toast.makeText(context, "Please enter a valid ${gameType.lowercase()}", Toast.LENGTH_SHORT).show()
                            // toIntOrNull turns empty, non-numeric and out-of-Int-range text into
                            // null, while "0" and "-5" parse but fail the positive check.
                            pointsValue == null || pointsValue <= 0 ->
                                Toast.makeText(context, "Please enter valid points", Toast.LENGTH_SHORT).show()
                            else -> {
                                // The session is kept, so several bids can be added for it.
                                viewModel.addBid(panaDigit.value, points.value, selectedSession.value, gameType)
                                // addBid has already received the raw points text, not
                                // pointsValue. The form is then cleared for the next bid.
                                panaDigit.value = ""
                                points.value = ""
                            }
                        }
                    },
                    modifier = Modifier.fillMaxWidth().height(50.dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF1A237E))
                ) {
                    Text("ADD BID", fontWeight = FontWeight.Bold)
                }
            }
            item { BidsTableHeader() }
            if (pendingBids.value.isEmpty()) {
                item { NoBidsPlaceholder() }
            } else {
                // The index is the row's position in the current list, so delete removes the bid
                // shown at that position.
                itemsIndexed(pendingBids.value) { index, bid ->
                    BidRow(bid = bid, onDelete = { viewModel.removeBid(index) })
                }
            }
        }
    }

    // Composed after the Scaffold so the dialog appears over the screen; dismissing it only hides
    // it.
    if (showSuccessDialog.value) {
        BidSuccessDialog(onDismiss = { showSuccessDialog.value = false })
    }
}
