/*
 * Builds a Compose screen for half sangam A bids. The user picks an open pana from a suggestion
 * field and enters points. The close digit is taken from the last digit of that pana, and "ADD TO
 * BIDS" appends the "pana-digit" pair to the pending list in BiddingViewModel. The wallet balance,
 * the pending bids and the bidding state are collected from the view models. A success state shows
 * a dialog, resets the form, clears the pending list and refetches the balance.
 */
package com.example.matkaapp.ui.screens

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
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
import com.solnovia.app.data.api.TranslationService
import com.solnovia.app.ui.components.BidAppBar
import com.solnovia.app.ui.components.BidSuccessDialog
import com.solnovia.app.viewmodel.BidEntry
import com.solnovia.app.viewmodel.BiddingState
import com.example.matkaapp.viewmodel.BiddingViewModel
import com.solnovia.app.viewmodel.WalletViewModel
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.window.PopupProperties
import com.solnovia.app.ui.screens.RightDigitPointsInput
import com.solnovia.app.ui.screens.validDoublePanaNumbers
import com.solnovia.app.ui.screens.validSinglePanaNumbers

// All valid pana numbers: single, double and triple
val allPanaNumbers = validSinglePanaNumbers + validDoublePanaNumbers + validTriplePanaNumbers

/**
 * Holds the form text locally and reads the pending bids, the bidding state and the balance from
 * the two view models. The bottom bar gets the State holders instead of plain values, so it reads
 * their current values when it recomposes.
 */
@Composable
fun HalfSangamAScreen(
    gameName: String,
    sessionStatus: String,
    phoneNumber: String,
    viewModel: BiddingViewModel,
    walletViewModel: WalletViewModel,
    onBack: () -> Unit
) {
    // These three strings are the whole form; closeDigit is never typed, only derived from
    // openPana in the pana field's change callback.
    var openPana by remember { mutableStateOf("") }
    var closeDigit by remember { mutableStateOf("") }
    var points by remember { mutableStateOf("") }

    // Each flow is kept both as a State object, which is handed to the bottom bar, and as a
    // delegated value used in this function.
    val pendingBidsState = viewModel.pendingBids.collectAsState()
    val pendingBids by pendingBidsState
    val biddingStateState = viewModel.biddingState.collectAsState()
    val biddingState by biddingStateState
    val walletBalanceState = walletViewModel.balance.collectAsState()
    val walletBalance by walletBalanceState
    val context = LocalContext.current
    val currentLang = TranslationService.LocalLanguage.current

    // Success dialog state
    var showSuccessDialog by remember { mutableStateOf(false) }

    // Keyed on Unit, so the balance is fetched once when the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        walletViewModel.fetchWalletBalance(phoneNumber)
    }

    // Restarts only when biddingState changes by equality. A new value equal to the previous one
    // does not show the dialog or the toast again.
    LaunchedEffect(biddingState) {
        when (biddingState) {
            is BiddingState.Success -> {
                showSuccessDialog = true
                openPana = ""
                closeDigit = ""
                points = ""
                // The pending list is emptied only after success, so an error leaves the bids in
                // place for another attempt.
                viewModel.clearBids()
                walletViewModel.fetchWalletBalance(phoneNumber)
            }
            is BiddingState.Error -> {
                // The cast is needed because biddingState is a delegated property, and Kotlin
                // cannot smart-cast it from the when branch.
                Toast.makeText(context, (biddingState as BiddingState.Error).message, Toast.LENGTH_SHORT).show()
            }
            else -> {}
        }
    }

    Scaffold(
        topBar = { BidAppBar(gameName, "HALF SANGAM A", walletBalance, onBack) },
        bottomBar = {
            HalfSangamBottomBarContent(
                currentLang = currentLang,
                walletBalance = walletBalanceState,
                pendingBids = pendingBidsState,
                context = context,
                viewModel = viewModel,
                phoneNumber = phoneNumber,
                gameName = gameName,
                biddingState = biddingStateState
            )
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
                BidCard(title = "SELECT OPEN PANA") {
                    PanaDigitDropdown(
                        label = "SELECT OPEN PANA",
                        value = openPana,
                        validPana = allPanaNumbers,
                        isDigitMode = false,
                        onValueChange = { newVal ->
                            openPana = newVal
                            // Auto-fill close with last digit of pana when 3-digit pana is selected
                            if (newVal.length == 3) {
                                // Char minus Char gives an Int. For "128", '8' - '0' is 8, so
                                // closeDigit becomes "8".
                                closeDigit = (newVal.last() - '0').toString()
                            } else if (newVal.length < 3) {
                                // Deleting back below three characters clears the derived digit.
                                // Longer values cannot reach here because the field caps input at
                                // three characters.
                                closeDigit = ""
                            }
                        }
                    )
                }
            }

            item {
                BidCard(title = "ENTER POINTS") {
                    RightDigitPointsInput(
                        points = points,
                        onPointsChange = { points = it }
                    )
                }
            }

            // Validation runs in order, and only the first failing check is reported. The pana
            // must be an exact member of allPanaNumbers, and the points must parse to 10..50000.
            // For example, "abc" becomes null, then 0, and is rejected, while "50000" is accepted.
            item {
                Button(
                    onClick = {
                        val isPanValid = allPanaNumbers.contains(openPana)
                        val isPtsValid = (points.toIntOrNull() ?: 0) in 10..50000
                        if (!isPanValid) {
                            Toast.makeText(context, "Select Valid Pana Number", Toast.LENGTH_SHORT).show()
                        } else if (!isPtsValid) {
                            Toast.makeText(context, "Enter valid points", Toast.LENGTH_SHORT).show()
                        } else {
                            // toInt cannot throw here, because isPtsValid already required
                            // toIntOrNull to succeed.
                            val pointsInt = points.toInt()
                            // Round-tripping through Int normalises the text, so "0100" is stored
                            // as "100". The digit field packs both numbers as "pana-digit", for
                            // example "128-8", and HalfSangamBidRow later splits it on the dash.
                            viewModel.addBid("$openPana-$closeDigit", pointsInt.toString(), "Open", "Half Sangam A")
                            openPana = ""
                            closeDigit = ""
                            points = ""
                            Toast.makeText(context, "Added to Bids!", Toast.LENGTH_SHORT).show()
                        }
                    },
                    modifier = Modifier.fillMaxWidth().height(52.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.Black),
                    shape = RoundedCornerShape(8.dp)
                ) {
                    Text("ADD TO BIDS", fontWeight = FontWeight.Bold, letterSpacing = MaterialTheme.typography.labelLarge.letterSpacing)
                }
            }

            item {
                Text(
                    text = "BIDS SUMMARY",
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier.padding(vertical = 12.dp)
                )
            }

            // With no pending bids, a single placeholder card is shown instead of rows.
            if (pendingBids.isEmpty()) {
                item {
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        tonalElevation = 1.dp,
                        shape = MaterialTheme.shapes.large,
                        border = BorderStroke(1.dp, Color(0xFFE0E0E0)),
                        color = Color.White
                    ) {
                        Column(
                            modifier = Modifier.padding(32.dp).fillMaxWidth(),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = TranslationService.translate("No bids yet. Add bids above.", currentLang),
                                fontSize = 15.sp,
                                color = Color.Black,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            } else {
                // The delete action passes the bid's position to the view model.
                itemsIndexed(pendingBids) { index, bid ->
                    HalfSangamBidRow(bid = bid, onDelete = { viewModel.removeBid(index) })
                }
            }
        }
    }

    // Success Dialog
    if (showSuccessDialog) {
        // Stays visible until dismissed. It is opened only by the success branch of the effect
        // above.
        BidSuccessDialog(
            onDismiss = { showSuccessDialog = false }
        )
    }
}

/**
 * Shows one pending bid as pana, close digit and points, with a delete button. The weights 3:2:2
 * split the row width after the fixed-size icon.
 */
@Composable
fun HalfSangamBidRow(bid: BidEntry, onDelete: () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = Color.White,
        border = BorderStroke(1.dp, Color(0xFFE2E4EC))
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // "128-8" splits into ["128", "8"]. If there is no dash, getOrElse leaves the close
            // digit column blank instead of throwing.
            val parts = bid.digit.split("-")
            Text(
                text = parts.getOrElse(0) { "" },
                modifier = Modifier.weight(3f),
                fontWeight = FontWeight.Bold,
                fontSize = 15.sp
            )
            Text(
                text = parts.getOrElse(1) { "" },
                modifier = Modifier.weight(2f),
                fontWeight = FontWeight.Bold,
                fontSize = 15.sp,
                textAlign = TextAlign.Center
            )
            Text(
                text = "₹${bid.points}",
                modifier = Modifier.weight(2f),
                fontWeight = FontWeight.W600,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            IconButton(onClick = onDelete, modifier = Modifier.size(32.dp)) {
                Icon(Icons.Default.Delete, contentDescription = "Remove", tint = Color.Red, modifier = Modifier.size(16.dp))
            }
        }
    }
}

/** A titled white card holding one input of the form. */
@Composable
internal fun BidCard(title: String, content: @Composable () -> Unit) {
    // The bottom padding lives inside the card's modifier, so stacked cards in the list get a 12dp
    // gap without extra spacers.
    Surface(
        modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
        shape = RoundedCornerShape(12.dp),
        color = Color.White,
        border = BorderStroke(1.dp, Color(0xFFE2E4EC))
    ) {
        Column(Modifier.padding(16.dp)) {
            Text(title, fontSize = 13.sp, fontWeight = FontWeight.Bold, color = Color.Gray, modifier = Modifier.padding(bottom = 8.dp))
            content()
        }
    }
}

/** A number field whose typed text filters [validPana] into a suggestion menu (one digit in digit mode, else three). */
@Composable
internal fun PanaDigitDropdown(label: String, value: String, validPana: List<String>, isDigitMode: Boolean, onValueChange: (String) -> Unit) {
    // Only this flag is local; the text itself is owned by the caller through value and
    // onValueChange.
    var expanded by remember { mutableStateOf(false) }
    val maxLength = if (isDigitMode) 1 else 3
    // Recomputed on every composition from the current text. An empty value matches every entry,
    // but the menu is hidden in that case by the expanded condition below.
    val suggestions = validPana.filter { it.startsWith(value) }
    Box(Modifier.fillMaxWidth()) {
        OutlinedTextField(
            value = value,
            onValueChange = { if (it.length <= maxLength) { onValueChange(it); expanded = true } },
            label = { Text(label) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            modifier = Modifier.fillMaxWidth()
        )
        // The menu shows only when the user has typed, the text is not empty and at least one
        // entry starts with it. Typing "99" with no matching pana keeps it closed.
        DropdownMenu(
            expanded = expanded && value.isNotEmpty() && suggestions.isNotEmpty(),
            onDismissRequest = { expanded = false },
            modifier = Modifier.heightIn(max = 200.dp),
            properties = PopupProperties(focusable = false)
        ) {
            // Choosing an item sends the full pana through onValueChange. In HalfSangamAScreen
            // this also fills the close digit, because the value then has three characters.
            suggestions.forEach { pana ->
                DropdownMenuItem(text = { Text(pana) }, onClick = { onValueChange(pana); expanded = false })
            }
        }
    }
}
