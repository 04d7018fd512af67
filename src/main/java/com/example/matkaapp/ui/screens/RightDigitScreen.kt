/*
 * Collects one right-digit bid at a time, checks it on the screen, queues it in the bidding view
 * model's pending list and shows that list, while the bottom bar content handles what happens
 * after. Three state flows are read: pending bids, bidding state and wallet balance. Their State
 * objects go to the bottom bar, and their delegated values drive this layout. A Success bidding
 * state opens a dialog, clears the inputs and pending bids, and fetches the balance again; an
 * Error state shows its message in a toast.
 */
package com.example.matkaapp.ui.screens

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import com.solnovia.app.ui.screens.RightDigitInput
import com.solnovia.app.ui.screens.RightDigitPointsInput
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.ui.Alignment

@Composable
fun RightDigitScreen(
    gameName: String,
    phoneNumber: String,
    viewModel: BiddingViewModel,
    walletViewModel: WalletViewModel,
    onBack: () -> Unit
) {
    // Digit and points are kept as raw text and are checked only when ADD BID is pressed, so the
    // fields accept any input while typing.
    var digit by remember { mutableStateOf("") }
    var points by remember { mutableStateOf("") }
    var showSuccessDialog by remember { mutableStateOf(false) }
    
    // The State object itself is kept for RightDigitBottomBarContent, so it can read current
    // values on its own; the delegate beside it is what this function reads.
    val pendingBidsState = viewModel.pendingBids.collectAsState()
    val pendingBids by pendingBidsState
    val biddingStateState = viewModel.biddingState.collectAsState()
    val biddingState by biddingStateState
    val balanceState = walletViewModel.balance.collectAsState()
    val balance by balanceState
    val context = LocalContext.current
    val language = TranslationService.LocalLanguage.current

    // Keyed on Unit, so the balance fetch runs once when the screen enters composition, not on
    // each recomposition.
    LaunchedEffect(Unit) {
        walletViewModel.fetchWalletBalance(phoneNumber)
    }

    // This restarts each time biddingState changes to a different value, and it clears the inputs
    // as well as the pending list held by the view model.
    LaunchedEffect(biddingState) {
        when (biddingState) {
            is BiddingState.Success -> {
                showSuccessDialog = true
                digit = ""
                points = ""
                viewModel.clearBids()
                walletViewModel.fetchWalletBalance(phoneNumber)
            }
            is BiddingState.Error -> {
                // An explicit cast is needed because a delegated local property cannot be
                // smart-cast by the when branch.
                Toast.makeText(context, (biddingState as BiddingState.Error).message, Toast.LENGTH_SHORT).show()
            }
            else -> {}
        }
    }

    // RightDigitBottomBarContent returns a composable lambda that is called at once with (), so
    // its content is built inside the bottom bar slot.
    Scaffold(
        topBar = { 
            BidAppBar(
                gameName = gameName,
                subtitle = "RIGHT DIGIT",
                balance = balance,
                onBack = onBack
            )
        },
        bottomBar = {
            RightDigitBottomBarContent(
                currentLang = language,
                phoneNumber = phoneNumber,
                gameName = gameName,
                walletBalance = balanceState,
                pendingBids = pendingBidsState,
                biddingState = biddingStateState,
                viewModel = viewModel,
                context = context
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
                RightDigitInput(digit = digit, onDigitChange = { digit = it })
            }

            item {
                RightDigitPointsInput(points = points, onPointsChange = { points = it })
            }

            item {
                BidButtons(
                    onAdd = { 
                        if (digit.length == 1 && digit[0].isDigit()) {
                            // Text that does not parse becomes 0.0 and so fails the minimum. For
                            // example, "abc" gives 0.0 and a toast, "9.5" is refused, and "10"
                            // passes.
                            val pt = points.toDoubleOrNull() ?: 0.0
                            if (pt >= 10.0) {
                                // The points string is passed as typed, not the parsed number, so
                                // "10.0" stays "10.0". The third argument is empty and the last
                                // names the bid type.
                                viewModel.addBid(digit, points, "", "Right Digit")
                                digit = ""
                                points = ""
                            } else {
                                Toast.makeText(context, "Enter Minimum 10 Points", Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            Toast.makeText(context, "Please enter one digit (0-9)", Toast.LENGTH_SHORT).show()
                        }
                    },
                    onCopy = { Toast.makeText(context, "Copied!", Toast.LENGTH_SHORT).show() },
                    onReset = { digit = ""; points = "" }
                )
            }

            item {
                ClickableChipsContent(
                    label = "T", 
                    chips = listOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9"),
                    onChipClick = { }
                )
            }

            // When nothing is queued, one placeholder item takes the place of the bid rows.
            if (pendingBids.isEmpty()) {
                item { NoBidsPlaceholder(currentLang = language) }
            } else {
                // The callback passes the position in the current pendingBids list, not an
                // identifier. Index 2 always means the third bid as now displayed.
                itemsIndexed(pendingBids) { index, bid ->
                    BidRow(bid = bid, currentLang = language, onDelete = { viewModel.removeBid(index) })
                }
            }
        }
    }

    // The dialog is drawn after the Scaffold, so it sits above it. Dismissing it only hides it,
    // because the inputs were already cleared by the Success effect.
    if (showSuccessDialog) {
        BidSuccessDialog(
            onDismiss = { showSuccessDialog = false }
        )
    }
}

/**
 * ADD BID takes the remaining row width through weight, while COPY and RESET size to their text.
 */
@Composable
private fun BidButtons(onAdd: () -> Unit, onCopy: () -> Unit, onReset: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Button(onClick = onAdd, modifier = Modifier.weight(1f)) { Text("ADD BID") }
        OutlinedButton(onClick = onCopy) { Text("COPY") }
        OutlinedButton(onClick = onReset) { Text("RESET") }
    }
}

/**
 * The row scrolls sideways so all chips stay reachable on narrow screens. Each chip passes its own
 * label string to onChipClick.
 */
@Composable
private fun ClickableChipsContent(label: String, chips: List<String>, onChipClick: (String) -> Unit) {
    Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(bottom = 8.dp), horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label)
        chips.forEach { chip -> AssistChip(onClick = { onChipClick(chip) }, label = { Text(chip) }) }
    }
}
