/*
 * Collects two-digit jodi bids with point amounts for a Disawar game, queues them in the bidding
 * view model, and submits the whole queue in one call. The typed digit and points live in local
 * Compose state until ADD BID hands them to the view model, whose pending-bid flow drives both the
 * list and the bottom-bar total. Submitting checks the total against the wallet balance flow, then
 * the bidding-state flow tells the screen how it went. On success the screen clears input and the
 * queue and re-fetches the balance. On error it shows a toast.
 */
package com.example.matkaapp.ui.screens

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.solnovia.app.data.api.TranslationService
import com.solnovia.app.ui.components.BidAppBar
import com.solnovia.app.ui.components.BidSuccessDialog
import com.solnovia.app.viewmodel.BiddingState
import com.solnovia.app.viewmodel.BiddingViewModel
import com.solnovia.app.viewmodel.WalletViewModel

@Composable
fun DisawarJodiScreen(
    gameName: String,
    phoneNumber: String,
    viewModel: BiddingViewModel,
    walletViewModel: WalletViewModel,
    onBack: () -> Unit
) {
    // Input States
    var digit by remember { mutableStateOf("") }
    // Points stay a string of digits with no length cap, so the amount is only parsed when the
    // total is summed.
    var points by remember { mutableStateOf("") }
    
    // Shared Bidding Logic
    val pendingBids by viewModel.pendingBids.collectAsState()
    val biddingState by viewModel.biddingState.collectAsState()
    val balance by walletViewModel.balance.collectAsState()
    val context = LocalContext.current
    val currentLang = TranslationService.LocalLanguage.current
    var showSuccessDialog by remember { mutableStateOf(false) }

    // The Unit key runs this once per entry into composition, loading the balance shown in the app
    // bar and used by the submit check.
    LaunchedEffect(Unit) {
        walletViewModel.fetchWalletBalance(phoneNumber)
    }

    // Keyed on biddingState, so this reacts only when the state value changes, not on every
    // recomposition.
    LaunchedEffect(biddingState) {
        when (biddingState) {
            is BiddingState.Success -> {
                showSuccessDialog = true
                digit = ""; points = ""
                viewModel.clearBids()
                // The balance is fetched again so the app bar and the next submit check see the
                // new amount.
                walletViewModel.fetchWalletBalance(phoneNumber)
            }
            is BiddingState.Error -> {
                // The explicit cast is needed because a delegated property cannot be smart-cast
                // inside the when branch.
                Toast.makeText(context, (biddingState as BiddingState.Error).message, Toast.LENGTH_SHORT).show()
            }
            else -> {}
        }
    }

    Scaffold(
        topBar = { 
            BidAppBar(gameName, "JODI (DISAWAR)", balance, onBack) 
        },
        bottomBar = {
            val totalPoints = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }.toInt()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The total sums each pending bid's points parsed as Double, counting unparsable
                // text as 0, then truncates to Int. For example, bids of "10" and "25" show 35.
                Text(if (currentLang == "hi") "कुल: $totalPoints" else "Total: $totalPoints")
                // The button is disabled when nothing is queued or a submission is loading, so it
                // cannot be pressed twice during one request.
                Button(
                    onClick = {
                        // Reject the submission when the bids exceed the wallet balance
                        if (totalPoints > (balance.toDoubleOrNull() ?: 0.0)) {
                            // A balance string that fails to parse counts as 0, so any positive
                            // total is rejected. For example, a balance of "30" with a total of 35
                            // shows this toast and nothing is sent.
                            Toast.makeText(context, "Insufficient balance", Toast.LENGTH_SHORT).show()
                        } else {
                            // Every pending bid goes in a single call with the Disawar flag set,
                            // and the result arrives through biddingState.
                            viewModel.submitBids(phoneNumber, gameName, isDisawar = true)
                        }
                    },
                    enabled = pendingBids.isNotEmpty() && biddingState !is BiddingState.Loading
                ) {
                    Text(if (currentLang == "hi") "जमा करें" else "Submit")
                }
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
                // An edit is kept only when it is at most two characters and all digits. Other
                // keystrokes are dropped, and clearing the field is allowed.
                OutlinedTextField(
                    value = digit,
                    onValueChange = { if (it.length <= 2 && it.all(Char::isDigit)) digit = it },
                    label = { Text("Jodi") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    modifier = Modifier.fillMaxWidth()
                )
            }

            item {
                OutlinedTextField(
                    value = points,
                    onValueChange = { if (it.all(Char::isDigit)) points = it },
                    label = { Text("Points") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    modifier = Modifier.fillMaxWidth()
                )
            }

            item {
                Button(
                    onClick = {
                        if (digit.length != 2 || points.isEmpty()) {
                            // A jodi must be exactly two digits, so "5" is rejected while "00" is
                            // accepted, and points must not be empty.
                            Toast.makeText(context, "Enter a valid jodi and points", Toast.LENGTH_SHORT).show()
                        } else {
                            // After queuing, both fields are reset so the next jodi can be typed
                            // straight away.
                            viewModel.addBid(digit, points, "", "Jodi")
                            digit = ""
                            points = ""
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp)
                ) {
                    Text("ADD BID")
                }
            }

            // List Header
            item {
                Text(
                    "Your Bids",
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(vertical = 8.dp)
                )
            }

            // A placeholder row stands in for an empty queue so the header never sits alone.
            if (pendingBids.isEmpty()) {
                item {
                    Text(if (currentLang == "hi") "कोई बोली नहीं" else "No bids added yet")
                }
            } else {
                itemsIndexed(pendingBids) { index, bid ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 4.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(bid.digit)
                        Text(bid.points)
                        // Removal is by position in the list as it was last composed.
                        IconButton(onClick = { viewModel.removeBid(index) }) {
                            Icon(Icons.Default.Delete, contentDescription = "Delete")
                        }
                    }
                }
            }
        }
    }
    
    // The dialog is drawn outside the Scaffold. It is opened by the success branch above, and
    // dismissing it only resets the flag.
    if (showSuccessDialog) {
        BidSuccessDialog(onDismiss = { showSuccessDialog = false })
    }
}
