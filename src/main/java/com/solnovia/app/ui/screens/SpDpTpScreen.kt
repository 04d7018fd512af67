/*
 * Builds the screen for picking three-digit pana numbers, attaching a points value and collecting
 * the results as pending bids before submitting them in one batch. Local Compose state holds the
 * session, tab, digit filter, typed points and the current selection, while the pending bid list,
 * the submission state and the wallet balance come from the two view models as flows. The add
 * button moves the selection into the bidding view model, and the bottom bar checks the balance
 * and then submits the whole list. A success state clears the local inputs and the pending bids,
 * and then fetches the balance again. TabButton draws both the pana type tabs and the number
 * cells, and SectionHeader draws the titles.
 */
package com.solnovia.app.ui.screens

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.ui.components.BidAppBar
import com.solnovia.app.ui.components.BidSuccessDialog
import com.solnovia.app.ui.theme.PrimaryRed
import com.solnovia.app.viewmodel.BiddingViewModel

/**
 * Screen entry point: phoneNumber identifies the user for balance fetches and submissions,
 * gameName is shown in the app bar and passed with submitted bids, and sessionStatus decides which
 * sessions can be chosen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SpDpTpScreen(
    gameName: String,
    sessionStatus: String,
    phoneNumber: String,
    viewModel: BiddingViewModel,
    walletViewModel: com.solnovia.app.viewmodel.WalletViewModel,
    onBack: () -> Unit
) {
    // Collect ViewModel state
    val pendingBids by viewModel.pendingBids.collectAsState()
    // biddingState drives the success dialog, the error toast and the loading flag on the bottom
    // bar; walletBalance is parsed as a number wherever it is compared.
    val biddingState by viewModel.biddingState.collectAsState()
    val walletBalance by walletViewModel.balance.collectAsState()
    val context = LocalContext.current
    
    // Session Dropdown
    val availableSessions = remember(sessionStatus) {
        // Only the exact text "Open Session" offers both OPEN and CLOSE; any other status,
        // including an unexpected spelling, offers CLOSE alone.
        if (sessionStatus == "Open Session") listOf("OPEN", "CLOSE") else listOf("CLOSE")
    }
    // Keyed on availableSessions, so a change in sessionStatus resets the choice to the first
    // offered session; the CLOSE fallback only applies if the list were empty.
    var selectedSession by remember(availableSessions) { mutableStateOf(availableSessions.firstOrNull() ?: "CLOSE") }

    // Tabs: 0 = all panas, 1 = SP, 2 = DP, 3 = TP
    var selectedTab by remember { mutableStateOf(0) }
    
    // Digit Filter (0-9)
    var digitFilter by remember { mutableStateOf("") }
    
    // Selected Points
    var points by remember { mutableStateOf("") }
    var dropdownExpanded by remember { mutableStateOf(false) }
    
    // Selected Numbers
    val selectedNumbers = remember { mutableStateListOf<String>() }

    // Recomputed only when the tab or the digit filter changes. selectedTab starts at 0 and the
    // tab buttons only set 1 to 3, so the else branch covers the first showing before any tab is
    // tapped.
    val currentNumbers = remember(selectedTab, digitFilter) {
        // Determine current number list based on selected sub-tab
        val baseNumbers = when (selectedTab) {
            1 -> validSinglePanaNumbers // Single Pana (SP)
            2 -> validDoublePanaNumbers // Double Pana (DP)
            3 -> validTriplePanaNumbers // Triple Pana (TP)
            else -> allPanaNumbers
        }

        // Apply Digit Filter Logic
        var filteredNumbers = baseNumbers
        // The filter applies only to a single character that parses as an integer; the empty
        // string means no filter and the full base list is shown.
        if (digitFilter.isNotEmpty() && digitFilter.length == 1) {
            val digit = digitFilter.toIntOrNull()
            if (digit != null) {
                filteredNumbers = baseNumbers.filter { num ->
                    if (num.length == 3) {
                        // Keeps a number when the last digit of its digit sum matches the filter,
                        // for example 123 gives 6, so it shows under 6, and 578 gives 20, so it
                        // shows under 0. Entries whose length is not 3 are always dropped while a
                        // filter is active.
                        val sum = num[0].digitToInt() + num[1].digitToInt() + num[2].digitToInt()
                        (sum % 10) == digit
                    } else false
                }
            }
        }
        filteredNumbers
    }

    // State for success dialog
    var showSuccessDialog by remember { mutableStateOf(false) }

    // Fetch wallet balance on first load
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once when the screen enters composition and not on
        // recomposition.
        walletViewModel.fetchWalletBalance(phoneNumber)
    }

    // Handle bidding state changes
    LaunchedEffect(biddingState) {
        // The effect restarts only when biddingState becomes a value that is not equal to the
        // previous one, so a repeated equal state does not show the dialog or toast again.
        when (biddingState) {
            is com.solnovia.app.viewmodel.BiddingState.Success -> {
                showSuccessDialog = true
                // After a successful submit, the local selection, the typed points and the view
                // model's pending list are all cleared, so the bottom bar disappears and no bid
                // can be sent twice.
                selectedNumbers.clear()
                points = ""
                viewModel.clearBids()
                // Refresh wallet balance after successful bid
                walletViewModel.fetchWalletBalance(phoneNumber)
            }
            is com.solnovia.app.viewmodel.BiddingState.Error -> {
                // The cast is needed because biddingState is a delegated property, so the is check
                // above does not smart cast it.
                val msg = (biddingState as com.solnovia.app.viewmodel.BiddingState.Error).message
                android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show()
            }
            else -> {}
        }
    }

    Scaffold(
        topBar = { BidAppBar(gameName, "SP DP TP", walletBalance, onBack) },
        bottomBar = {
             if (pendingBids.isNotEmpty()) {
                // The total shown is truncated to an Int, for example points 10.5 and 20 show 30.
                // Points that cannot be parsed count as 0 in this total.
                BottomBidBar(
                    pendingBids.size,
                    pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }.toInt(),
                    biddingState is com.solnovia.app.viewmodel.BiddingState.Loading
                ) {
                    // Check balance before submitting
                    val balance = walletBalance.toDoubleOrNull() ?: 0.0
                    // This total is summed again unrounded, so the balance comparison uses exact
                    // values such as 30.5 rather than the truncated figure shown in the bar.
                    val totalBidAmount = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }
                    // If the balance text does not parse, it counts as 0.0, so any positive total
                    // is rejected. For example, a balance of 100 and a total of 150 shows the
                    // toast and nothing is submitted.
                    if (totalBidAmount > balance) {
                        android.widget.Toast.makeText(context, "Insufficient wallet balance. Required: ₹${totalBidAmount}, Available: ₹${balance}", android.widget.Toast.LENGTH_LONG).show()
                    } else {
                        // Submits every pending bid in one call; the result comes back through
                        // biddingState and is handled by the effect above.
                        viewModel.submitBids(phoneNumber, gameName)
                    }
                }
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
            // 0. Session Selection Dropdown
            item {
                Column {
                    SectionHeader("Select Session")
                    // The dropdown opens and closes only through dropdownExpanded, which the box
                    // toggles on a tap and the menu resets when dismissed or when an item is
                    // picked.
                    ExposedDropdownMenuBox(
                        expanded = dropdownExpanded,
                        onExpandedChange = { dropdownExpanded = it },
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // Read-only with an empty onValueChange, so the text field only displays
                        // the chosen session. menuAnchor ties the menu's position to this field.
                        OutlinedTextField(
                            value = selectedSession,
                            onValueChange = {},
                            readOnly = true,
                            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = dropdownExpanded) },
                            modifier = Modifier.menuAnchor().fillMaxWidth().background(Color.White),
                            shape = RoundedCornerShape(12.dp)
                        )
                        ExposedDropdownMenu(
                            expanded = dropdownExpanded,
                            onDismissRequest = { dropdownExpanded = false }
                        ) {
                            // Picking a session also clears the selected numbers and the digit
                            // filter, so no selection made under the previous session carries
                            // over.
                            availableSessions.forEach { session ->
                                DropdownMenuItem(
                                    text = { Text(session) },
                                    onClick = {
                                        selectedSession = session
                                        dropdownExpanded = false
                                        selectedNumbers.clear() // Clear selection on session change
                                        digitFilter = ""
                                    }
                                )
                            }
                        }
                    }
                }
            }

            // 1. Digit Filter (0-9)
            item {
                Column {
                    SectionHeader("Filter by Digit (Anank)")
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        // Splits 0..9 into two rows of five (0–4 and 5–9); each row is full, so
                        // the padding repeat below adds no spacers here.
                        val rows = (0..9).chunked(5)
                        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            rows.forEach { rowDigits ->
                                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                    rowDigits.forEach { digit ->
                                        val isSelected = digitFilter == digit.toString()
                                        Box(
                                            modifier = Modifier
                                                .size(48.dp)
                                                .clip(RoundedCornerShape(12.dp))
                                                .background(if (isSelected) PrimaryRed else Color.White)
                                                .border(1.dp, if (isSelected) PrimaryRed else Color(0xFFE0E0E0), RoundedCornerShape(12.dp))
                                                .clickable {
                                                    // Tapping the active digit clears the filter, and
                                                    // tapping another digit replaces it. The selection
                                                    // is cleared either way, so it cannot hold numbers
                                                    // that the new filter hides.
                                                    digitFilter = if (isSelected) "" else digit.toString()
                                                    selectedNumbers.clear()
                                                },
                                            contentAlignment = Alignment.Center
                                        ) {
                                            Text(
                                                text = digit.toString(),
                                                color = if (isSelected) Color.White else Color.Gray,
                                                fontSize = 16.sp,
                                                fontWeight = FontWeight.Bold
                                            )
                                        }
                                    }
                                    // Add placeholder for incomplete rows to center them
                                    repeat(5 - rowDigits.size) { Spacer(modifier = Modifier.size(48.dp)) }
                                }
                            }
                        }
                    }
                }
            }

            // 2. Tab Selection
            item {
                Column {
                    SectionHeader("Select Session 2")
                    Row(
                        modifier = Modifier.fillMaxWidth().height(50.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Switching the pana type clears the selection for the same reason as the
                        // digit filter: the grid's contents change.
                        TabButton("Single Pana", selectedTab == 1, Modifier.weight(1f)) { selectedTab = 1; selectedNumbers.clear() }
                        TabButton("Double Pana", selectedTab == 2, Modifier.weight(1f)) { selectedTab = 2; selectedNumbers.clear() }
                        TabButton("Triple Pana", selectedTab == 3, Modifier.weight(1f)) { selectedTab = 3; selectedNumbers.clear() }
                    }
                }
            }

            // 3. Available Numbers
            item {
                Column {
                    SectionHeader("Available Numbers")
                    // Grid 4 columns
                    val chunks = currentNumbers.chunked(4)
                     // This message shows when the tab and digit filter leave no matching numbers,
                     // and it replaces the grid.
                     if (currentNumbers.isEmpty()) {
                         Box(modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp), contentAlignment = Alignment.Center) {
                             Text("No balance numbers available for selected filter.", color = Color.Gray)
                         }
                     } else {
                        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                            // Numbers are laid out four to a row; a short last row is padded with
                            // weighted spacers so its cells keep the same width. For example, 10
                            // numbers give rows of 4, 4 and 2, and the last row gets 2 spacers.
                            chunks.forEach { rowNums ->
                                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                                    rowNums.forEach { num ->
                                        val isSelected = selectedNumbers.contains(num)
                                        TabButton(
                                            title = num,
                                            isSelected = isSelected,
                                            modifier = Modifier.weight(1f)
                                        ) {
                                            // Tapping toggles membership, so each number appears
                                            // in the selection at most once.
                                            if (selectedNumbers.contains(num)) selectedNumbers.remove(num)
                                            else selectedNumbers.add(num)
                                        }
                                    }
                                    // Fill empty slots in row
                                    repeat(4 - rowNums.size) { Spacer(modifier = Modifier.weight(1f)) }
                                }
                            }
                        }
                     }
                }
            }

            // 4. Bid Input Section
            item {
                Spacer(modifier = Modifier.height(16.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White, RoundedCornerShape(12.dp))
                        .border(1.dp, Color(0xFFEEEEEE), RoundedCornerShape(12.dp))
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The keyboard type only suggests a numeric keypad; any text is accepted and
                    // stored as typed.
                    OutlinedTextField(
                        value = points,
                        onValueChange = { points = it },
                        modifier = Modifier.weight(1f),
                        placeholder = { Text("Points", fontSize = 12.sp) },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        shape = RoundedCornerShape(8.dp),
                        textStyle = LocalTextStyle.current.copy(fontSize = 14.sp)
                    )
                    // The button does nothing unless at least one number is selected and the
                    // points field is not empty. The points text is passed through as a string
                    // without parsing.
                    Button(
                        onClick = {
                            if (selectedSession == "ALL") {
                                android.widget.Toast.makeText(context, "Select an Open or Close session to bid.", android.widget.Toast.LENGTH_SHORT).show()
                            } else if (selectedNumbers.isNotEmpty() && points.isNotEmpty()) {
                                // toList passes a new list, so the clear that follows does not
                                // empty the bids handed to the view model. All numbers share one
                                // points value and the chosen session.
                                viewModel.addBids(
                                    numbers = selectedNumbers.toList(),
                                    points = points,
                                    gameType = "SP DP TP",
                                    session = selectedSession
                                )
                                // After adding, the inputs reset so the next group starts clean,
                                // and the digit filter is removed so the full list shows again.
                                selectedNumbers.clear()
                                points = ""
                                digitFilter = ""
                            }
                        },
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2196F3)),
                        shape = RoundedCornerShape(10.dp),
                        contentPadding = PaddingValues(0.dp),
                        modifier = Modifier.size(44.dp)
                    ) {
                        Icon(Icons.Default.Add, contentDescription = "Add Bid", tint = Color.White, modifier = Modifier.size(24.dp))
                    }
                }
            }

            // The header and the list appear only while bids are pending. Each row deletes by its
            // position in pendingBids, so the index must match the view model's list order.
            if (pendingBids.isNotEmpty()) {
                item {
                    Spacer(modifier = Modifier.height(24.dp))
                    SectionHeader("Pending Bids")
                }

                // Pending Bids List
                itemsIndexed(pendingBids) { index, bid ->
                    BidRow(bid, onDelete = { viewModel.removeBid(index) })
                }
            }
        }
    }
    
    // Success Dialog
    if (showSuccessDialog) {
        // Shown after a successful submit; dismissing it only hides the dialog and does not change
        // the bidding state.
        BidSuccessDialog(onDismiss = { showSuccessDialog = false })
    }
}

/**
 * Used both for the pana type tabs and for the number cells. Selection switches the fill and
 * border to PrimaryRed, makes the text white and adds a shadow. The whole surface is clickable,
 * and the caller's modifier comes first so weights apply.
 */
@Composable
fun TabButton(title: String, isSelected: Boolean, modifier: Modifier, onClick: () -> Unit) {
    Surface(
        modifier = modifier
            .height(42.dp)
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(10.dp),
        color = if (isSelected) PrimaryRed else Color.White,
        border = androidx.compose.foundation.BorderStroke(
            1.dp,
            if (isSelected) PrimaryRed else Color(0xFFE2E4EC)
        ),
        tonalElevation = 0.dp,
        shadowElevation = if (isSelected) 4.dp else 0.dp
    ) {
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = title,
                color = if (isSelected) Color.White else Color.Gray,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Bold title with a small gap below, used above each section of the screen.
 */
@Composable
private fun SectionHeader(title: String) {
    Text(title, fontSize = 14.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(bottom = 8.dp))
}
