/*
 * Shows a date-filtered list of wins for one phone number and switches between two view-model win
 * flows according to isDisawar. The screen owns the date range and error flag as MutableState
 * holders and passes the same holders to the filter content and the list content, so edits made
 * there are what fetchData reads. fetchData checks the range, formats both dates and asks the view
 * model to load. The collected state drives the pull-to-refresh spinner, and WinningCard lays out
 * one win and picks how its digits are shown by mode and game type.
 */
package com.example.matkaapp.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AttachMoney
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Numbers
import androidx.compose.material3.ExperimentalMaterial3Api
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
import com.solnovia.app.ui.screens.WinningCardWinContent
import com.solnovia.app.ui.screens.WinningHistoryHeader
import com.solnovia.app.ui.theme.primaryRed
import com.solnovia.app.viewmodel.BidHistoryModel
import com.solnovia.app.viewmodel.HistoryUiState
import com.solnovia.app.viewmodel.HistoryViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Base tint of every win card: the card applies it at alphas from 0.05 to 0.20 to the header
 * strip, gradient, inner border and outer border.
 */
internal val WinGreen  = Color(0xFF10B981)
/**
 * Used only for the fixed WON tag in the card header.
 */
private val GoldColor = Color(0xFFFFB800)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WinningHistoryScreen(
    viewModel: HistoryViewModel,
    phoneNumber: String,
    isDisawar: Boolean,
    onBack: () -> Unit
) {
    // The default range is the 30 days before today up to today. The values are kept as
    // MutableState objects and also read through delegates, so the same holders can go to
    // WinningHistoryContent and WinningHistoryScreenContent, and their edits reach fetchData.
    // remember keeps the range across recompositions.
    val fromDateState  = remember { mutableStateOf(LocalDate.now().minusDays(30)) }
    val toDateState    = remember { mutableStateOf(LocalDate.now()) }
    // Set by fetchData when the range is rejected, and read by the filter card border, which turns
    // primaryRed while it is true.
    val dateErrorState = remember { mutableStateOf(false) }
    var fromDate  by fromDateState
    var toDate    by toDateState
    var dateError by dateErrorState

    // Both formatters are rebuilt on every recomposition. The API form is zero-padded
    // year-month-day, and the display form is day, short month name and year.
    val apiFormatter     = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    val displayFormatter = DateTimeFormatter.ofPattern("dd MMM yyyy")

    // Keyed on isDisawar so that flipping the mode picks the other flow and collectAsState
    // subscribes to it. Without the key, the first flow chosen would stay in use.
    val uiStateHolder = remember(isDisawar) {
        if (isDisawar) viewModel.disawarWinState else viewModel.winState
    }.collectAsState()
    val uiState by uiStateHolder

    // isAfter is strict, so a one-day range where from equals to is allowed. When from is after
    // to, the flag is raised and no load is issued, so uiState keeps whatever it last held.
    fun fetchData() {
        if (fromDate.isAfter(toDate)) { dateError = true; return }
        dateError = false
        val from = fromDate.format(apiFormatter)
        val to   = toDate.format(apiFormatter)
        viewModel.loadHistory(phoneNumber, from, to, true, isDisawar)
    }

    // Runs when the screen first enters composition and again when isDisawar changes; later loads
    // come from pull-to-refresh or the filter content.
    LaunchedEffect(isDisawar) { fetchData() }

    // WinningHistoryHeader returns a composable lambda that is invoked at once inside the top bar
    // surface.
    Scaffold(
        topBar = {
            Surface(color = Color.White, shadowElevation = 4.dp) {
                WinningHistoryHeader(
                    onBack = onBack,
                    isDisawar = isDisawar
                )()
            }
        },
        containerColor = Color(0xFFF5F6FA)
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .background(Color(0xFFF5F6FA))
        ) {
            // Read here in composition and handed to the filter content, which receives it as a
            // parameter.
            val context = LocalContext.current

            Surface(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 14.dp)
                    .fillMaxWidth()
                    .shadow(4.dp, RoundedCornerShape(14.dp)),
                shape = RoundedCornerShape(14.dp),
                color = Color.White,
                border = BorderStroke(
                    1.dp,
                    if (dateError) primaryRed else Color(0xFFE2E4EC)
                )
            ) {
                // Gets the same state holders as the list below, so a date picked here is the date
                // that a later pull-to-refresh sends.
                WinningHistoryContent(
                    context = context,
                    viewModel = viewModel,
                    phoneNumber = phoneNumber,
                    apiFormatter = apiFormatter,
                    isDisawar = isDisawar,
                    fromDate = fromDateState,
                    dateError = dateErrorState,
                    displayFormatter = displayFormatter,
                    toDate = toDateState
                ).Content()
            }

            // The spinner follows the view model's Loading state rather than a local flag, so it
            // stops when the load leaves Loading. A refresh with an invalid range only raises
            // dateError.
            PullToRefreshBox(
                isRefreshing = uiState is HistoryUiState.Loading,
                onRefresh    = { fetchData() },
                modifier     = Modifier.fillMaxSize()
            ) {
                // The returned lambda is called with the PullToRefreshBox scope as its receiver
                // argument.
                WinningHistoryScreenContent(
                    isDisawar = isDisawar,
                    uiStateHolder = uiStateHolder,
                    viewModel = viewModel,
                    phoneNumber = phoneNumber,
                    apiFormatter = apiFormatter,
                    fromDate = fromDateState,
                    toDate = toDateState,
                    dateError = dateErrorState
                )(this)
            }
        }
    }
}

@Composable
internal fun WinRetryButton(onClick: () -> Unit) {
    // The whole pill surface is clickable, not only the text inside it.
    Surface(
        modifier = Modifier.clickable { onClick() },
        shape    = RoundedCornerShape(20.dp),
        color    = primaryRed
    ) {
        Text(
            "Retry",
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
            fontSize = 13.sp, color = Color.White, fontWeight = FontWeight.SemiBold
        )
    }
}

@Composable
fun WinningCard(win: BidHistoryModel, isDisawar: Boolean) {
    // The Disawar branch treats "NA" as missing. With left "4" and right "7" it shows "47". With
    // only one side present it shows that side, then it falls back to openDigit, and when nothing
    // is present it shows "-".
    val resultDigit = if (isDisawar) {
        when {
            win.leftDigit != "NA" && win.rightDigit != "NA" -> win.leftDigit + win.rightDigit
            win.leftDigit != "NA" -> win.leftDigit
            win.rightDigit != "NA" -> win.rightDigit
            win.openDigit != "NA" -> win.openDigit
            else -> "-"
        }
    } else {
        // This branch treats both empty strings and "N/A" as missing, and keeps the order open
        // digit, close digit, open pana, close pana. For example, a non-Jodi game with openDigit
        // "5" and openPana "140" shows "5 | 140".
        val digits = mutableListOf<String>()
        if (win.openDigit.isNotEmpty() && win.openDigit != "N/A") digits.add(win.openDigit)
        if (win.closeDigit.isNotEmpty() && win.closeDigit != "N/A") digits.add(win.closeDigit)
        if (win.openPana.isNotEmpty() && win.openPana != "N/A") digits.add(win.openPana)
        if (win.closePana.isNotEmpty() && win.closePana != "N/A") digits.add(win.closePana)
        
        // The Jodi check ignores case and matches any game type that contains the word.
        if (digits.isEmpty()) "-"
        else if (win.gameType.contains("Jodi", ignoreCase = true)) {
            // Join without spaces for Jodi (e.g. "1", "2", "3" -> "123")
            digits.joinToString("")
        } else {
            // Separate with | for others
            digits.joinToString(" | ")
        }
    }

    // The card stacks three parts: a tinted header strip, a gradient box holding the win content,
    // and a row of three info chips.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(10.dp, RoundedCornerShape(16.dp)),
        shape  = RoundedCornerShape(16.dp),
        color  = Color.White,
        border = BorderStroke(1.dp, WinGreen.copy(alpha = 0.18f))
    ) {
        Column {
            Surface(
                color  = WinGreen.copy(alpha = 0.07f),
                shape  = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            ) {
                winningCardHeader(win)
            }

            Box(
                modifier = Modifier
                    .padding(horizontal = 14.dp, vertical = 12.dp)
                    .fillMaxWidth()
                    .background(
                        Brush.horizontalGradient(
                            colors = listOf(
                                WinGreen.copy(alpha = 0.10f),
                                WinGreen.copy(alpha = 0.05f)
                            )
                        ),
                        RoundedCornerShape(12.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape    = RoundedCornerShape(12.dp),
                    color    = Color.Transparent,
                    border   = BorderStroke(1.dp, WinGreen.copy(alpha = 0.20f))
                ) {
                    // WinningCardWinContent also returns a composable lambda, which is invoked
                    // inside the bordered transparent surface.
                    WinningCardWinContent(win)()
                }
            }

            // Each chip has weight 1f with 8dp spacers between them, so the three chips share the
            // width equally whatever the length of their text.
            Row(
                modifier = Modifier
                    .padding(start = 14.dp, top = 8.dp, end = 14.dp, bottom = 14.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // An empty game type shows as "-".
                InfoChip(Icons.Default.Info,         "Type",  win.gameType.ifEmpty { "-" },          modifier = Modifier.weight(1f))
                Spacer(Modifier.width(8.dp))
                InfoChip(Icons.Default.Numbers,      "Digit", resultDigit,                           modifier = Modifier.weight(1f))
                Spacer(Modifier.width(8.dp))
                // The amount is shown as it is after the rupee sign, with no number formatting.
                InfoChip(Icons.Default.AttachMoney,  "Bid",   "₹${win.amount}",                      modifier = Modifier.weight(1f))
            }
        }
    }
}

/** Top row of a win card: the market with the date and time, and the gold WON tag. */
@Composable
private fun winningCardHeader(win: BidHistoryModel) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(win.gameName, color = Color(0xFF1A1D2E), fontSize = 15.sp, fontWeight = FontWeight.Bold)
            // trim drops the joining space when one part is empty. For example, an empty date with
            // time "10:30" gives "10:30", not " 10:30".
            Text("${win.date} ${win.time}".trim(), color = Color.Gray, fontSize = 11.sp)
        }
        Text("WON", color = GoldColor, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}
