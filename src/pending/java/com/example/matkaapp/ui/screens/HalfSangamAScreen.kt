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
import com.example.matkaapp.data.api.TranslationService
import com.example.matkaapp.ui.components.BidAppBar
import com.example.matkaapp.ui.components.BidSuccessDialog
import com.example.matkaapp.viewmodel.BidEntry
import com.example.matkaapp.viewmodel.BiddingState
import com.example.matkaapp.viewmodel.BiddingViewModel
import com.example.matkaapp.viewmodel.WalletViewModel

// All valid pana numbers: single, double and triple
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
    var openPana by remember { mutableStateOf("") }
    var closeDigit by remember { mutableStateOf("") }
    var points by remember { mutableStateOf("") }

    val pendingBids by viewModel.pendingBids.collectAsState()
    val biddingState by viewModel.biddingState.collectAsState()
    val walletBalance by walletViewModel.balance.collectAsState()
    val context = LocalContext.current
    val currentLang = TranslationService.LocalLanguage.current

    // Success dialog state
    var showSuccessDialog by remember { mutableStateOf(false) }

    // Keyed on Unit, so the balance is fetched once when the screen enters composition.
    LaunchedEffect(Unit) {
        walletViewModel.fetchWalletBalance(phoneNumber)
    }

    // Keyed on biddingState, so this runs again only when the state object changes, not on every
    // recomposition. On Success it clears the form and the pending bids and fetches the balance
    // again, so the wallet shows the amount after the submit.
    LaunchedEffect(biddingState) {
        when (biddingState) {
            is BiddingState.Success -> {
                showSuccessDialog = true
                openPana = ""
                closeDigit = ""
                points = ""
                viewModel.clearBids()
                walletViewModel.fetchWalletBalance(phoneNumber)
            }
            is BiddingState.Error -> {
                // The smart cast is not available on a delegated property, so the cast is written
                // out here.
                Toast.makeText(context, (biddingState as BiddingState.Error).message, Toast.LENGTH_SHORT).show()
            }
            else -> {}
        }
    }

    Scaffold(
        topBar = { BidAppBar(gameName, "HALF SANGAM A", walletBalance, onBack) },
        bottomBar = {
            BottomBidBar(
                currentLang = currentLang,
                walletBalance = walletBalance,
                pendingBids = pendingBids,
                context = context,
                onDeposit = {
                    Toast.makeText(context, "Razorpay Payment Initializing...", Toast.LENGTH_SHORT).show()
                },
                onSubmit = {
                    viewModel.submitAllBids(phoneNumber, gameName)
                },
                biddingState = biddingState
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
                                // Derives the close digit from the last character of the pana, so
                                // "123" gives '3' - '0' = 3 and the close digit becomes "3". Only
                                // a full three-character value sets it; a shorter one clears it,
                                // and a longer one leaves the previous close digit as it was.
                                closeDigit = (newVal.last() - '0').toString()
                            } else if (newVal.length < 3) {
                                closeDigit = ""
                            }
                        }
                    )
                }
            }

            item {
                BidCard(title = "ENTER POINTS") {
                    BidTextField(
                        value = points,
                        onValueChange = { points = it },
                        placeholder = "Enter points"
                    )
                }
            }

            item {
                Button(
                    onClick = {
                        val isPanValid = allPanaNumbers.contains(openPana)
                        val isPtsValid = points.toIntOrNull() != null
                        if (!isPanValid) {
                            Toast.makeText(context, "Select Valid Pana Number", Toast.LENGTH_SHORT).show()
                        } else if (!isPtsValid) {
                            Toast.makeText(context, "Enter valid points", Toast.LENGTH_SHORT).show()
                        } else {
                            // This cannot throw, because the branch is reached only after
                            // toIntOrNull succeeded on the same text.
                            val pointsInt = points.toInt()
                            // The pana and close digit are packed into one string joined by "-",
                            // so "123" and "3" become "123-3". HalfSangamBidRow splits on that
                            // hyphen to show the two columns, so both sides must keep the same
                            // separator. The session is always "Open" on this screen.
                            viewModel.placeBid(BidEntry(digit = "$openPana-$closeDigit", points = pointsInt, gameSession = "Open"))
                            // All three fields are reset after a bid is queued, so the next bid
                            // starts from an empty pana and an empty close digit.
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

            // The placeholder card is shown only while no bids are pending. It is replaced by the
            // bid rows as soon as one is added.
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
                // The index is ignored. The delete action passes the bid object itself to the view
                // model.
                itemsIndexed(pendingBids) { _, bid ->
                    HalfSangamBidRow(bid = bid, onDelete = { viewModel.removePendingBid(bid) })
                }
            }
        }
    }

    // Success Dialog
    if (showSuccessDialog) {
        // The dialog is placed outside the Scaffold so it is drawn over the whole screen. It stays
        // open until onDismiss clears the flag.
        BidSuccessDialog(
            onDismiss = { showSuccessDialog = false }
        )
    }
}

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
            // getOrElse makes a value with no hyphen show as one column and an empty second
            // column, instead of throwing.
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
