/*
 * Shows a screen for odd/even bids. The user picks a session, types points and presses ODD or
 * EVEN, which queues one bid per digit in BiddingViewModel's pending list. The user then submits
 * the whole list from the bottom bar. Pending bids and submission state come from
 * BiddingViewModel, and the balance comes from WalletViewModel, all collected as Compose state.
 * Session, tab, points and the dialog flag are local. A submit is checked against the wallet
 * balance first, and the balance is fetched again on entry and after each successful submit.
 */
package com.example.matkaapp.ui.screens

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.data.api.TranslationService
import com.solnovia.app.ui.components.BidAppBar
import com.solnovia.app.ui.components.BidSuccessDialog
import com.solnovia.app.ui.theme.PrimaryRed
import com.solnovia.app.viewmodel.BiddingState
import com.example.matkaapp.viewmodel.BiddingViewModel
import com.solnovia.app.viewmodel.WalletViewModel
import android.content.Context
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.KeyboardType

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OddEvenScreen(
    gameName: String,
    sessionStatus: String,
    phoneNumber: String,
    viewModel: BiddingViewModel,
    walletViewModel: WalletViewModel,
    onBack: () -> Unit
) {
    // Collecting these flows as state recomposes the screen whenever the view models emit, so the
    // list, bottom bar and balance stay current.
    val pendingBids by viewModel.pendingBids.collectAsState()
    val biddingState by viewModel.biddingState.collectAsState()
    val walletBalance by walletViewModel.balance.collectAsState()
    val context = LocalContext.current
    val currentLang = TranslationService.LocalLanguage.current

    // Keyed on sessionStatus: only the exact string "Open Session" offers OPEN as well as CLOSE.
    // Any other status leaves CLOSE as the only choice.
    val sessionOptions = remember(sessionStatus) { if (sessionStatus == "Open Session") listOf("OPEN", "CLOSE") else listOf("CLOSE") }
    // Keyed on sessionOptions, so the choice resets to the first option when the status changes.
    // With an open session that is OPEN.
    var selectedSession by remember(sessionOptions) { mutableStateOf(sessionOptions.firstOrNull() ?: "CLOSE") }
    // Drives which TabDetailButton is highlighted and is passed to BidInput as bidType.
    var selectedTab by remember { mutableStateOf(0) } // 0: DIGIT, 1: DOUBLE/TRIPLE
    var points by remember { mutableStateOf("") }
    
    var dropdownExpanded by remember { mutableStateOf(false) }
    
    // The two lists split the ten digits into five each, with 0 counted as even. Each ODD or EVEN
    // press queues five bids.
    val oddNumbers = listOf("1", "3", "5", "7", "9")
    val evenNumbers = listOf("2", "4", "6", "8", "0")
    var showSuccessDialog by remember { mutableStateOf(false) }

    // Keyed on Unit, so this runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        walletViewModel.fetchWalletBalance(phoneNumber)
    }

    // Reruns each time biddingState changes. On Success it shows the dialog, resets the tab and
    // points, empties the pending list and refreshes the balance. On Error it only shows the
    // message, so the pending bids stay queued for a retry.
    LaunchedEffect(biddingState) {
        if (biddingState is BiddingState.Success) {
            showSuccessDialog = true
            selectedTab = 0
            points = ""
            viewModel.clearBids()
            walletViewModel.fetchWalletBalance(phoneNumber)
        } else if (biddingState is BiddingState.Error) {
            Toast.makeText(context, (biddingState as BiddingState.Error).message, Toast.LENGTH_SHORT).show()
        }
    }

    Scaffold(
        topBar = { BidAppBar(gameName, "ODD EVEN", walletBalance, onBack) },
        bottomBar = {
            if (pendingBids.isNotEmpty()) {
                // The bottom bar exists only while bids are pending. totalPoints parses each bid's
                // points as a double, counts unparseable ones as 0, sums them and truncates. For
                // example, "10" and "25" give 35.
                BottomBidBar(
                    totalBids = pendingBids.size,
                    totalPoints = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }.toInt(),
                    isLoading = biddingState is BiddingState.Loading,
                    currentLang = currentLang,
                    onSubmit = {
                        val currentBalance = walletBalance.toDoubleOrNull() ?: 0.0
                        val totalBidAmount = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }
                        if (totalBidAmount > currentBalance) {
                            Toast.makeText(context, "Insufficient wallet balance. Required: ₹$totalBidAmount, Available: ₹$currentBalance", Toast.LENGTH_LONG).show()
                        } else {
                            // Submission runs inside the view model. Its outcome comes back
                            // through biddingState and the effect above.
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
            // The TextField is read-only, so selectedSession changes only through the menu items.
            // Those items set the value and close the menu.
            item {
                // Session Selection
                ExposedDropdownMenuBox(expanded = dropdownExpanded, onExpandedChange = { dropdownExpanded = it }, modifier = Modifier.fillMaxWidth()) {
                    TextField(value = selectedSession, onValueChange = {}, readOnly = true, label = { Text("SELECT SESSION") }, trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = dropdownExpanded) }, modifier = Modifier.menuAnchor().fillMaxWidth().padding(bottom = 16.dp), colors = ExposedDropdownMenuDefaults.textFieldColors(focusedContainerColor = Color.White, unfocusedContainerColor = Color.White, unfocusedIndicatorColor = Color.LightGray, focusedIndicatorColor = PrimaryRed))
                    ExposedDropdownMenu(expanded = dropdownExpanded, onDismissRequest = { dropdownExpanded = false }) {
                        sessionOptions.forEach { option -> DropdownMenuItem(text = { Text(option) }, onClick = { selectedSession = option; dropdownExpanded = false }) }
                    }
                }
            }

            item {
                // Tabs for DIGIT or PATTI
                Row(modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Both tabs share the row equally through weight(1f). Tapping one only sets
                    // selectedTab.
                    TabDetailButton("Digit Base", "Point x9", selectedTab == 0, Modifier.weight(1f)) { selectedTab = 0 }
                    TabDetailButton("Double Patti Base / Triple Patti Base", "Point x100", selectedTab == 1, Modifier.weight(1f)) { selectedTab = 1 }
                }
            }

            // The selected session is passed in, so each queued bid is tagged with the session
            // shown in the dropdown at the moment of the press.
            item {
                // Bid Input
                BidInput(context = context, viewModel = viewModel, session = selectedSession, points = points, onPointsChange = { points = it }, oddNumbers = oddNumbers, evenNumbers = evenNumbers, bidType = selectedTab, onClearPoints = { points = "" })
            }

            // The header and rows appear only while bids are pending. Each row deletes by its list
            // index through removeBid.
            if (pendingBids.isNotEmpty()) {
                item { Text(TranslationService.translate("PENDING BETS", currentLang), color = Color.Gray, fontWeight = FontWeight.Black, fontSize = 11.sp, modifier = Modifier.padding(top = 8.dp, bottom = 8.dp)) }
                itemsIndexed(pendingBids) { index, bid ->
                    BidRow(bid = bid, currentLang = currentLang, onDelete = { viewModel.removeBid(index) })
                }
            }
        }
    }

    // Success Dialog
    if (showSuccessDialog) {
        // Stays up after a successful submit until the user dismisses it. It is drawn outside the
        // Scaffold, so it overlays the whole screen.
        BidSuccessDialog(
            onDismiss = { showSuccessDialog = false }
        )
    }
}

/**
 * Draws a selectable tile with a title and subtitle. When selected it has a red fill, white text
 * and a 4dp shadow; otherwise it is white with a light border and grey text. The whole surface is
 * clickable and calls onClick.
 */
@Composable
fun TabDetailButton(title: String, subtitle: String, isSelected: Boolean, modifier: Modifier, onClick: () -> Unit) {
    Surface(
        modifier = modifier.height(60.dp).clickable { onClick() },
        shape = RoundedCornerShape(10.dp),
        color = if (isSelected) PrimaryRed else Color.White,
        shadowElevation = if (isSelected) 4.dp else 0.dp,
        border = BorderStroke(1.dp, if (isSelected) PrimaryRed else Color(0xFFE2E4EC))
    ) {
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            Text(title, color = if (isSelected) Color.White else Color.Gray, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(2.dp))
            Text(subtitle, color = if (isSelected) Color.White.copy(alpha = 0.7f) else Color.Gray, fontSize = 11.sp)
        }
    }
}

/** Points field with ODD and EVEN buttons: each adds one bid per listed number with the typed points. */
@Composable
private fun BidInput(
    context: Context,
    viewModel: BiddingViewModel,
    session: String,
    points: String,
    onPointsChange: (String) -> Unit,
    oddNumbers: List<String>,
    evenNumbers: List<String>,
    bidType: Int,
    onClearPoints: () -> Unit
) {
    // Parses points as an Int. Blank, decimal or non-numeric input becomes 0, so "9.5" or "" is
    // refused the same way as "5". With "50", pressing ODD queues bids on 1, 3, 5, 7 and 9 at 50
    // each, 250 in total. Every bid is tagged "Single Digit", whichever tab is selected.
    val addAll = { numbers: List<String> ->
        if ((points.toIntOrNull() ?: 0) < 10) {
            Toast.makeText(context, "Minimum points ₹10", Toast.LENGTH_SHORT).show()
        } else {
            numbers.forEach { viewModel.addBid(it, points, session, "Single Digit") }
            // Clearing the field after queuing means a second press needs new points, so one entry
            // is never queued twice by accident.
            onClearPoints()
        }
    }
    // The number keyboard is only a hint. Any text up to six characters is accepted here, and
    // non-integer text is rejected later by addAll.
    TextField(
        value = points,
        onValueChange = { if (it.length <= 6) onPointsChange(it) },
        placeholder = { Text("Enter points") },
        prefix = { Text("₹") },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp)
    )
    // Both buttons share the row equally and differ only in which digit list they pass to addAll.
    Row(modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Button(onClick = { addAll(oddNumbers) }, modifier = Modifier.weight(1f), colors = ButtonDefaults.buttonColors(containerColor = PrimaryRed)) { Text("ODD") }
        Button(onClick = { addAll(evenNumbers) }, modifier = Modifier.weight(1f), colors = ButtonDefaults.buttonColors(containerColor = PrimaryRed)) { Text("EVEN") }
    }
}
