/*
 * Builds a screen where the user picks a session, a digit and points, adds them as pending
 * single-digit bids, reviews them in a table and submits them all at once. Bid data lives in
 * BiddingViewModel and wallet balance in WalletViewModel; both are collected as state, so any
 * change in them recomposes the screen. The form fields are remembered locally as MutableState
 * holders and handed to child items, while AddBidItem receives their current values. Submitting
 * first checks the bid total against the wallet balance, and a LaunchedEffect watching
 * biddingState then either resets the form and shows a success dialog or shows the error in a
 * toast.
 */
package com.example.matkaapp.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.material.icons.outlined.Inbox
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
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
import com.example.matkaapp.viewmodel.BiddingViewModel
import com.solnovia.app.data.api.TranslationService
import com.solnovia.app.ui.components.BidAppBar
import com.solnovia.app.ui.components.BidSuccessDialog
import com.solnovia.app.ui.screens.SubmitButtonContent
import com.solnovia.app.ui.theme.PrimaryRed
import com.solnovia.app.viewmodel.BidEntry
import com.solnovia.app.viewmodel.BiddingState
import com.solnovia.app.viewmodel.WalletViewModel

/**
 * Collects three flows, keeps the form state, and passes it to the table items, the bottom bar and
 * the success dialog.
 */
@Composable
fun SingleDigitScreen(
    gameName: String,
    sessionStatus: String,
    phoneNumber: String,
    viewModel: BiddingViewModel,
    walletViewModel: WalletViewModel,
    onBack: () -> Unit
) {
    val pendingBids by viewModel.pendingBids.collectAsState()
    val biddingState by viewModel.biddingState.collectAsState()
    val walletBalance by walletViewModel.balance.collectAsState()

    // Context is needed only for the Toast calls below.
    val context = LocalContext.current

    // The language is read once here and passed to every child, so all translate calls on the
    // screen use the same language.
    val currentLang = TranslationService.LocalLanguage.current

    // Only the exact string "Open Session" offers both sessions. Any other status, including one
    // with different case, offers only CLOSE. The list is rebuilt only when sessionStatus changes.
    val availableSessions = remember(sessionStatus) {
        if (sessionStatus == "Open Session") listOf("OPEN", "CLOSE") else listOf("CLOSE")
    }

    // Keyed on availableSessions, so a change in session status resets the selection to the first
    // allowed session. The "CLOSE" fallback applies only to an empty list, which the line above
    // never produces.
    val selectedSessionState = remember(availableSessions) { mutableStateOf(availableSessions.firstOrNull() ?: "CLOSE") }
    var selectedSession by selectedSessionState
    // The MutableState holder is kept as well as the delegated var, so child items can write the
    // value while this function reads it by name.
    val selectedDigitState = remember { mutableStateOf("") }
    var selectedDigit by selectedDigitState
    val pointsState = remember { mutableStateOf("") }
    var points by pointsState
    val dropdownExpandedState = remember { mutableStateOf(false) }
    val suggestionsExpandedState = remember { mutableStateOf(false) }

    // The ten strings "0" through "9".
    val allDigitSuggestions = remember { List(10) { it.toString() } }
    // Matching uses contains. An empty digit matches all ten, "5" matches only "5", and "12"
    // matches none. The list is recomputed whenever selectedDigit changes.
    val filteredSuggestions = remember(selectedDigit) {
        allDigitSuggestions.filter { it.contains(selectedDigit) }
    }

    var showSuccessDialog by remember { mutableStateOf(false) }

    // Keyed on Unit, so the balance is fetched once when the screen enters composition and not on
    // later recompositions.
    LaunchedEffect(key1 = Unit) {
        walletViewModel.fetchWalletBalance(phoneNumber)
    }

    // Runs again each time biddingState changes value. On Success it clears digit and points but
    // keeps the chosen session, empties the pending list, and refetches the balance so the top bar
    // shows the deducted amount.
    LaunchedEffect(key1 = biddingState) {
        if (biddingState is BiddingState.Success) {
            showSuccessDialog = true
            selectedDigit = ""
            points = ""
            viewModel.clearBids()
            walletViewModel.fetchWalletBalance(phoneNumber)
        } else if (biddingState is BiddingState.Error) {
            // An explicit cast is needed because biddingState is a delegated property, which
            // Kotlin cannot smart-cast after the is check.
            Toast.makeText(context, (biddingState as BiddingState.Error).message, Toast.LENGTH_SHORT).show()
        }
    }

    Scaffold(
        topBar = {
            BidAppBar(
                gameName = gameName,
                subtitle = TranslationService.translate("single_digit_title", currentLang),
                balance = walletBalance,
                onBack = onBack
            )
        },
        bottomBar = {
            if (pendingBids.isNotEmpty()) {
                // The bar exists only while bids are pending. Each bid's points are parsed, text
                // that is not a number counts as 0, and the sum is truncated. For example, "10",
                // "2.5" and "abc" give 12.5, shown as 12.
                BottomBidBar(
                    totalBids = pendingBids.size,
                    totalPoints = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }.toInt(),
                    isLoading = biddingState is BiddingState.Loading,
                    currentLang = currentLang,
                    onSubmit = {
                        val balanceVal = walletBalance.toDoubleOrNull() ?: 0.0
                        val totalBidAmount = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }
                        
                        if (totalBidAmount > balanceVal) {
                            Toast.makeText(
                                context, 
                                TranslationService.translate("insufficient_balance_msg", currentLang) + "$totalBidAmount, " + TranslationService.translate("available", currentLang) + ": ₹$balanceVal", 
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            // Only phone number and game name are passed, so the bids sent are the
                            // ones the view model already holds.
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
            // The holders themselves are passed, not their values, so the session and digit chosen
            // inside this item update the state read here and therefore filteredSuggestions.
            item {
                SingleDigitScreenItemContent(
                    currentLang = currentLang,
                    dropdownExpanded = dropdownExpandedState,
                    selectedSession = selectedSessionState,
                    availableSessions = availableSessions,
                    filteredSuggestions = filteredSuggestions,
                    selectedDigit = selectedDigitState,
                    suggestionsExpanded = suggestionsExpandedState
                ).run { invoke() }
            }

            item {
                // Points are passed as a holder too, so what is typed there reaches the points var
                // read by AddBidItem.
                PointsFieldItem(points = pointsState)
            }

            item {
                // This item gets plain values from the current composition. Each edit recomposes
                // it with fresh values, so a click always sees what is on screen.
                AddBidItem(
                    context = context,
                    currentLang = currentLang,
                    viewModel = viewModel,
                    selectedSession = selectedSession,
                    selectedDigit = selectedDigit,
                    points = points
                )
            }

            item {
                // The header has rounded top corners and the placeholder rounded bottom corners,
                // so together they form one card when the list is empty.
                BidsTableHeader(currentLang = currentLang)
            }

            if (pendingBids.isEmpty()) {
                item {
                    NoBidsPlaceholder(currentLang = currentLang)
                }
            } else {
                // No item key is given. Deletion passes the row's index to removeBid.
                itemsIndexed(pendingBids) { index, bid ->
                    BidRow(bid = bid, currentLang = currentLang) { viewModel.removeBid(index) }
                }
            }
        }
    }

    // The dialog is drawn outside the Scaffold and dismissing it only hides it. It does not change
    // biddingState.
    if (showSuccessDialog) {
        BidSuccessDialog(
            onDismiss = { showSuccessDialog = false }
        )
    }
}

/**
 * One table row. Its weights of 3, 2 and 3 plus a fixed-size delete box match the columns of
 * BidsTableHeader.
 */
@Composable
fun BidRow(bid: BidEntry, currentLang: String, onDelete: () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = Color.White,
        border = BorderStroke(1.dp, Color(0xFFE2E4EC))
    ) {
        Row(
            modifier = Modifier.padding(16.dp, 14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = bid.digit,
                fontWeight = FontWeight.Bold,
                fontSize = 15.sp,
                modifier = Modifier.weight(3f)
            )
            Text(
                text = "₹" + bid.points,
                fontWeight = FontWeight.W600,
                fontSize = 14.sp,
                modifier = Modifier.weight(2f),
                textAlign = TextAlign.Center
            )
            Box(modifier = Modifier.weight(3f), contentAlignment = Alignment.Center) {
                // Only the session value "OPEN" gets the open colours and label. Any other value,
                // not just "CLOSE", is shown with the close style and close_label.
                Surface(
                    shape = RoundedCornerShape(20.dp),
                    color = if (bid.session == "OPEN") Color(0xFFE8F5E9) else Color(0xFFFFF3E0),
                    border = BorderStroke(1.dp, (if (bid.session == "OPEN") Color(0xFF4CAF50) else Color(0xFFFFA500)).copy(alpha = 0.3f))
                ) {
                    Text(
                        text = if (bid.session == "OPEN") TranslationService.translate("open_label", currentLang) else TranslationService.translate("close_label", currentLang),
                        fontSize = 10.sp,
                        color = bid.session.let { if (it == "OPEN") Color(0xFF2E7D32) else Color(0xFFFF9800) },
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                        maxLines = 1
                    )
                }
            }
            // clickable comes before border in the chain, so the whole 32dp box is the tap target
            // for onDelete.
            Surface(
                modifier = Modifier
                    .size(32.dp)
                    .clickable { onDelete() }
                    .border(1.dp, PrimaryRed.copy(alpha = 0.15f), RoundedCornerShape(8.dp)),
                shape = RoundedCornerShape(8.dp),
                color = PrimaryRed.copy(alpha = 0.08f)
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Icon(
                        Icons.Default.Delete,
                        null,
                        tint = PrimaryRed,
                        modifier = Modifier.size(15.dp)
                    )
                }
            }
        }
    }
}

/**
 * Column titles for the bid table, with the same 3/2/3 weights as BidRow.
 */
@Composable
fun BidsTableHeader(currentLang: String) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp),
        color = Color(0xFF1A237E).copy(alpha = 0.06f),
        border = BorderStroke(1.dp, Color(0xFFE2E4EC))
    ) {
        Row(
            modifier = Modifier.padding(16.dp, 13.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = TranslationService.translate("digit_label", currentLang),
                modifier = Modifier.weight(3f),
                color = Color(0xFF1A237E),
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = TranslationService.translate("points_label", currentLang),
                modifier = Modifier.weight(2f),
                color = Color(0xFF1A237E),
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Text(
                text = TranslationService.translate("type_label", currentLang),
                modifier = Modifier.weight(3f),
                color = Color(0xFF1A237E),
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            // Takes the place of BidRow's delete box so the titled columns line up with the row
            // columns.
            Spacer(Modifier.width(36.dp))
        }
    }
}

/**
 * Shows totals already computed by the caller and a submit button. The balance check lives in the
 * onSubmit passed in, not here.
 */
@Composable
fun BottomBidBar(
    totalBids: Int,
    totalPoints: Int,
    isLoading: Boolean,
    currentLang: String,
    onSubmit: () -> Unit
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = Color.White,
        shadowElevation = 16.dp
    ) {
        Row(
            modifier = Modifier
                .padding(20.dp, 16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(totalBids.toString(), color = PrimaryRed, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                Text(
                    text = TranslationService.translate("bids_label", currentLang), 
                    color = Color.Gray, 
                    fontSize = 14.sp
                )
            }

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(totalPoints.toString(), color = PrimaryRed, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                Text(
                    text = TranslationService.translate("points_label", currentLang), 
                    color = Color.Gray, 
                    fontSize = 14.sp
                )
            }

            Button(
                onClick = onSubmit,
                modifier = Modifier
                    .height(50.dp)
                    .padding(horizontal = 10.dp),
                enabled = !isLoading,
                shape = RoundedCornerShape(30.dp),
                colors = ButtonDefaults.buttonColors(containerColor = PrimaryRed),
                elevation = ButtonDefaults.buttonElevation(8.dp)
            ) {
                // SubmitButtonContent gets the same isLoading flag, so the button's content
                // follows the loading state.
                SubmitButtonContent(isLoading = isLoading)
            }
        }
    }
}

/**
 * Shown instead of rows when no bids are pending, closing the table with rounded bottom corners
 * under the header.
 */
@Composable
fun NoBidsPlaceholder(currentLang: String) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(bottomEnd = 14.dp, bottomStart = 14.dp),
        color = Color.White,
        border = BorderStroke(1.dp, Color(0xFFE2E4EC))
    ) {
        Column(
            modifier = Modifier.padding(vertical = 40.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(Icons.Outlined.Inbox, null, tint = Color.Gray.copy(alpha = 0.4f), modifier = Modifier.size(40.dp))
            Text(
                text = TranslationService.translate("no_bids_added", currentLang), 
                color = Color.Gray, 
                fontSize = 14.sp
            )
        }
    }
}

/**
 * A toggle-style button. The caller supplies the modifier, for example a weight, and the height
 * and click handling are added to it. Selected buttons are filled and unselected ones are
 * outlined.
 */
@Composable
fun SessionButton(label: String, isSelected: Boolean, modifier: Modifier, onClick: () -> Unit) {
    Surface(
        modifier = modifier
            .height(45.dp)
            .clickable { onClick() },
        shape = RoundedCornerShape(8.dp),
        color = if (isSelected) Color(0xFF1A237E) else Color.White,
        border = BorderStroke(1.dp, Color(0xFF1A237E))
    ) {
        Box(contentAlignment = Alignment.Center) {
            Text(label, color = if (isSelected) Color.White else Color(0xFF1A237E), fontWeight = FontWeight.Bold)
        }
    }
}

/** The ADD BID button: checks that a digit and points were entered, then adds the bid. */
@Composable
fun AddBidItem(
    context: Context,
    currentLang: String,
    viewModel: BiddingViewModel,
    selectedSession: String,
    selectedDigit: String,
    points: String
) {
    // Digit is checked before points, so with both empty only the digit toast shows. Only
    // emptiness is checked, so points that are not a number are still added and count as 0 in the
    // totals.
    Button(
        onClick = {
            when {
                selectedDigit.isEmpty() -> Toast.makeText(context, "Please enter a digit", Toast.LENGTH_SHORT).show()
                points.isEmpty() -> Toast.makeText(context, "Please enter points", Toast.LENGTH_SHORT).show()
                else -> viewModel.addBid(selectedDigit, points, selectedSession, "Single Digit")
            }
        },
        modifier = Modifier.fillMaxWidth().height(50.dp),
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF1A237E))
    ) {
        Text(text = "ADD BID", fontWeight = FontWeight.Bold)
    }
    // Spaces the button from the table header item that follows it.
    Spacer(Modifier.height(18.dp))
}
