/*
 * Renders a bid-entry screen where the user picks an open and a close three-digit pana plus
 * points, then adds each combination to a pending list held by BiddingViewModel. The form fields
 * are local Compose state, while the pending list, submission state and wallet balance come from
 * the two view models as collected flows. Each tap on "ADD TO LIST" that passes validation calls
 * addBid, and the list below re-renders from pendingBids with a delete button per row. Submission
 * happens in the bottom bar, and the biddingState it produces drives a success dialog, a form
 * reset and a wallet refresh.
 */
package com.example.matkaapp.ui.screens

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.data.api.TranslationService
import com.solnovia.app.ui.components.BidAppBar
import com.solnovia.app.ui.components.BidSuccessDialog
import com.solnovia.app.ui.screens.RightDigitPointsInput
import com.solnovia.app.ui.theme.PrimaryRed as MatkaRed
import com.solnovia.app.ui.theme.TextGrey as MatkaMediumGray
import com.solnovia.app.viewmodel.BiddingState
import com.example.matkaapp.viewmodel.BiddingViewModel
import com.solnovia.app.viewmodel.WalletViewModel

/**
 * File-private colour for the list heading and each bid's digits and points.
 */
private val MatkaDarkNavy = Color(0xFF1A237E)

/**
 * Screen entry point. phoneNumber identifies the wallet to fetch, gameName labels the app bar and
 * goes to the bottom bar, and onBack is handed to the app bar.
 */
@Composable
fun FullSangamScreen(
    gameName: String,
    sessionStatus: String,
    phoneNumber: String,
    viewModel: BiddingViewModel,
    walletViewModel: WalletViewModel,
    onBack: () -> Unit
) {
    // The form fields use remember, not rememberSaveable, so they survive recomposition but are
    // lost when the activity is recreated.
    var openPana by remember { mutableStateOf("") }
    var closePana by remember { mutableStateOf("") }
    var points by remember { mutableStateOf("") }
    var showSuccessDialog by remember { mutableStateOf(false) }
    
    // The State holder is kept alongside the delegated value because the bottom bar receives the
    // holder itself, while this body reads the plain value.
    val pendingBidsState = viewModel.pendingBids.collectAsState()
    val pendingBids by pendingBidsState
    val biddingStateState = viewModel.biddingState.collectAsState()
    val biddingState by biddingStateState
    val walletBalanceState = walletViewModel.balance.collectAsState()
    val walletBalance by walletBalanceState
    val context = LocalContext.current
    // Language code read from a CompositionLocal; only the empty-list message switches on it.
    val currentLang = TranslationService.LocalLanguage.current

    // Keyed on Unit, so the balance is fetched once when the screen first enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        walletViewModel.fetchWalletBalance(phoneNumber)
    }

    // Re-runs each time biddingState changes to a new value. Success clears both pattis, the
    // points and the pending list, then refetches the balance so the app bar reflects the
    // submission. Error only shows the state's message and leaves the list intact for another
    // attempt.
    LaunchedEffect(biddingState) {
        when (val state = biddingState) {
            is BiddingState.Success -> {
                showSuccessDialog = true
                openPana = ""
                closePana = ""
                points = ""
                viewModel.clearBids()
                walletViewModel.fetchWalletBalance(phoneNumber)
            }
            is BiddingState.Error -> {
                Toast.makeText(context, state.message, Toast.LENGTH_SHORT).show()
            }
            else -> {}
        }
    }

    // The dialog stays up until its onDismiss resets the flag; the effect above only ever sets it
    // to true.
    if (showSuccessDialog) {
        BidSuccessDialog(onDismiss = { showSuccessDialog = false })
    }

    // The bottom bar totals come from the pending list: the count is its size, and the points
    // total sums each bid's points. Submitting is disabled while a submission is in progress.
    Scaffold(
        topBar = { BidAppBar(gameName, "FULL SANGAM", walletBalance, onBack) },
        bottomBar = {
            FullSangamBottomBarContent(
                currentLang = currentLang,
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
            // Both boards sit in one lazy item, so they are composed and scrolled as a single
            // block.
            item {
                Column {
                    BoardContainer(
                        title = "OPEN PATTI (3-Digits)",
                        currentPana = openPana,
                        onPanaSelected = { openPana = it }
                    )
                    BoardContainer(
                        title = "CLOSE PATTI (3-Digits)",
                        currentPana = closePana,
                        onPanaSelected = { closePana = it }
                    )
                }
            }

            item {
                // Points entry for the next bid; its text is stored unparsed and passed to addBid
                // as a string.
                BidCard(title = "ADD PANEL") {
                    RightDigitPointsInput(
                        points = points,
                        onPointsChange = { points = it }
                    )
                }
            }

            item {
                Column {
                    Spacer(modifier = Modifier.height(16.dp))
                    // With all three flags true this renders "Sangam: select Open Patti and Close
                    // Patti (3 digits each), then enter points."
                    RulesBox(isSangam = true, isOpen = true, isClose = true)
                    Spacer(modifier = Modifier.height(20.dp))
                    // Validation order: both pattis must be exactly three characters and points
                    // non-empty to add. Otherwise an empty patti is reported before empty points,
                    // so with both missing only the patti message appears.
                    Button(
                        onClick = {
                            if (openPana.length == 3 && closePana.length == 3 && points.isNotEmpty()) {
                                // The two pattis are joined with a hyphen, so open 123 and close
                                // 456 give "123-456", passed with the points text and the fixed
                                // strings "Open" and "Full Sangam". The fields are then cleared
                                // for the next entry.
                                viewModel.addBid("$openPana-$closePana", points, "Open", "Full Sangam")
                                openPana = ""
                                closePana = ""
                                points = ""
                            } else if (openPana.isEmpty() || closePana.isEmpty()) {
                                Toast.makeText(context, "Please select Open and Close Patti", Toast.LENGTH_SHORT).show()
                            } else if (points.isEmpty()) {
                                Toast.makeText(context, "Please enter points", Toast.LENGTH_SHORT).show()
                            }
                        },
                        modifier = Modifier.fillMaxWidth().height(56.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = MatkaRed),
                        elevation = ButtonDefaults.buttonElevation(defaultElevation = 8.dp)
                    ) {
                        Text(
                            "ADD TO LIST",
                            color = Color.White,
                            fontWeight = FontWeight.ExtraBold,
                            fontSize = 16.sp
                        )
                    }
                }
            }

            item {
                Row(modifier = Modifier.padding(bottom = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text("Your Selected List", fontWeight = FontWeight.ExtraBold, fontSize = 16.sp, color = MatkaDarkNavy)
                }
            }

            // An empty pending list gets a single placeholder item instead of rows.
            if (pendingBids.isEmpty()) {
                item {
                    Box(modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp), contentAlignment = Alignment.Center) {
                        // Shows the Marathi text when currentLang is "mr", otherwise the English
                        // one.
                        Text(
                            if (currentLang == "mr") "यादी रिकामी आहे" else "Your selection list is empty",
                            color = MatkaMediumGray,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
            } else {
                // Rows carry no explicit keys, so each row is identified by its position, and that
                // same index is what the delete button sends back.
                itemsIndexed(pendingBids) { index, bid ->
                    Card(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = CardDefaults.cardColors(containerColor = Color.White),
                        border = BorderStroke(1.dp, Color(0xFFE0E0E0))
                    ) {
                        Row(
                            modifier = Modifier.padding(16.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            Column {
                                // digit holds the hyphen-joined "open-close" string built at
                                // addBid time.
                                Text(bid.digit, fontWeight = FontWeight.ExtraBold, fontSize = 18.sp, color = MatkaDarkNavy)
                                Text("SANGAM", fontSize = 11.sp, color = MatkaMediumGray, fontWeight = FontWeight.Bold)
                            }
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text("₹${bid.points}", fontWeight = FontWeight.ExtraBold, fontSize = 18.sp, color = MatkaDarkNavy)
                                Spacer(modifier = Modifier.width(12.dp))
                                // Removes by position in the list as it was when this row was
                                // composed; the list then re-emits and the rows below shift up one
                                // index.
                                IconButton(onClick = { viewModel.removeBid(index) }, modifier = Modifier.size(28.dp)) {
                                    Icon(Icons.Default.Delete, contentDescription = "Delete", tint = Color(0xFFFF9800), modifier = Modifier.size(20.dp))
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/** A titled card with a pana field whose typing suggests valid panas. */
@Composable
private fun BoardContainer(title: String, currentPana: String, onPanaSelected: (String) -> Unit) =
    BidCard(title) { PanaDigitDropdown(title, currentPana, allPanaNumbers, false, onPanaSelected) }

/** The rule line under the form: which pattis the bid needs. */
@Composable
private fun RulesBox(isSangam: Boolean, isOpen: Boolean, isClose: Boolean) {
    // takeIf yields null for a false flag and listOfNotNull drops it. With only isOpen true the
    // text reads "select Open Patti (3 digits each)…"; with neither flag set the list is empty and
    // the two spaces around it run together.
    val parts = listOfNotNull("Open Patti".takeIf { isOpen }, "Close Patti".takeIf { isClose })
    Text(
        (if (isSangam) "Sangam: " else "") + "select " + parts.joinToString(" and ") + " (3 digits each), then enter points.",
        fontSize = 12.sp,
        color = MatkaMediumGray
    )
}
