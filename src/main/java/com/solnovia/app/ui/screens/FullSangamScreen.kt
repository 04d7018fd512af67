/*
 * Builds a Full Sangam betting screen where the user types an open pana, a close pana and a points
 * amount, adds them as pending bids in BiddingViewModel, then submits the list once the wallet
 * balance covers it. FullSangamScreen holds the three input strings as remembered state and passes
 * them to private row composables, which filter keystrokes and call back to update them. Pending
 * bids, bidding state and balance are collected from the two view models. Each change of bidding
 * state either opens the success dialog, resets the inputs and refreshes the balance, or shows an
 * error toast.
 */
package com.solnovia.app.ui.screens

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LocalTextStyle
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.ui.components.BidAppBar
import com.solnovia.app.ui.components.BidSuccessDialog
import com.solnovia.app.ui.theme.PrimaryRed
import com.solnovia.app.ui.theme.Purple40
import com.solnovia.app.viewmodel.BiddingState
import com.solnovia.app.viewmodel.BiddingViewModel
import com.solnovia.app.viewmodel.WalletViewModel

@Composable
fun FullSangamScreen(
    gameName: String,
    sessionStatus: String,
    phoneNumber: String,
    viewModel: BiddingViewModel,
    walletViewModel: WalletViewModel,
    onBack: () -> Unit
) {
    // Input fields stay plain strings and are never parsed here; validity is checked only when a
    // bid is added.
    var openPana by remember { mutableStateOf("") }
    var closePana by remember { mutableStateOf("") }
    var points by remember { mutableStateOf("") }
    
    // These StateFlows recompose the screen on every emission, so the bottom bar, list and app bar
    // always show the view models' current values.
    val pendingBids by viewModel.pendingBids.collectAsState()
    val state by viewModel.biddingState.collectAsState()
    val walletBalance by walletViewModel.balance.collectAsState()
    val context = LocalContext.current
    var showSuccessDialog by remember { mutableStateOf(false) }

    // Keyed on Unit, so the balance is fetched once when the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        walletViewModel.fetchWalletBalance(phoneNumber)
    }

    // Re-runs whenever the bidding state changes, so each new Success or Error is handled exactly
    // once per transition.
    LaunchedEffect(state) {
        when (val s = state) {
            is BiddingState.Success -> {
                // On success the inputs and the pending list are emptied and the balance is
                // refetched, because the submitted points have been spent.
                showSuccessDialog = true
                openPana = ""
                closePana = ""
                points = ""
                viewModel.clearBids()
                walletViewModel.fetchWalletBalance(phoneNumber)
            }
            is BiddingState.Error -> {
                Toast.makeText(context, s.message, Toast.LENGTH_SHORT).show()
            }
            else -> {}
        }
    }

    Scaffold(
        topBar = { BidAppBar(gameName, "FULL SANGAM", walletBalance, onBack) },
        bottomBar = {
            if (pendingBids.isNotEmpty()) {
                // Non-numeric points count as 0 and the sum is truncated, so "10" and "15.5" give
                // 25.
                val totalPts = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }.toInt()
                BottomBidBar(
                    totalBids = pendingBids.size,
                    totalPoints = totalPts,
                    isLoading = state is BiddingState.Loading,
                    onSubmit = {
                        // Bids are only submitted when the wallet covers their total
                        val balance = walletBalance.toDoubleOrNull() ?: 0.0
                        val totalRequired = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }
                        if (totalRequired > balance) {
                            // A missing or non-numeric balance is read as 0.0, so any positive
                            // total is rejected; e.g. bids of 200 and 350 against "500" need 550.0
                            // and stop here.
                            Toast.makeText(context, "Insufficient wallet balance. Required: ₹$totalRequired, Available: ₹$balance", Toast.LENGTH_LONG).show()
                        } else {
                            viewModel.submitBids(phoneNumber, gameName)
                        }
                    }
                )
            }
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.padding(padding).fillMaxSize().background(Color(0xFFF5F6FA)),
            contentPadding = PaddingValues(16.dp)
        ) {
            // Each row gets the current value plus a lambda that writes back into this screen's
            // state, so the rows hold no state of their own.
            item { PanaEntryRow(openPana, closePana, { openPana = it }, { closePana = it }) }
            item { PointsEntryRow(points) { points = it } }
            item { ActionRow(context, viewModel, openPana, closePana, points) }
            item { SangamDivider() }
            // The placeholder replaces the list only while nothing is pending, so the bottom bar
            // and the list appear and disappear together.
            if (pendingBids.isEmpty()) {
                item { NoBidsPlaceholder() }
            } else {
                // Removal is by list position, so the index must match the list the view model
                // holds at the time of the click.
                itemsIndexed(pendingBids) { index, bid ->
                    BidRow(bid) { viewModel.removeBid(index) }
                }
            }
        }
    }

    // The dialog is drawn outside the Scaffold and stays until dismissed, even after the inputs
    // have been cleared.
    if (showSuccessDialog) {
        BidSuccessDialog(onDismiss = { showSuccessDialog = false })
    }
}

@Composable
private fun PanaEntryRow(
    openPana: String,
    closePana: String,
    onUpdateOpenPana: (String) -> Unit,
    onUpdateClosePana: (String) -> Unit
) {
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(bottom = 8.dp)) {
        // Non-digits are dropped and the result is cut to three characters, so pasting "12a34"
        // yields "123".
        OutlinedTextField(
            value = openPana,
            onValueChange = { onUpdateOpenPana(it.filter { c -> c.isDigit() }.take(3)) },
            placeholder = { Text("Pana", color = Color.Gray, fontSize = 14.sp) },
            modifier = Modifier.weight(1f),
            singleLine = true,
            textStyle = LocalTextStyle.current.copy(fontSize = 18.sp, color = Color.Black),
            shape = RoundedCornerShape(8.dp)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text("-", fontSize = 24.sp, fontWeight = FontWeight.Black)
        Spacer(modifier = Modifier.width(8.dp))
        OutlinedTextField(
            value = closePana,
            onValueChange = { onUpdateClosePana(it.filter { c -> c.isDigit() }.take(3)) },
            placeholder = { Text("Pana", color = Color.Gray, fontSize = 14.sp) },
            modifier = Modifier.weight(1f),
            singleLine = true,
            textStyle = LocalTextStyle.current.copy(fontSize = 18.sp, color = Color.Black),
            shape = RoundedCornerShape(8.dp)
        )
    }
}

/**
 * Shows the points input next to an echo of the same value.
 */
@Composable
private fun PointsEntryRow(points: String, onUpdatePoints: (String) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(bottom = 16.dp)) {
        // Only digits are kept and there is no length cap, so points are whole, non-negative and
        // possibly empty.
        OutlinedTextField(
            value = points,
            onValueChange = { onUpdatePoints(it.filter { c -> c.isDigit() }) },
            placeholder = { Text("Enter Points", color = Color.Gray, fontSize = 14.sp) },
            modifier = Modifier.weight(1f),
            singleLine = true,
            textStyle = LocalTextStyle.current.copy(fontSize = 18.sp, color = Color.Black),
            shape = RoundedCornerShape(8.dp)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text("=", fontSize = 24.sp, fontWeight = FontWeight.Black)
        Spacer(modifier = Modifier.width(8.dp))
        // An empty points field is echoed as "0" instead of a blank cell.
        Text(text = points.ifEmpty { "0" }, fontSize = 20.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f), textAlign = TextAlign.Center)
    }
}

@Composable
private fun ActionRow(context: android.content.Context, viewModel: BiddingViewModel, openPana: String, closePana: String, points: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // This button is disabled until both panas are valid and points are set, so the toast
        // branch acts only as a guard.
        Button(
            onClick = {
                if (isValidPana(openPana) && isValidPana(closePana) && points.isNotEmpty()) {
                    // The first argument is the only difference between the two buttons: this one
                    // passes "SPM", the other passes "P2P".
                    viewModel.addSangamBid("SPM", openPana, closePana, points)
                } else Toast.makeText(context, "Invalid input", Toast.LENGTH_SHORT).show()
            },
            modifier = Modifier.weight(1f).height(45.dp),
            enabled = isValidPana(openPana) && isValidPana(closePana) && points.isNotEmpty(),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(containerColor = PrimaryRed)
        ) { Text("ADD Panel", fontWeight = FontWeight.Bold) }
        Spacer(modifier = Modifier.width(8.dp))
        // This button has no enabled rule, so it stays clickable and reports "Invalid input" when
        // the same checks fail.
        Button(
            onClick = {
                if (isValidPana(openPana) && isValidPana(closePana) && points.isNotEmpty()) {
                    viewModel.addSangamBid("P2P", openPana, closePana, points)
                } else {
                    Toast.makeText(context, "Invalid input", Toast.LENGTH_SHORT).show()
                }
            },
            modifier = Modifier.weight(1.5f).height(45.dp),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Purple40)
        ) { Text("Bulk Bid", fontWeight = FontWeight.Bold) }
    }
}

/**
 * Separates the entry controls from the pending-bid list using the theme's default divider
 * thickness and color.
 */
@Composable
private fun SangamDivider() {
    HorizontalDivider(
        modifier = Modifier.padding(vertical = 16.dp),
        thickness = DividerDefaults.Thickness,
        color = DividerDefaults.color
    )
}

/** A pana is valid when it is one of the single, double or triple panas. */
private fun isValidPana(pana: String): Boolean = pana.length == 3 && allPanaNumbers.contains(pana)
