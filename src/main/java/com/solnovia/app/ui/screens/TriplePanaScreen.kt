/*
 * Builds the lists of valid three-digit panas and a Compose screen for placing Triple Pana bids.
 * The screen keeps the typed pana, the points and the menu flags in local state. The pending bid
 * list and the submit status come from BiddingViewModel, and the balance comes from
 * WalletViewModel, all as collected flows. A bid is checked on the screen, added through addBid
 * and shown in the pending list, where each row can be removed by its index. SUBMIT checks the
 * list and the balance before calling submitBids, and when the state turns to Success the screen
 * clears its inputs and the list, refetches the balance and shows a dialog.
 */
package com.solnovia.app.ui.screens

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.solnovia.app.ui.components.BidAppBar
import com.solnovia.app.ui.components.BidSuccessDialog
import com.solnovia.app.viewmodel.BiddingState
import com.solnovia.app.viewmodel.BiddingViewModel
import com.solnovia.app.viewmodel.WalletViewModel

// Triple Pana: 999, 777, 888, 666, 555, 444, 333, 222, 111, 000
val validTriplePanaNumbers = listOf("000", "111", "222", "333", "444", "555", "666", "777", "888", "999")

// Every pana writes its digits in rising order with 0 counted as ten, the highest: "128", "190",
// "550", "100". Each combination of three digits therefore stands once, e.g. "120" but not "012".
private val orderedPanas = "1234567890".let { d ->
    d.indices.flatMap { i -> (i until 10).flatMap { j -> (j until 10).map { k -> "${d[i]}${d[j]}${d[k]}" } } }
}

// Single Pana: three different digits (120 panas)
val validSinglePanaNumbers = orderedPanas.filter { it.toSet().size == 3 }

// Double Pana: exactly two equal digits (90 panas)
val validDoublePanaNumbers = orderedPanas.filter { it.toSet().size == 2 }

/**
 * Uses sessionStatus to decide which sessions can be chosen, and phoneNumber to fetch the balance
 * and to submit bids; onBack is only passed to the app bar.
 */
@Composable
fun TriplePanaScreen(
    gameName: String,
    sessionStatus: String,
    phoneNumber: String,
    viewModel: BiddingViewModel,
    walletViewModel: WalletViewModel,
    onBack: () -> Unit
) {
    // Raw text of the pana field. It becomes a bid only when it equals one of the ten triple panas
    // exactly, so partial or longer input stays here but cannot be added.
    var panaDigit by remember { mutableStateOf("") }
    var points by remember { mutableStateOf("") }
    var dropdownExpanded by remember { mutableStateOf(false) }
    // Controls the suggestion menu under the pana field, separate from dropdownExpanded, which
    // belongs to the session menu.
    var suggestionsExpanded by remember { mutableStateOf(false) }

    // Filter valid triple pana numbers as user types
    val filteredSuggestions = remember(panaDigit) {
        // Matches by substring and is recomputed only when panaDigit changes. Typing "1" or "11"
        // leaves only "111", while "12" matches nothing and the menu stays hidden. Empty text
        // matches all ten, but the menu is closed then because suggestionsExpanded is false.
        validTriplePanaNumbers.filter { it.contains(panaDigit) }
    }

    // The pending bids live in the view model, so this is the same list that submitBids and
    // removeBid work on, and it survives recomposition.
    val bidList by viewModel.pendingBids.collectAsState()
    val biddingState by viewModel.biddingState.collectAsState()
    val balance by walletViewModel.balance.collectAsState()
    val context = LocalContext.current

    // Only the exact status "Open Session" offers OPEN. Any other status, including an unknown
    // one, limits bidding to CLOSE.
    val availableSessions = remember(sessionStatus) {
        if (sessionStatus == "Open Session") listOf("OPEN", "CLOSE") else listOf("CLOSE")
    }

    // Keyed on availableSessions, so a change of session status resets the choice to the first
    // allowed session. The "CLOSE" fallback is never reached because both lists are non-empty.
    var selectedSession by remember(availableSessions) {
        mutableStateOf(availableSessions.firstOrNull() ?: "CLOSE")
    }

    var showSuccessDialog by remember { mutableStateOf(false) }

    // Runs once when the screen enters composition, so the app bar starts with a fetched balance.
    LaunchedEffect(Unit) {
        walletViewModel.fetchWalletBalance(phoneNumber)
    }

    // Restarts whenever biddingState changes, so each new Success or Error value is handled once;
    // any other state falls through both branches.
    LaunchedEffect(biddingState) {
        if (biddingState is BiddingState.Success) {
            showSuccessDialog = true
            panaDigit = ""
            points = ""
            // Clearing the pending list after a successful submit stops the same bids from being
            // sent again, and the balance is refetched to show the new amount.
            viewModel.clearBids()
            walletViewModel.fetchWalletBalance(phoneNumber)
        } else if (biddingState is BiddingState.Error) {
            // The explicit cast is needed because biddingState is a delegated property, which
            // Kotlin cannot smart cast after the is check.
            Toast.makeText(context, (biddingState as BiddingState.Error).message, Toast.LENGTH_SHORT).show()
        }
    }

    Scaffold(
        topBar = {
            BidAppBar(
                gameName = gameName,
                subtitle = "TRIPLE PANA",
                balance = balance,
                onBack = onBack
            )
        },
        bottomBar = {
            val totalPoints = bidList.sumOf { it.points.toIntOrNull() ?: 0 }
            Surface(shadowElevation = 8.dp) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Both counts come from bidList. Points text that does not parse as an integer
                    // adds 0, so bids "10" and "25" show Bids: 2 and Points: 35.
                    Column(modifier = Modifier.weight(1f)) {
                        Text("Bids: ${bidList.size}")
                        Text("Points: $totalPoints")
                    }
                    Button(
                        onClick = {
                            val available = balance.toDoubleOrNull() ?: 0.0
                            when {
                                bidList.isEmpty() ->
                                    Toast.makeText(context, "Please add at least one bid", Toast.LENGTH_SHORT).show()
                                // The Int total is compared with the Double balance, so a balance
                                // of "30.5" refuses a total of 35. A balance text that fails to
                                // parse counts as 0.0, so then any non-empty list with a positive
                                // total is refused.
                                totalPoints > available ->
                                    Toast.makeText(context, "Insufficient wallet balance", Toast.LENGTH_SHORT).show()
                                else -> viewModel.submitBids(phoneNumber, gameName)
                            }
                        },
                        enabled = biddingState !is BiddingState.Loading
                    ) {
                        // While Loading, the button is disabled and shows a spinner instead of its
                        // label, so the same list cannot be submitted again until the state
                        // changes.
                        if (biddingState is BiddingState.Loading) {
                            CircularProgressIndicator(modifier = Modifier.size(20.dp))
                        } else {
                            Text("SUBMIT")
                        }
                    }
                }
            }
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.padding(padding).fillMaxSize().background(Color(0xFFF5F6FA)),
            contentPadding = PaddingValues(16.dp)
        ) {
            // The session picker and the pana input share one list item, so the suggestions open
            // just below their field.
            item {
                Column {
                    Box {
                        OutlinedButton(
                            onClick = { dropdownExpanded = true },
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Text(selectedSession)
                        }
                        DropdownMenu(
                            expanded = dropdownExpanded,
                            onDismissRequest = { dropdownExpanded = false }
                        ) {
                            // With any status other than "Open Session", this menu offers only
                            // CLOSE.
                            availableSessions.forEach { session ->
                                DropdownMenuItem(
                                    text = { Text(session) },
                                    onClick = {
                                        selectedSession = session
                                        dropdownExpanded = false
                                    }
                                )
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(12.dp))
                    Box {
                        // Each edit reopens the suggestions while text is present and closes them
                        // when the field is cleared.
                        OutlinedTextField(
                            value = panaDigit,
                            onValueChange = { value ->
                                panaDigit = value
                                suggestionsExpanded = value.isNotEmpty()
                            },
                            label = { Text("Enter Triple Pana") },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth()
                        )
                        // Shown only after typing, and only while at least one triple pana
                        // contains the text. Picking an item replaces the field with the full pana
                        // and closes the menu.
                        DropdownMenu(
                            expanded = suggestionsExpanded && filteredSuggestions.isNotEmpty(),
                            onDismissRequest = { suggestionsExpanded = false }
                        ) {
                            filteredSuggestions.forEach { suggestion ->
                                DropdownMenuItem(
                                    text = { Text(suggestion) },
                                    onClick = {
                                        panaDigit = suggestion
                                        suggestionsExpanded = false
                                    }
                                )
                            }
                        }
                    }
                }
            }

            item {
                OutlinedTextField(
                    value = points,
                    onValueChange = { points = it },
                    label = { Text("Enter Points") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().padding(top = 12.dp)
                )
            }

            // The checks run in order, so an invalid pana is reported before invalid points.
            item {
                Button(
                    onClick = {
                        val pointsValue = points.toIntOrNull()
                        when {
                            panaDigit !in validTriplePanaNumbers ->
                                Toast.makeText(context, "Please enter a valid triple pana", Toast.LENGTH_SHORT).show()
                            // Points must parse as a positive Int, so "0", "-5", "abc" and an
                            // empty field are all refused.
                            pointsValue == null || pointsValue <= 0 ->
                                Toast.makeText(context, "Please enter valid points", Toast.LENGTH_SHORT).show()
                            else -> {
                                // Stores the raw points text rather than pointsValue, so "050"
                                // passes the check as 50 but is kept as "050". The selected
                                // session and the fixed label "Triple Pana" go with it. Only the
                                // two fields are reset afterwards, and the chosen session stays.
                                viewModel.addBid(panaDigit, points, selectedSession, "Triple Pana")
                                panaDigit = ""
                                points = ""
                            }
                        }
                    },
                    modifier = Modifier.fillMaxWidth().padding(top = 16.dp)
                ) {
                    Text("ADD BID")
                }
            }

            item {
                Text("Pending Bids", modifier = Modifier.padding(vertical = 12.dp))
            }

            // An empty list shows a single placeholder row instead of cards.
            if (bidList.isEmpty()) {
                item { Text("No bids added yet") }
            } else {
                itemsIndexed(bidList) { index, bid ->
                    Card(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(bid.digit, modifier = Modifier.weight(1f))
                            Text(bid.points.toString(), modifier = Modifier.weight(1f))
                            Text(bid.session, modifier = Modifier.weight(1f))
                            // Removes by position rather than by value, so two identical bids are
                            // removed one at a time.
                            IconButton(onClick = { viewModel.removeBid(index) }) {
                                Icon(Icons.Default.Delete, contentDescription = "Delete")
                            }
                        }
                    }
                }
            }
        }
    }

    // The dialog sits outside the Scaffold and is opened by the Success handler. Dismissing it
    // only hides it, because the inputs and bids were already cleared.
    if (showSuccessDialog) {
        BidSuccessDialog(onDismiss = { showSuccessDialog = false })
    }
}
