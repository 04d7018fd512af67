/*
 * Builds a bidding screen where the user picks a session, narrows a grid of pana numbers by
 * category tab and by a digit filter, selects several numbers and stages them as pending bids
 * through BiddingViewModel. The bottom bar sums the staged bids and submits them only when the
 * total does not exceed the wallet balance read from WalletViewModel. A LaunchedEffect keyed on
 * biddingState reacts to the result. On success it clears the selection, the points and the staged
 * bids and refreshes the balance; on error it shows a toast. TabButton draws both the category
 * tabs and every number cell as a selectable tile.
 */
package com.example.matkaapp.ui.screens

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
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
import com.solnovia.app.ui.screens.BottomBidBar
import com.solnovia.app.ui.screens.allPanaNumbers
import com.solnovia.app.ui.screens.validDoublePanaNumbers
import com.solnovia.app.ui.screens.validSinglePanaNumbers
import com.solnovia.app.ui.screens.validTriplePanaNumbers
import com.solnovia.app.ui.theme.PrimaryRed
import com.solnovia.app.viewmodel.BiddingState
import com.solnovia.app.viewmodel.BiddingViewModel
import com.solnovia.app.viewmodel.WalletViewModel

/**
 * UI state such as session, tab, filter, points text and selection is held locally, while the bids
 * live in viewModel.pendingBids, so staged bids survive tab, filter and session changes but the
 * selection does not.
 */
@Composable
fun SpDpTpScreen(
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
    val context = LocalContext.current

    // Dynamic Session Selection
    val availableSessions = remember(sessionStatus) {
        // Only the exact string "Open Session" offers OPEN; any other status, including an empty
        // one, leaves CLOSE as the single choice.
        if (sessionStatus == "Open Session") {
            listOf("OPEN", "CLOSE")
        } else {
            listOf("CLOSE")
        }
    }
    // Keyed on availableSessions, so a change of sessionStatus resets the choice to the first
    // offered session; the "CLOSE" fallback is reached only for an empty list, which the code
    // above never builds.
    var selectedSession by remember(availableSessions) { 
        mutableStateOf(availableSessions.firstOrNull() ?: "CLOSE")
    }
    
    // Index into the titles ALL, SP, DP, TP; 0 and any unmatched index show allPanaNumbers.
    var selectedTab by remember { mutableStateOf(0) }
    var digitFilter by remember { mutableStateOf("") }
    var points by remember { mutableStateOf("") }
    var isDropdownExpanded by remember { mutableStateOf(false) }
    // A snapshot list, so toggling a number recomposes the grid; every tab, filter or session
    // change clears it, so no number hidden from the grid stays selected.
    val selectedNumbers = remember { mutableStateListOf<String>() }


    // Recomputed only when the tab or the filter changes. Example: with filter "4", a number "130"
    // gives (1+3+0)%10 = 4 and stays, and "257" gives 14%10 = 4 and also stays.
    val currentNumbers = remember(selectedTab, digitFilter) {
        val base = when (selectedTab) {
            1 -> validSinglePanaNumbers
            2 -> validDoublePanaNumbers
            3 -> validTriplePanaNumbers
            else -> allPanaNumbers
        }
        
        // Keep only numbers whose digit sum ends in the filter digit
        if (digitFilter.length > 0) {
            val targetSum = digitFilter.toIntOrNull()
            // The filter applies only to exactly one digit character; input such as "12" or "a"
            // shows the unfiltered base list rather than an empty grid.
            if (digitFilter.length == 1 && targetSum != null) {
                base.filter { 
                    it.length == 3 && (it[0].digitToInt() + it[1].digitToInt() + it[2].digitToInt()) % 10 == targetSum
                }
            } else {
                base
            }
        } else {
            base
        }
    }

    var showSuccessDialog by remember { mutableStateOf(false) }
    val currentLang = TranslationService.LocalLanguage.current

    // Loads the balance once on entry; the Unit key keeps it from rerunning on recomposition.
    LaunchedEffect(Unit) {
        walletViewModel.fetchWalletBalance(phoneNumber)
    }

    // Reruns whenever biddingState changes to a different value; Loading and other states do
    // nothing here.
    LaunchedEffect(biddingState) {
        if (biddingState is BiddingState.Success) {
            showSuccessDialog = true
            // clearBids empties pendingBids, which also hides the bottom bar and the pending list.
            selectedNumbers.clear()
            points = ""
            viewModel.clearBids()
            walletViewModel.fetchWalletBalance(phoneNumber)
        } else if (biddingState is BiddingState.Error) {
            Toast.makeText(context, (biddingState as BiddingState.Error).message, Toast.LENGTH_SHORT).show()
        }
    }

    Scaffold(
        topBar = {
            BidAppBar(
                gameName = gameName,
                subtitle = "SP DP TP",
                balance = walletBalance,
                onBack = onBack
            )
        },
        bottomBar = {
            if (pendingBids.isNotEmpty()) {
                // Non-numeric points count as 0, and the sum is truncated only for display. For
                // example, bids "10.5" and "20" show 30.
                val totalPoints = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }.toInt()
                // The third argument tells the bar a submission is in progress while biddingState
                // is Loading.
                BottomBidBar(pendingBids.size, totalPoints, biddingState is BiddingState.Loading) {
                    val walletVal = walletBalance.toDoubleOrNull() ?: 0.0
                    val totalBidAmount = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }
                    
                    // Compares the untruncated total with the balance parsed from text; an
                    // unparsable balance counts as 0, so any positive total is refused. Example:
                    // balance "25" with bids 10 and 20 gives 30 > 25, so a toast appears and
                    // nothing is submitted.
                    if (totalBidAmount > walletVal) {
                        val errorMsg = "Insufficient wallet balance. Required: ₹$totalBidAmount, Available: ₹$walletVal"
                        Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show()
                    } else {
                        viewModel.submitBids(phoneNumber, gameName)
                    }
                }
            }
        }
    ) { innerPadding ->
    LazyColumn(
        modifier = Modifier
            .padding(innerPadding)
            .fillMaxSize()
            .background(Color(0xFFF5F6FA)),
        contentPadding = PaddingValues(16.dp)
    ) {
        // Session picker; choosing a session also resets the digit filter and the selection.
        item {
            Box {
                OutlinedButton(onClick = { isDropdownExpanded = true }, modifier = Modifier.fillMaxWidth()) {
                    Text(selectedSession)
                }
                DropdownMenu(expanded = isDropdownExpanded, onDismissRequest = { isDropdownExpanded = false }) {
                    availableSessions.forEach { session ->
                        DropdownMenuItem(
                            text = { Text(session) },
                            onClick = {
                                selectedSession = session
                                isDropdownExpanded = false
                                digitFilter = ""
                                selectedNumbers.clear()
                            }
                        )
                    }
                }
            }
        }
        // Any edit to the digit text clears the selection because the visible grid may change.
        item {
            OutlinedTextField(
                value = digitFilter,
                onValueChange = {
                    digitFilter = it
                    selectedNumbers.clear()
                },
                label = { Text("Digit") },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
            )
        }
        item {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The list index becomes selectedTab, so this order must match the when branches
                // in currentNumbers.
                listOf("ALL", "SP", "DP", "TP").forEachIndexed { index, title ->
                    TabButton(title, selectedTab == index, Modifier.weight(1f)) {
                        selectedTab = index
                        selectedNumbers.clear()
                    }
                }
            }
        }
        item {
            Column {
                // Lays out five numbers per row inside one lazy item; a shorter last row spreads
                // its cells by equal weight.
                currentNumbers.chunked(5).forEach { rowNumbers ->
                    Row(modifier = Modifier.fillMaxWidth()) {
                        rowNumbers.forEach { number ->
                            val isSelected = number in selectedNumbers
                            TabButton(number, isSelected, Modifier.weight(1f).padding(2.dp)) {
                                // Tapping toggles the number's membership in selectedNumbers,
                                // using the isSelected value read during this composition.
                                if (isSelected) selectedNumbers.remove(number) else selectedNumbers.add(number)
                            }
                        }
                    }
                }
            }
        }
        item {
            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)) {
                OutlinedTextField(
                    value = points,
                    onValueChange = { points = it },
                    label = { Text("Points") },
                    modifier = Modifier.fillMaxWidth()
                )
                Button(
                    onClick = {
                        if ((points.toDoubleOrNull() ?: 0.0).let { it <= 0 || !it.isFinite() }) {
                            Toast.makeText(context, "Enter valid points", Toast.LENGTH_SHORT).show()
                        } else if (selectedNumbers.isEmpty()) {
                            Toast.makeText(context, "Select at least one number", Toast.LENGTH_SHORT).show()
                        } else {
                            // Adds one bid per selected number, each with the same raw points
                            // text, the current session and the game type "SP DP TP".
                            selectedNumbers.forEach { viewModel.addBid(it, points, selectedSession, "SP DP TP") }
                            selectedNumbers.clear()
                            points = ""
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp)
                ) {
                    Text("ADD BID")
                }
            }
        }
        if (pendingBids.isNotEmpty()) {
            item {
                Text(
                    text = "Pending Bids",
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(top = 16.dp)
                )
            }
            // Each row shows only the points value; Remove deletes by position in pendingBids.
            itemsIndexed(pendingBids) { index, bid ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 4.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = bid.points)
                    TextButton(onClick = { viewModel.removeBid(index) }) {
                        Text("Remove")
                    }
                }
            }
        }
    }
    } // end Scaffold
    // The dialog is drawn outside the Scaffold; dismissing it only hides it, because the bids were
    // already cleared on success.
    if (showSuccessDialog) {
        BidSuccessDialog({ showSuccessDialog = false })
    }
}

/**
 * A shared tile for tabs and number cells; selection switches the fill, text colour, border and
 * elevation, and the whole surface is the click target.
 */
@Composable
fun TabButton(title: String, isSelected: Boolean, modifier: Modifier, onClick: () -> Unit) {
    Surface(
        modifier = modifier
            .height(42.dp)
            .clickable { onClick() },
        shape = RoundedCornerShape(10.dp),
        color = if (isSelected) PrimaryRed else Color.White,
        shadowElevation = if (isSelected) 4.dp else 0.dp,
        border = BorderStroke(1.dp, if (isSelected) PrimaryRed else Color(0xFFE2E4EC))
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
