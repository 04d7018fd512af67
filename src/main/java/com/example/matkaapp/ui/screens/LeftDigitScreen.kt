/*
 * Builds the screen for entering single-digit "Left Digit" bids and reviewing the pending list
 * before submission. The user types a digit and points, and LeftDigitSubmit validates them and
 * adds a bid to BiddingViewModel. The pending list, bidding state and wallet balance come from
 * view-model flows and are re-read whenever they change. When the bidding state becomes Success,
 * the inputs and pending bids are cleared, the balance is fetched again and a success dialog is
 * shown.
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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.ui.text.input.KeyboardType
import com.solnovia.app.ui.screens.RightDigitPointsInput

@Composable
fun LeftDigitScreen(
    gameName: String,
    phoneNumber: String,
    viewModel: BiddingViewModel,
    walletViewModel: WalletViewModel,
    onBack: () -> Unit
) {
    // Both inputs are held as raw strings with remember, so they survive recomposition but not
    // recreation of the activity.
    var digit by remember { mutableStateOf("") }
    var points by remember { mutableStateOf("") }
    
    // Each flow is kept both as its State object and as a delegated value. The delegated values
    // are read directly here, and the State objects are handed to the bottom bar so it can read
    // current values itself.
    val pendingBidsState = viewModel.pendingBids.collectAsState()
    val pendingBids by pendingBidsState
    val biddingStateState = viewModel.biddingState.collectAsState()
    val biddingState by biddingStateState
    val walletBalanceState = walletViewModel.balance.collectAsState()
    val walletBalance by walletBalanceState
    
    val context = LocalContext.current
    val lang = TranslationService.LocalLanguage.current
    var showSuccessDialog by remember { mutableStateOf(false) }

    // The Unit key makes this run once when the screen enters composition, loading the balance
    // shown in the app bar.
    LaunchedEffect(key1 = Unit) {
        walletViewModel.fetchWalletBalance(phoneNumber)
    }

    // The effect restarts only when biddingState becomes unequal to its previous value, so each
    // distinct Success or Error is handled once.
    LaunchedEffect(key1 = biddingState) {
        when (val state = biddingState) {
            is BiddingState.Success -> {
                showSuccessDialog = true
                digit = ""
                points = ""
                // Pending bids are cleared only after a successful submission. Adding a bid leaves
                // the typed digit and points in place for further entries.
                viewModel.clearBids()
                walletViewModel.fetchWalletBalance(phoneNumber) // Refresh balance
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
                subtitle = "LEFT DIGIT",
                balance = walletBalance,
                onBack = onBack
            )
        },
        bottomBar = {
            LeftDigitBottomBarContent(
                currentLang = lang,
                walletBalance = walletBalanceState,
                pendingBids = pendingBidsState,
                context = context,
                viewModel = viewModel,
                phoneNumber = phoneNumber,
                gameName = gameName,
                biddingState = biddingStateState
            )()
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
                LeftDigitInput(digit = digit, onDigitChange = { digit = it })
            }

            item {
                RightDigitPointsInput(points = points, onPointsChange = { points = it })
            }

            item {
                LeftDigitSubmit(
                    context = context,
                    viewModel = viewModel,
                    digit = digit,
                    points = points
                )
            }

            item {
                BidsTableHeader(currentLang = lang)
            }

            // An empty list shows a single placeholder item instead of the rows.
            if (pendingBids.isEmpty()) {
                item {
                    NoBidsPlaceholder(currentLang = lang)
                }
            } else {
                // Removal is by list position, so the index passed to removeBid matches the bid's
                // current place in pendingBids.
                itemsIndexed(pendingBids) { index, bid ->
                    BidRow(bid = bid, currentLang = lang) { viewModel.removeBid(index) }
                }
            }
        }
    }

    // The dialog sits outside the Scaffold and stays visible until dismissed, which resets the
    // flag.
    if (showSuccessDialog) {
        BidSuccessDialog(onDismiss = { showSuccessDialog = false })
    }
}

@Composable
private fun LeftDigitInput(digit: String, onDigitChange: (String) -> Unit) {
    // Every keystroke is passed through unfiltered. The 0-9 rule is checked only when ADD BID is
    // pressed.
    OutlinedTextField(
        value = digit,
        onValueChange = onDigitChange,
        label = { Text("Left Digit (0-9)") },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)
    )
}

/** ADD BID: adds the bid when the digit is one of 0-9 and the points are a positive whole number. */
@Composable
private fun LeftDigitSubmit(context: Context, viewModel: BiddingViewModel, digit: String, points: String) {
    Button(
        onClick = {
            if (digit.length != 1 || !digit[0].isDigit()) {
                Toast.makeText(context, "Please enter one digit (0-9)", Toast.LENGTH_SHORT).show()
            } else if ((points.toIntOrNull() ?: 0) <= 0) {
                Toast.makeText(context, "Please enter points", Toast.LENGTH_SHORT).show()
            } else {
                // The digit and points are passed as the typed strings, not as parsed numbers.
                viewModel.addBid(digit, points, "", "Left Digit")
            }
        },
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)
    ) {
        Text("ADD BID")
    }
}
