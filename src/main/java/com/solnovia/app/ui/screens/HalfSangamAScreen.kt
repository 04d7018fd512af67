/*
 * Builds a screen for entering Half Sangam A bids, each an open pana paired with a close digit and
 * a point amount, and for submitting them against the user's wallet. Typed values live in local
 * Compose state and are checked when ADD BID is pressed, then passed to BiddingViewModel. Its
 * pendingBids flow drives both the list of bid rows and the bottom summary bar. Submission first
 * compares the summed points with the wallet balance from WalletViewModel, and the resulting
 * biddingState is watched to show a success dialog or an error toast.
 */
package com.solnovia.app.ui.screens

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.ui.components.BidAppBar
import com.solnovia.app.ui.components.BidSuccessDialog
import com.solnovia.app.viewmodel.BidEntry
import com.solnovia.app.viewmodel.BiddingState
import com.solnovia.app.viewmodel.BiddingViewModel
import com.solnovia.app.viewmodel.WalletViewModel

/**
 * The ADD BID check accepts an open pana only if its exact text appears in this combined
 * collection, so an entry with a trailing space is rejected.
 */
val allPanaNumbers = validSinglePanaNumbers + validDoublePanaNumbers + validTriplePanaNumbers

@Composable
fun HalfSangamAScreen(
    gameName: String,
    sessionStatus: String,
    phoneNumber: String,
    viewModel: BiddingViewModel,
    walletViewModel: WalletViewModel,
    onBack: () -> Unit
) {
    // The inputs are kept as raw strings in remembered state, so they survive recomposition and
    // are parsed only when validated.
    var openPana by remember { mutableStateOf("") }
    var closeDigit by remember { mutableStateOf("") }
    var points by remember { mutableStateOf("") }

    // Each collected flow recomposes the screen when it changes. walletBalance is a string and is
    // parsed only at submit time.
    val pendingBids by viewModel.pendingBids.collectAsState()
    val biddingState by viewModel.biddingState.collectAsState()
    val walletBalance by walletViewModel.balance.collectAsState()
    val context = LocalContext.current
    var showSuccessDialog by remember { mutableStateOf(false) }

    // Keyed on Unit, so the balance is fetched once when the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        walletViewModel.fetchWalletBalance(phoneNumber)
    }

    // Runs again each time biddingState changes. Only Success and Error react, and other states
    // such as Loading fall through to Unit.
    LaunchedEffect(biddingState) {
        when (val state = biddingState) {
            is BiddingState.Success -> {
                showSuccessDialog = true
                openPana = ""
                closeDigit = ""
                points = ""
                // Clearing the pending bids also removes the bottom bar, which exists only while
                // bids are pending. The balance is fetched again so the app bar reflects it after
                // submission.
                viewModel.clearBids()
                walletViewModel.fetchWalletBalance(phoneNumber)
            }
            is BiddingState.Error -> Toast.makeText(context, state.message, Toast.LENGTH_SHORT).show()
            else -> Unit
        }
    }

    Scaffold(
        topBar = {
            BidAppBar(
                gameName = gameName,
                subtitle = "HALF SANGAM A",
                balance = walletBalance,
                onBack = onBack
            )
        },
        bottomBar = {
            if (pendingBids.isNotEmpty()) {
                // Points are parsed as decimals, with unparsable values counted as zero, and the
                // sum is then truncated for display: bids "10" and "25.5" give 35.5, shown as 35.
                val totalPoints = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }.toInt()
                BottomBidBar(
                    totalBids = pendingBids.size,
                    totalPoints = totalPoints,
                    isLoading = biddingState is BiddingState.Loading,
                    onSubmit = {
                        val balance = walletBalance.toDoubleOrNull() ?: 0.0
                        val totalBidAmount = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }
                        if (totalBidAmount > balance) {
                            // The check uses the untruncated sum. A balance that fails to parse
                            // counts as 0.0, so any positive total is refused. With balance "100"
                            // and bids of 60 and 50, 110 > 100 shows this message, while a total
                            // of exactly 100 passes.
                            Toast.makeText(
                                context,
                                "Insufficient wallet balance. Required: ₹$totalBidAmount, Available: ₹$balance",
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            // The outcome of the submission arrives through biddingState and is
                            // handled by the effect above.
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
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    OutlinedTextField(
                        value = openPana,
                        onValueChange = { openPana = it },
                        label = { Text("Open Pana") },
                        singleLine = true,
                        modifier = Modifier.weight(1f)
                    )
                    OutlinedTextField(
                        value = closeDigit,
                        onValueChange = { closeDigit = it },
                        label = { Text("Close Digit") },
                        singleLine = true,
                        modifier = Modifier.weight(1f)
                    )
                }
            }
            item {
                OutlinedTextField(
                    value = points,
                    onValueChange = { points = it },
                    label = { Text("Points") },
                    singleLine = true,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp)
                )
            }
            item {
                Button(
                    onClick = {
                        if (openPana.isEmpty() || closeDigit.isEmpty() || points.isEmpty()) {
                            Toast.makeText(context, "Please fill all fields", Toast.LENGTH_SHORT).show()
                        } else if (openPana !in allPanaNumbers || closeDigit.length != 1 || !closeDigit[0].isDigit() || (points.toIntOrNull() ?: 0) <= 0) {
                            Toast.makeText(context, "Enter a valid pana, close digit and points", Toast.LENGTH_SHORT).show()
                        } else {
                            // The pana and digit are joined with a hyphen, so "123" and "4" become
                            // "123-4", which HalfSangamBidRow splits apart again.
                            viewModel.addBid("$openPana-$closeDigit", points, "Open", "Half Sangam A")
                            // The inputs are cleared only after the bid is handed to the view
                            // model, so a failed check keeps what was typed.
                            openPana = ""
                            closeDigit = ""
                            points = ""
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 12.dp)
                ) {
                    Text("ADD BID")
                }
            }
            item {
                Text(
                    text = "Your Bids",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(vertical = 8.dp)
                )
            }

            if (pendingBids.isEmpty()) {
                item {
                    Text(
                        text = "No bids added yet",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 16.dp),
                        textAlign = TextAlign.Center
                    )
                }
            } else {
                // The index passed to removeBid is the bid's position in the list at the time this
                // row was composed.
                itemsIndexed(pendingBids) { index, bid ->
                    HalfSangamBidRow(bid = bid, onDelete = { viewModel.removeBid(index) })
                }
            }
        }
    }

    // The dialog is drawn outside the Scaffold whenever the success effect sets the flag.
    // Dismissing it only resets the flag and leaves the already cleared inputs and bids as they
    // are.
    if (showSuccessDialog) {
        BidSuccessDialog {
            showSuccessDialog = false
        }
    }
}

/**
 * Draws one pending bid as pana, close digit and points columns in 3:2:2 width proportions,
 * followed by a delete button that calls onDelete.
 */
@Composable
fun HalfSangamBidRow(bid: BidEntry, onDelete: () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = Color.White,
        border = BorderStroke(1.dp, Color(0xFFE2E4EC))
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Digit is stored as "<open pana>-<close digit>"
            val parts = bid.digit.split("-")
            // getOrNull keeps a digit without a hyphen from throwing: "123" splits to a single
            // part, so the close digit column stays blank.
            Text(text = parts.getOrNull(0) ?: "", modifier = Modifier.weight(3f), fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Text(text = parts.getOrNull(1) ?: "", modifier = Modifier.weight(2f), fontSize = 15.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            Text(text = "₹${bid.points}", modifier = Modifier.weight(2f), fontSize = 14.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
            IconButton(onClick = onDelete, modifier = Modifier.size(32.dp)) {
                Icon(imageVector = Icons.Default.Delete, contentDescription = "Delete")
            }
        }
    }
}
