/*
 * Shows a user's winning bets for one market, loaded from HistoryViewModel for a chosen date range
 * and drawn as a list of cards. WinningHistoryScreen keeps the From and To dates in Compose state,
 * checks that the range is in order, and asks the view model to load. It then observes either the
 * Disawar or the main win-state flow, chosen by isDisawar, and renders Error, Success or nothing
 * from it. Each Success row goes to WinningCard, which builds a display string of the winning
 * digits and lays out the amount, game type and digit. Date picks, pull-to-refresh, retry and the
 * first launch all go through the same local fetchData, so the range check runs on every path.
 */
package com.solnovia.app.ui.screens

import android.app.DatePickerDialog
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.AttachMoney
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Numbers
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.ui.theme.primaryRed
import com.solnovia.app.viewmodel.BidHistoryModel
import com.solnovia.app.viewmodel.HistoryUiState
import com.solnovia.app.viewmodel.HistoryViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Internal rather than private, so other code in the module can reuse the same green; here it
 * tints every card's border, header, amount and gradient.
 */
internal val WinGreen = Color(0xFF10B981)
private val GoldColor = Color(0xFFFFB800)

// =================== SCREEN ===================
@Composable
fun WinningHistoryScreen(
    viewModel: HistoryViewModel,
    phoneNumber: String,
    isDisawar: Boolean,
    onBack: () -> Unit
) {
    // The default range runs from 30 days ago to today; remember keeps a picked date across
    // recompositions, but it resets when the screen leaves composition.
    var fromDate by remember { mutableStateOf(LocalDate.now().minusDays(30)) }
    var toDate by remember { mutableStateOf(LocalDate.now()) }
    // True while the chosen range is reversed; it turns the filter card border red and shows the
    // inline message, and it stays set until a later fetchData call finds a valid range.
    var dateError by remember { mutableStateOf(false) }

    // The API gets numeric year-month-day strings with zero-padded month and day, while the filter
    // shows day, short month name and year; ofPattern without a locale uses the default locale for
    // the month name.
    val apiFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    val displayFormatter = DateTimeFormatter.ofPattern("dd MMM yyyy")

    // collectAsState is called without an initial value, so these are StateFlows; remembering per
    // isDisawar keeps the same flow across recompositions, and flipping the flag switches to the
    // other one and re-subscribes.
    val state = remember(isDisawar) {
        if (isDisawar) viewModel.disawarWinState else viewModel.winState
    }
    val uiState by state.collectAsState()

    // A local function that captures the date state, so each call reads the dates current at that
    // moment. A reversed range is caught before any request: From on the 10th and To on the 5th of
    // the same month sets dateError and returns without calling loadHistory, so the previously
    // shown state stays on screen.
    fun fetchData() {
        if (fromDate.isAfter(toDate)) {
            dateError = true
            return
        }
        dateError = false
        // Both dates go out as apiFormatter strings, together with the same isDisawar flag that
        // chose which flow is observed above.
        viewModel.loadHistory(
            phoneNumber,
            fromDate.format(apiFormatter),
            toDate.format(apiFormatter),
            true,
            isDisawar
        )
    }

    // Keyed on isDisawar, so this runs when the screen enters composition and again when the flag
    // changes. A later change of phoneNumber does not reload by itself.
    LaunchedEffect(isDisawar) { fetchData() }

    Scaffold(
        topBar = {
            Surface(
                color = Color.White,
                shadowElevation = 4.dp
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 4.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = "Back")
                    }
                    Text(
                        if (isDisawar) "Disawar Winning History" else "Winning History",
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        },
        containerColor = Color(0xFFF5F6FA)
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .background(Color(0xFFF5F6FA)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Read here in composable scope because the click lambdas below run outside
            // composition, where a CompositionLocal cannot be read; DatePickerDialog needs this
            // context.
            val context = LocalContext.current

            // FILTER Section
            Surface(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 14.dp)
                    .fillMaxWidth()
                    .shadow(
                        4.dp,
                        RoundedCornerShape(14.dp)
                    ),
                shape = RoundedCornerShape(14.dp),
                color = Color.White,
                border = androidx.compose.foundation.BorderStroke(
                    1.dp,
                    if (dateError) primaryRed else Color(0xFFE2E4EC)
                )
            ) {
                Column(modifier = Modifier.padding(14.dp)) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            "From: ${fromDate.format(displayFormatter)}",
                            fontSize = 13.sp,
                            modifier = Modifier
                                .weight(1f)
                                .clickable {
                                    // The platform picker counts months from 0 while LocalDate
                                    // counts from 1, hence the minus one for the initial value and
                                    // the plus one in the callback: picking January arrives as
                                    // month 0 and becomes month 1. The date is stored before
                                    // fetchData runs, so the check sees the new value.
                                    DatePickerDialog(
                                        context,
                                        { _, year, month, day ->
                                            fromDate = LocalDate.of(year, month + 1, day)
                                            fetchData()
                                        },
                                        fromDate.year,
                                        fromDate.monthValue - 1,
                                        fromDate.dayOfMonth
                                    ).show()
                                }
                        )
                        Spacer(Modifier.width(8.dp))
                        Text(
                            "To: ${toDate.format(displayFormatter)}",
                            fontSize = 13.sp,
                            modifier = Modifier
                                .weight(1f)
                                .clickable {
                                    // Uses the same month conversion as the From picker; a To date
                                    // earlier than the From date is still stored, and fetchData
                                    // then flags the error instead of loading.
                                    DatePickerDialog(
                                        context,
                                        { _, year, month, day ->
                                            toDate = LocalDate.of(year, month + 1, day)
                                            fetchData()
                                        },
                                        toDate.year,
                                        toDate.monthValue - 1,
                                        toDate.dayOfMonth
                                    ).show()
                                }
                        )
                    }
                    // Shown only while dateError is true, after a picker, refresh or retry found
                    // the From date later than the To date.
                    if (dateError) {
                        Spacer(Modifier.height(6.dp))
                        Text(
                            "From date cannot be after To date",
                            color = primaryRed,
                            fontSize = 12.sp
                        )
                    }
                }
            }

            // Contents (list/state)
            PullToRefreshBox(
                isRefreshing = uiState is HistoryUiState.Loading,
                onRefresh = { fetchData() },
                modifier = Modifier.fillMaxSize()
            ) {
                // Loading falls to the else branch and draws no body, so the pull-to-refresh
                // indicator, driven by isRefreshing above, is the only sign of progress; any other
                // state also draws nothing.
                when (val current = uiState) {
                    is HistoryUiState.Error -> {
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(current.message, color = Color.Gray, fontSize = 14.sp)
                            Spacer(Modifier.height(12.dp))
                            // Retries with the currently selected dates and goes through the same
                            // range check as the pickers.
                            WinRetryButton(onClick = { fetchData() })
                        }
                    }
                    is HistoryUiState.Success -> {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                            verticalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            // Draws one WinningCard per bid in the success list; an empty list
                            // draws no rows and no empty-state text.
                            items(current.bids) { win ->
                                WinningCard(win, isDisawar)
                            }
                        }
                    }
                    else -> Unit
                }
            }
        }
    }
}

/**
 * A pill-shaped red button; the whole Surface is the click target, so the padding around the label
 * is tappable too.
 */
@Composable
internal fun WinRetryButton(onClick: () -> Unit) {
    Surface(
        modifier = Modifier.clickable(onClick = onClick),
        shape = RoundedCornerShape(20.dp),
        color = primaryRed
    ) {
        Text(
            "Retry",
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(horizontal = 18.dp, vertical = 9.dp)
        )
    }
}

// ── Winning Card ──────────────────────────────────────────────────────
@Composable
fun WinningCard(win: BidHistoryModel, isDisawar: Boolean) {
    // HistoryViewModel marks a missing value with "NA" in both kinds of rows; main-market rows may
    // also carry an empty string.
    val digit = if (isDisawar) {
        // The cases are checked in order. A row with both sides joins them, so left "4" and right
        // "7" give "47". Otherwise the first of left, right and then open digit that is not "NA"
        // is shown alone, and "-" is shown when all of them are "NA".
        when {
            win.leftDigit != "NA" && win.rightDigit != "NA" -> "${win.leftDigit}${win.rightDigit}"
            win.leftDigit != "NA" -> win.leftDigit
            win.rightDigit != "NA" -> win.rightDigit
            win.openDigit != "NA" -> win.openDigit
            else -> "-"
        }
    } else {
        // Matka: get values for Open/Close Digit + Pana
        val winningValues = mutableListOf<String>()
        // Values are collected in a fixed order, open digit, close digit, open pana, close pana,
        // and any that is empty or "NA" is skipped.
        if (win.openDigit.isNotEmpty() && win.openDigit != "NA") winningValues.add(win.openDigit)
        if (win.closeDigit.isNotEmpty() && win.closeDigit != "NA") winningValues.add(win.closeDigit)
        if (win.openPana.isNotEmpty() && win.openPana != "NA") winningValues.add(win.openPana)
        if (win.closePana.isNotEmpty() && win.closePana != "NA") winningValues.add(win.closePana)

        // If Jodi winning, join digits
        when {
            winningValues.isEmpty() -> "-"
            // Jodi is matched case-insensitively anywhere in the game type, and its values are
            // joined with no separator, so open "3" and close "5" give "35". Other types separate
            // them, so open digit "3" and open pana "128" give "3 | 128".
            win.gameType.contains("Jodi", ignoreCase = true) -> winningValues.joinToString("")
            else -> winningValues.joinToString(" | ")
        }
    }

    // The card stacks three parts: a tinted header with the game type and a gold WON tag, a
    // bordered panel with the bid amount, and a row of three info chips.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(10.dp, RoundedCornerShape(16.dp)),
        shape = RoundedCornerShape(16.dp),
        color = Color.White,
        border = androidx.compose.foundation.BorderStroke(
            1.dp,
            WinGreen.copy(alpha = 0.18f)
        )
    ) {
        Column {
            Surface(
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                color = WinGreen.copy(alpha = 0.07f)
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // ifEmpty puts "-" in place of a zero-length game type only; the Type chip
                    // below uses the same fallback.
                    Text(
                        win.gameType.ifEmpty { "-" },
                        color = WinGreen,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.weight(1f)
                    )
                    Text(
                        "WON",
                        color = GoldColor,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            // The gradient fades the green from 10% to 5% alpha, left to right, behind a
            // transparent bordered Surface, so the tint shows through.
            Box(
                modifier = Modifier
                    .padding(horizontal = 14.dp, vertical = 12.dp)
                    .fillMaxWidth()
                    .background(
                        Brush.horizontalGradient(
                            listOf(
                                WinGreen.copy(alpha = 0.1f),
                                WinGreen.copy(alpha = 0.05f)
                            )
                        ),
                        RoundedCornerShape(12.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    color = Color.Transparent,
                    border = androidx.compose.foundation.BorderStroke(
                        1.dp,
                        WinGreen.copy(alpha = 0.2f)
                    )
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 12.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text("Winning Bid", color = Color.Gray, fontSize = 12.sp)
                        // The amount is inserted as-is after the rupee sign, with no number
                        // formatting; the Bid chip shows the same string.
                        Text(
                            "₹${win.amount}",
                            color = WinGreen,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // WinningCardWinContent is called with win, and its result is invoked at
                        // once inside this centered column, below the amount.
                        WinningCardWinContent(win)()
                    }
                }
            }
            Row(
                modifier = Modifier
                    .padding(start = 14.dp, top = 8.dp, end = 14.dp, bottom = 14.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Each chip has weight 1f, so the three share equally whatever row width is left
                // after the two 8dp spacers.
                InfoChip(
                    Icons.Filled.Info,
                    "Type",
                    win.gameType.ifEmpty { "-" },
                    modifier = Modifier.weight(1f)
                )
                Spacer(Modifier.width(8.dp))
                InfoChip(
                    Icons.Filled.Numbers,
                    "Digit",
                    digit,
                    modifier = Modifier.weight(1f)
                )
                Spacer(Modifier.width(8.dp))
                InfoChip(
                    Icons.Filled.AttachMoney,
                    "Bid",
                    "₹${win.amount}",
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}
