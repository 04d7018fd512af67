/*
 * Runs the Jodi bidding screen: the user picks a session, enters a two-digit jodi number (with
 * suggestions) and a points amount, adds bids to a pending list and then submits them together.
 * JodiScreen holds the form state and passes values and callbacks down to stateless section
 * composables. The pending bids and the submit outcome come from BiddingViewModel, and the balance
 * comes from WalletViewModel. Submitting first compares the summed points with the wallet balance
 * and only then calls submitBids. A later Success state resets the form and the bids and refetches
 * the balance, while an Error state shows a toast.
 */
package com.solnovia.app.ui.screens

import android.content.Context
import android.widget.Toast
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import com.solnovia.app.ui.components.BidAppBar
import com.solnovia.app.ui.components.BidSuccessDialog
import com.solnovia.app.viewmodel.BidEntry
import com.solnovia.app.viewmodel.BiddingState
import com.solnovia.app.viewmodel.BiddingViewModel
import com.solnovia.app.viewmodel.WalletViewModel

@Composable
fun JodiScreen(
    gameName: String,
    sessionStatus: String,
    phoneNumber: String,
    viewModel: BiddingViewModel,
    walletViewModel: WalletViewModel,
    onBack: () -> Unit
) {
    // Each collected flow recomposes the screen when the view model publishes a new value, so the
    // list, bottom bar and balance stay current.
    val pendingBids by viewModel.pendingBids.collectAsState()
    val biddingState by viewModel.biddingState.collectAsState()
    val walletBalance by walletViewModel.balance.collectAsState()
    val context = LocalContext.current

    // Only the exact status "Open Session" offers both OPEN and CLOSE; any other status string
    // offers just CLOSE. The list is keyed on sessionStatus so it is rebuilt only when that
    // changes.
    val availableSessions = remember(sessionStatus) {
        if (sessionStatus == "Open Session") listOf("OPEN", "CLOSE") else listOf("CLOSE")
    }
    // Keyed on availableSessions so a status change resets the selection to the first allowed
    // session, e.g. from OPEN to CLOSE when the list shrinks to ["CLOSE"].
    var selectedSession by remember(availableSessions) { mutableStateOf(availableSessions.firstOrNull() ?: "CLOSE") }
    var jodiDigit by remember { mutableStateOf("") }
    var points by remember { mutableStateOf("") }
    var dropdownExpanded by remember { mutableStateOf(false) }

    // All 100 jodi strings, zero-padded to two characters, so 7 becomes "07"; built once per
    // composition lifetime.
    val allJodiSuggestions = remember { (0..99).map { String.format("%02d", it) } }
    var suggestionsExpanded by remember { mutableStateOf(false) }
    // Substring match recomputed only when jodiDigit changes, e.g. "3" keeps the 19 entries that
    // contain a 3, such as "03", "13" and "30" to "39".
    val filteredSuggestions = remember(jodiDigit) {
        allJodiSuggestions.filter { it.contains(jodiDigit) }
    }
    var showSuccessDialog by remember { mutableStateOf(false) }

    // The Unit key makes this run once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        walletViewModel.fetchWalletBalance(phoneNumber)
    }

    // Re-runs only when biddingState changes to a different value, so an identical state emitted
    // twice does not repeat the dialog or the toast.
    LaunchedEffect(biddingState) {
        when (val st = biddingState) {
            is BiddingState.Success -> {
                // After a successful submit, show the dialog, clear the form and the pending list,
                // and refetch the balance because the submission changed it.
                showSuccessDialog = true
                jodiDigit = ""
                points = ""
                viewModel.clearBids()
                walletViewModel.fetchWalletBalance(phoneNumber)
            }
            is BiddingState.Error -> {
                // The error message from the view model is shown as-is.
                Toast.makeText(context, st.message, Toast.LENGTH_SHORT).show()
            }
            else -> {}
        }
    }

    Scaffold(
        topBar = {
            BidAppBar(
                gameName = gameName,
                subtitle = "JODI",
                balance = walletBalance,
                onBack = onBack
            )
        },
        bottomBar = {
            if (pendingBids.isNotEmpty()) {
                // Unparseable points count as 0, e.g. "50", "abc", "25" give 75.0. toInt truncates
                // any fraction for display.
                val bidAmount = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }
                // The bar exists only while bids are pending. The submit handler recomputes the
                // total and parses the balance, treating an unparseable balance as 0.0, so any
                // positive total is then refused. Example: a balance of "100" with bids of 60 and
                // 50 needs 110.0 and shows the insufficient-balance toast.
                BottomBidBar(
                    totalBids = pendingBids.size,
                    totalPoints = bidAmount.toInt(),
                    isLoading = biddingState is BiddingState.Loading,
                    onSubmit = {
                        val currentBalance = walletBalance.toDoubleOrNull() ?: 0.0
                        val totalBidAmount = pendingBids.sumOf { it.points.toDoubleOrNull() ?: 0.0 }
                        if (totalBidAmount > currentBalance) {
                            // The message reports both the required and the available amount as
                            // doubles, e.g. "Required: ₹110.0".
                            Toast.makeText(context, "Insufficient wallet balance. Required: ₹$totalBidAmount, Available: ₹$currentBalance", Toast.LENGTH_LONG).show()
                        } else {
                            // The result is not handled here; it comes back through biddingState
                            // and the effect above.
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
            // The list order is session and digit inputs, points, the add button, the header, and
            // then either the bids or a placeholder.
            item {
                JodiScreenSessionSection(
                    dropdownExpanded = dropdownExpanded, selectedSession = selectedSession,
                    availableSessions = availableSessions, jodiDigit = jodiDigit,
                    filteredSuggestions = filteredSuggestions, suggestionsExpanded = suggestionsExpanded,
                    onDropdownExpandedChange = { dropdownExpanded = it },
                    onSessionSelected = { selectedSession = it },
                    onJodiDigitChange = { jodiDigit = it },
                    onSuggestionsExpandedChange = { suggestionsExpanded = it }
                )
            }
            item {
                JodiScreenPointsSection(points = points, onPointsChange = { points = it })
            }
            item {
                // onBidAdded clears both fields after a valid bid has been added, while the
                // selected session is kept.
                JodiScreenActionSection(
                    context = context, viewModel = viewModel,
                    selectedSession = selectedSession, jodiDigit = jodiDigit, points = points,
                    onBidAdded = {
                        jodiDigit = ""
                        points = ""
                    }
                )
            }
            item {
                JodiScreenBidListHeader()
            }

            // An empty pending list shows a single placeholder row instead of bid rows.
            if (pendingBids.isEmpty()) {
                item {
                    JodiScreenEmptyBids()
                }
            } else {
                // itemsIndexed supplies each bid's position, which the row uses to delete it.
                itemsIndexed(pendingBids) { index, bid ->
                    JodiScreenBidItem(bid = bid, index = index, viewModel = viewModel)
                }
            }
        }
    }

    // The dialog stays until dismissed, and dismissing it clears the flag set by the Success
    // branch.
    if (showSuccessDialog) {
        BidSuccessDialog(onDismiss = { showSuccessDialog = false })
    }
}

/**
 * Stateless form section: every value and change is hoisted to JodiScreen through the parameters
 * and callbacks.
 */
@Composable
private fun JodiScreenSessionSection(
    dropdownExpanded: Boolean,
    selectedSession: String,
    availableSessions: List<String>,
    jodiDigit: String,
    filteredSuggestions: List<String>,
    suggestionsExpanded: Boolean,
    onDropdownExpandedChange: (Boolean) -> Unit,
    onSessionSelected: (String) -> Unit,
    onJodiDigitChange: (String) -> Unit,
    onSuggestionsExpandedChange: (Boolean) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(text = "Select Session")
        Box {
            OutlinedButton(
                onClick = { onDropdownExpandedChange(true) },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(text = selectedSession)
            }
            // Choosing a session both reports it and closes the menu.
            DropdownMenu(
                expanded = dropdownExpanded,
                onDismissRequest = { onDropdownExpandedChange(false) }
            ) {
                availableSessions.forEach { session ->
                    DropdownMenuItem(
                        text = { Text(text = session) },
                        onClick = {
                            onSessionSelected(session)
                            onDropdownExpandedChange(false)
                        }
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(12.dp))
        Text(text = "Jodi Digit")
        Box {
            // Each keystroke updates the digit and reopens the suggestions. The menu below is
            // hidden whenever the filter leaves no matches.
            OutlinedTextField(
                value = jodiDigit,
                onValueChange = {
                    onJodiDigitChange(it)
                    onSuggestionsExpandedChange(true)
                },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )
            // Non-focusable so typing in the field continues while suggestions are shown
            DropdownMenu(
                expanded = suggestionsExpanded && filteredSuggestions.isNotEmpty(),
                onDismissRequest = { onSuggestionsExpandedChange(false) },
                properties = PopupProperties(focusable = false)
            ) {
                // Picking a suggestion replaces the typed text and closes the menu.
                filteredSuggestions.forEach { suggestion ->
                    DropdownMenuItem(
                        text = { Text(text = suggestion) },
                        onClick = {
                            onJodiDigitChange(suggestion)
                            onSuggestionsExpandedChange(false)
                        }
                    )
                }
            }
        }
    }
}

/**
 * The points are kept as the raw string the user typed; they are validated only when ADD BID is
 * pressed.
 */
@Composable
private fun JodiScreenPointsSection(points: String, onPointsChange: (String) -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(top = 12.dp)) {
        Text(text = "Points")
        OutlinedTextField(
            value = points,
            onValueChange = onPointsChange,
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
        )
    }
}

/**
 * Validates the form and then adds one pending bid. The digit must be exactly two characters, all
 * digits, and the points must parse as an Int above 0. For example, "7" is rejected, and "12" with
 * "0" or "1.5" is rejected because toIntOrNull gives null and that counts as 0. "07" with "10" is
 * accepted.
 */
@Composable
private fun JodiScreenActionSection(
    context: Context,
    viewModel: BiddingViewModel,
    selectedSession: String,
    jodiDigit: String,
    points: String,
    onBidAdded: () -> Unit
) {
    Button(
        onClick = {
            if (jodiDigit.length != 2 || !jodiDigit.all(Char::isDigit) || (points.toIntOrNull() ?: 0) <= 0) {
                Toast.makeText(context, "Please enter jodi digit and points", Toast.LENGTH_SHORT).show()
            } else {
                // The bid is added with the type label "Jodi", and the session selected at the
                // moment of the click.
                viewModel.addBid(jodiDigit, points, selectedSession, "Jodi")
                onBidAdded()
            }
        },
        modifier = Modifier.fillMaxWidth().padding(top = 16.dp)
    ) {
        Text(text = "ADD BID")
    }
}

@Composable
private fun JodiScreenBidListHeader() {
    Text(text = "Bid List", modifier = Modifier.padding(top = 16.dp, bottom = 8.dp))
}

@Composable
private fun JodiScreenEmptyBids() {
    Text(text = "No bids added yet", modifier = Modifier.padding(vertical = 8.dp))
}

/**
 * Shows one pending bid as digit, points and session, plus a delete button.
 */
@Composable
private fun JodiScreenBidItem(bid: BidEntry, index: Int, viewModel: BiddingViewModel) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = bid.digit)
        Text(text = bid.points)
        Text(text = bid.session)
        // The delete removes by list position, using the index captured when this row was
        // composed.
        IconButton(onClick = { viewModel.removeBid(index) }) {
            Icon(imageVector = Icons.Default.Delete, contentDescription = "Delete")
        }
    }
}
