/*
 * Builds the single-digit bidding screen, where the user picks a session, enters a digit and
 * points, collects bids in a pending list, and submits them all at once. The screen reads the
 * pending bids and the bidding state from the bidding view model, and the balance from the wallet
 * view model, as Compose state. Adding a bid or deleting a row calls the view model, and the table
 * recomposes from the updated list. Submitting first checks the pending total against the balance.
 * When a Success state arrives, an effect clears the inputs and the list, refreshes the balance
 * and shows the dialog.
 */
package com.solnovia.app.ui.screens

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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.ui.components.BidAppBar
import com.solnovia.app.ui.components.BidSuccessDialog
import com.solnovia.app.ui.theme.primaryRed
import com.solnovia.app.viewmodel.BidEntry
import com.solnovia.app.viewmodel.BiddingState
import com.solnovia.app.viewmodel.BiddingViewModel
import com.solnovia.app.viewmodel.WalletViewModel

@Composable
fun SingleDigitScreen(
    gameName: String,
    sessionStatus: String,
    phoneNumber: String,
    viewModel: BiddingViewModel,
    walletViewModel: WalletViewModel,
    onBack: () -> Unit
) {
    // Each collectAsState subscription recomposes the screen whenever its flow emits, so the
    // table, bottom bar and app bar always show the latest view model values.
    val pendingBids by viewModel.pendingBids.collectAsState()
    val biddingState by viewModel.biddingState.collectAsState()
    // The balance arrives as a String, so every comparison with it has to parse it first, as the
    // submit handler does.
    val walletBalance by walletViewModel.balance.collectAsState()
    val context = LocalContext.current

    // Filter logic for Open/Close: Open allows Open or Close, Close only allows Close
    val availableSessions = remember(sessionStatus) {
        // The comparison is exact and case-sensitive: "Open Session" yields both choices, while
        // any other text, such as "open session" or an empty string, yields only CLOSE.
        if (sessionStatus == "Open Session") listOf("OPEN", "CLOSE") else listOf("CLOSE")
    }

    // Keying remember on availableSessions resets the choice to the first allowed session whenever
    // the session status changes, so a stale OPEN choice cannot remain after the list shrinks to
    // CLOSE.
    var selectedSession by remember(availableSessions) {
        mutableStateOf(availableSessions.firstOrNull() ?: "CLOSE")
    }
    // Digit and points are kept as raw text from their fields and are not parsed here; both are
    // cleared after a bid is added and again after a successful submit.
    var selectedDigit by remember { mutableStateOf("") }
    var points by remember { mutableStateOf("") }
    var dropdownExpanded by remember { mutableStateOf(false) }
    // Opens on every keystroke in the digit field and closes on a pick or a dismiss; it is
    // separate from the session menu flag so the two menus never share open state.
    var suggestionsExpanded by remember { mutableStateOf(false) }

    // All 10 digits for the custom dropdown
    val allDigitSuggestions = remember { (0..9).map { it.toString() } }

    // Recomputed only when the typed text changes. The filter is a substring test, so "" keeps all
    // ten digits, "7" keeps only "7", and "12" keeps nothing, which hides the menu.
    val filteredSuggestions = remember(selectedDigit) {
        allDigitSuggestions.filter { it.contains(selectedDigit) }
    }

    var showSuccessDialog by remember { mutableStateOf(false) }

    // Fetch wallet balance on mount for real-time validation
    LaunchedEffect(Unit) {
        // A Unit key runs this once when the screen enters composition, not on each recomposition,
        // so the balance is fetched a single time on entry.
        walletViewModel.fetchWalletBalance(phoneNumber)
    }

    // Handle bidding state changes
    LaunchedEffect(biddingState) {
        // The effect restarts each time biddingState changes to an unequal value. A repeated equal
        // state will not fire it again, so one Success produces one reset and one dialog.
        when (biddingState) {
            is BiddingState.Success -> {
                showSuccessDialog = true
                selectedDigit = ""
                points = ""
                viewModel.clearBids()
                // Refresh wallet balance after successful bids
                walletViewModel.fetchWalletBalance(phoneNumber)
            }
            is BiddingState.Error -> {
                // An explicit cast is needed because biddingState is a delegated property, and
                // Kotlin cannot smart-cast it inside the when branch.
                Toast.makeText(context, (biddingState as BiddingState.Error).message, Toast.LENGTH_SHORT).show()
            }
            else -> {}
        }
    }

    Scaffold(
        topBar = {
            BidAppBar(
                gameName = gameName,
                subtitle = "SINGLE DIGIT",
                balance = walletBalance,
                onBack = onBack
            )
        },
        bottomBar = {
            if (pendingBids.isNotEmpty()) {
                // The bar is placed only while at least one bid is pending, so submit can never be
                // tapped with an empty list.
                val totalBids = pendingBids.size
                // Each points string is parsed as a Double, unparsable text counts as 0, and the
                // sum is truncated. For example "10", "2.5" and "x" sum to 12.5 and display as 12.
                val totalPoints = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }.toInt()
                
                // The bar gets ready-made totals and the loading flag, and its button is disabled
                // while a submit is in progress.
                BottomBidBar(
                    totalBids = totalBids,
                    totalPoints = totalPoints,
                    isLoading = biddingState is BiddingState.Loading,
                    onSubmit = {
                        // Pre-submit validation: Check the total of pending bids against wallet balance
                        val availableBalance = walletBalance.toDoubleOrNull() ?: 0.0
                        val totalPendingCost = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }
                        
                        if (totalPendingCost > availableBalance) {
                            // This check uses the unrounded Double total, not the truncated figure
                            // shown in the bar. An unparsable balance counts as 0.0, so any
                            // positive total is blocked. With a balance of "100" and bids of 60
                            // and 50, 110 exceeds 100, so this toast appears and nothing is sent.
                            Toast.makeText(
                                context,
                                "Insufficient wallet balance. Required: ₹$totalPendingCost, Available: ₹$availableBalance",
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            // The result comes back only through biddingState, which the effect
                            // above turns into the success dialog or an error toast.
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
            // Section 1: Session selection and Digit selection
            item {
                // Session picker and digit entry are grouped in a single lazy item, so they scroll
                // together as one block.
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(text = "Session", fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    Box {
                        // The outer Box anchors the DropdownMenu to this clickable surface, and
                        // tapping anywhere on the surface opens the menu.
                        Surface(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(50.dp)
                                .clickable { dropdownExpanded = true },
                            shape = RoundedCornerShape(8.dp),
                            color = Color.White,
                            border = BorderStroke(1.dp, Color(0xFFE2E4EC))
                        ) {
                            Box(
                                modifier = Modifier.padding(horizontal = 16.dp),
                                contentAlignment = Alignment.CenterStart
                            ) {
                                Text(text = selectedSession, fontWeight = FontWeight.Bold)
                            }
                        }
                        // Only sessions allowed by the current status are listed, so the user
                        // cannot pick OPEN when the status is anything other than "Open Session".
                        DropdownMenu(
                            expanded = dropdownExpanded,
                            onDismissRequest = { dropdownExpanded = false }
                        ) {
                            availableSessions.forEach { session ->
                                DropdownMenuItem(
                                    text = { Text(session) },
                                    onClick = {
                                        selectedSession = session
                                        dropdownExpanded = false
                                    }
                                )
                            }
                        }
                    }

                    Text(text = "Digit", fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    Box {
                        // The keyboard type only chooses the soft keyboard; the text is stored
                        // exactly as typed, and each edit reopens the suggestions.
                        OutlinedTextField(
                            value = selectedDigit,
                            onValueChange = { newDigit ->
                                selectedDigit = newDigit
                                suggestionsExpanded = true
                            },
                            modifier = Modifier.fillMaxWidth(),
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                        )
                        // The menu shows only when the flag is set and at least one digit matches,
                        // so typing text with no match hides it without resetting the flag.
                        DropdownMenu(
                            expanded = suggestionsExpanded && filteredSuggestions.isNotEmpty(),
                            onDismissRequest = { suggestionsExpanded = false }
                        ) {
                            // Choosing a suggestion replaces the whole field text with that digit
                            // and closes the menu.
                            filteredSuggestions.forEach { suggestion ->
                                DropdownMenuItem(
                                    text = { Text(suggestion) },
                                    onClick = {
                                        selectedDigit = suggestion
                                        suggestionsExpanded = false
                                    }
                                )
                            }
                        }
                    }
                }
            }

            // Section 2: Points input
            item {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(text = "Points", fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    // Points are stored as typed; they are parsed only for the bar total and the
                    // balance check, where unparsable text counts as zero.
                    OutlinedTextField(
                        value = points,
                        onValueChange = { points = it },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                    )
                }
            }

            item {
                Button(
                    onClick = {
                        when {
                            // Validation stops at the first empty field, checking the digit before
                            // the points. Only emptiness is tested, so values such as "0" or a
                            // single space pass.
                            selectedDigit.isEmpty() ->
                                Toast.makeText(context, "Please enter a digit", Toast.LENGTH_SHORT).show()
                            points.isEmpty() ->
                                Toast.makeText(context, "Please enter points", Toast.LENGTH_SHORT).show()
                            else -> {
                                // The bid records the session selected at the time of the tap and
                                // the fixed label "Single Digit". The digit and points are then
                                // cleared, while the session choice is kept for the next bid.
                                viewModel.addBid(selectedDigit, points, selectedSession, "Single Digit")
                                selectedDigit = ""
                                points = ""
                            }
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF1A237E)
                    )
                ) {
                    Text(text = "ADD BID", fontWeight = FontWeight.Bold)
                }
            }

            // Builder Table Header
            item {
                // The header sits in its own item above the rows, so it scrolls with the list
                // instead of staying fixed.
                BidsTableHeader()
            }

            // Bid Rows
            if (pendingBids.isEmpty()) {
                // The placeholder's rounded bottom corners close off the header's rounded top when
                // the list is empty.
                item {
                    NoBidsPlaceholder()
                }
            } else {
                // The index passed to removeBid is the row's position in the list at the time of
                // composition, which is the same list the table is drawn from.
                itemsIndexed(pendingBids) { index, bid ->
                    BidRow(
                        bid = bid,
                        onDelete = { viewModel.removeBid(index) }
                    )
                }
            }
        }
    }

    // Success dialog
    if (showSuccessDialog) {
        // The dialog is drawn outside the Scaffold, so it overlays the whole screen. Dismissing it
        // only hides it, because the inputs and bids were already reset when Success arrived.
        BidSuccessDialog(
            onDismiss = {
                showSuccessDialog = false
            }
        )
    }
}

// ===== Reusable Components =====

@Composable
fun BidRow(bid: BidEntry, onDelete: () -> Unit) {
    // Draws one pending bid as a bordered row, and onDelete runs when the delete box is tapped.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = Color.White,
        border = BorderStroke(1.dp, Color(0xFFE2E4EC))
    ) {
        // The 3:2:3 weights plus the fixed 32dp delete box line up with the header's three
        // weighted labels and its 32dp spacer.
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Digit column
            Text(
                text = bid.digit,
                modifier = Modifier.weight(3f),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            // Points column
            Text(
                text = "₹${bid.points}",
                modifier = Modifier.weight(2f),
                fontSize = 14.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Center
            )
            // Session column
            Box(
                modifier = Modifier.weight(3f),
                contentAlignment = Alignment.Center
            ) {
                // Only the exact text "OPEN" gets green styling. Every other session value,
                // including "CLOSE", gets the orange background, border and text.
                Surface(
                    shape = RoundedCornerShape(20.dp),
                    color = if (bid.session == "OPEN") Color(0xFFE8F5E9) else Color(0xFFFFF3E0),
                    border = BorderStroke(
                        1.dp, 
                        (if (bid.session == "OPEN") Color(0xFF4CAF50) else Color(0xFFFFA500)).copy(alpha = 0.3f)
                    )
                ) {
                    Text(
                        text = bid.session,
                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
                        color = if (bid.session == "OPEN") Color(0xFF4CAF50) else Color(0xFFFFA500),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            // Actions column
            Surface(
                modifier = Modifier
                    .size(32.dp)
                    .clickable { onDelete() }
                    .border(1.dp, primaryRed.copy(alpha = 0.15f), RoundedCornerShape(8.dp)),
                shape = RoundedCornerShape(8.dp),
                color = primaryRed.copy(alpha = 0.08f)
            ) {
                // The 18dp icon is centred in the 32dp tappable box, so the whole box responds to
                // a tap, not just the glyph.
                Box(contentAlignment = Alignment.Center) {
                    Icon(
                        imageVector = Icons.Default.Delete,
                        contentDescription = "Delete",
                        tint = primaryRed,
                        modifier = Modifier.size(18.dp)
                    )
                }
            }
        }
    }
}

/**
 * Draws the column titles with the same weights as BidRow, plus a trailing spacer in place of the
 * delete column.
 */
@Composable
fun BidsTableHeader() {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp),
        color = Color(0xFF1A237E).copy(alpha = 0.06f),
        border = BorderStroke(1.dp, Color(0xFFE2E4EC))
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "DIGIT",
                modifier = Modifier.weight(3f),
                color = Color(0xFF1A237E),
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "POINTS",
                modifier = Modifier.weight(2f),
                color = Color(0xFF1A237E),
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Text(
                text = "SESSION",
                modifier = Modifier.weight(3f),
                color = Color(0xFF1A237E),
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            // This spacer matches the 32dp delete box in BidRow, so the titles stay aligned over
            // their columns.
            Spacer(modifier = Modifier.width(32.dp))
        }
    }
}

/**
 * A stateless bar that shows totals worked out by the caller. It only forwards taps to onSubmit
 * and holds no state of its own.
 */
@Composable
fun BottomBidBar(
    totalBids: Int,
    totalPoints: Int,
    isLoading: Boolean,
    onSubmit: () -> Unit
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = Color.White,
        shadowElevation = 16.dp
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Bids Count
            Column {
                Text(
                    text = totalBids.toString(),
                    color = primaryRed,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "BIDS",
                    color = Color.Gray,
                    fontSize = 14.sp
                )
            }
            
            // Points Count
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = totalPoints.toString(),
                    color = primaryRed,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "POINTS",
                    color = Color.Gray,
                    fontSize = 14.sp
                )
            }
            
            // Submit Button
            Button(
                onClick = onSubmit,
                modifier = Modifier
                    .height(50.dp)
                    .padding(horizontal = 10.dp),
                enabled = !isLoading,
                shape = RoundedCornerShape(30.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = primaryRed
                ),
                elevation = ButtonDefaults.buttonElevation(defaultElevation = 8.dp)
            ) {
                // While loading, a spinner takes the place of the label, and the enabled flag
                // blocks repeat taps until the state leaves Loading.
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = Color.White,
                        strokeWidth = 2.dp
                    )
                } else {
                    Text(text = "SUBMIT", fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

/**
 * Shown instead of rows when no bids are pending, with rounded bottom corners that pair with the
 * header's rounded top corners.
 */
@Composable
fun NoBidsPlaceholder() {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(bottomEnd = 14.dp, bottomStart = 14.dp),
        color = Color.White,
        border = BorderStroke(1.dp, Color(0xFFE2E4EC))
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "No bids added yet",
                color = Color.Gray,
                fontSize = 14.sp
            )
        }
    }
}

/**
 * Filled dark blue with white text when selected, and outlined white with dark blue text
 * otherwise. The caller's modifier comes first, and the 45dp height and click handler are appended
 * to it.
 */
@Composable
fun SessionButton(
    label: String,
    isSelected: Boolean,
    modifier: Modifier,
    onClick: () -> Unit
) {
    Surface(
        modifier = modifier
            .height(45.dp)
            .clickable { onClick() },
        shape = RoundedCornerShape(8.dp),
        color = if (isSelected) Color(0xFF1A237E) else Color.White,
        border = BorderStroke(1.dp, Color(0xFF1A237E))
    ) {
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = label,
                color = if (isSelected) Color.White else Color(0xFF1A237E),
                fontWeight = FontWeight.Bold
            )
        }
    }
}
