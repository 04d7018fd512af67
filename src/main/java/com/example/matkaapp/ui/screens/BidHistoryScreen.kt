/*
 * Shows a user's bid or win history for a chosen date range, in either the regular or the Disawar
 * variant. BidHistoryScreen keeps the From and To dates and an error flag in remembered state, and
 * picks one of four view-model state flows from the isWinning and isDisawar flags. It asks the
 * view model to load the range on first composition, on pull-to-refresh, after each date pick and
 * on Retry, and each path first checks that From is not after To. When From is after To, only the
 * error flag is set, and the filter card border turns red. The collected HistoryUiState decides
 * whether BidHistoryList shows a spinner, an empty view, an error with Retry, or one BidCard per
 * bid, whose badges skip fields holding "NA".
 */
package com.example.matkaapp.ui.screens

import android.app.DatePickerDialog
import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.CurrencyRupee
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.HelpOutline
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material.icons.filled.WbSunny
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.ui.screens.BidCardHeader
import com.solnovia.app.ui.screens.EmptyStateView
import com.solnovia.app.ui.theme.PrimaryRed
import com.solnovia.app.viewmodel.BidHistoryModel
import com.solnovia.app.viewmodel.HistoryUiState
import com.solnovia.app.viewmodel.HistoryViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Owns the screen state. fromDate, toDate and dateError live in remember, so they survive
 * recomposition, and they are handed as MutableState to the filter and list composables, which
 * write them back directly. phoneNumber, isWinning and isDisawar are passed unchanged to every
 * loadHistory call.
 */
@Composable
fun BidHistoryScreen(
    viewModel: HistoryViewModel,
    phoneNumber: String,
    isWinning: Boolean,
    isDisawar: Boolean,
    onBack: () -> Unit,
    onNavigateWins: () -> Unit,
) {
    // The default range runs from 30 days before today through today, and both ends are read from
    // the device clock once, on first composition.
    val fromDate = remember { mutableStateOf(LocalDate.now().minusDays(30)) }
    val toDate   = remember { mutableStateOf(LocalDate.now()) }
    // True while From is after To; it tints the filter border red and blocks loading until a valid
    // range is picked.
    val dateError = remember { mutableStateOf(false) }

    // Dates go to loadHistory as a four-digit year, two-digit month and two-digit day joined by
    // hyphens. The display pattern shows the month as an abbreviated name, which ofPattern takes
    // from the default locale.
    val apiFormatter     = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    val displayFormatter = DateTimeFormatter.ofPattern("dd MMM yyyy")

    // Keyed on both flags, so a change in either switches to another of the four view-model flows,
    // and each flag pair maps to exactly one. collectAsState without an initial value needs each
    // of these to be a StateFlow.
    val flow = remember(isDisawar, isWinning) {
        when {
            isDisawar &&  isWinning -> viewModel.disawarWinState
            isDisawar && !isWinning -> viewModel.disawarBidState
            !isDisawar &&  isWinning -> viewModel.winState
            else                    -> viewModel.bidState
        }
    }
    // Recomposes the screen whenever the chosen flow emits a new HistoryUiState.
    val uiState by flow.collectAsState()

    // Validates the selected range and reloads the history for it
    fun fetchData() {
        // isAfter is strict, so a single-day range with From equal to To is accepted and loaded.
        if (fromDate.value.isAfter(toDate.value)) {
            dateError.value = true
        } else {
            dateError.value = false
            viewModel.loadHistory(
                phoneNumber,
                fromDate.value.format(apiFormatter),
                toDate.value.format(apiFormatter),
                isWinning,
                isDisawar,
            )
        }
    }

    // Keyed on Unit, so the initial load runs once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) { fetchData() }

    Scaffold(
        topBar = {
            Surface(color = Color.White, shadowElevation = 4.dp) {
                BidHistoryHeaderContent(
                    onBack          = onBack,
                    isWinning       = isWinning,
                    onNavigateWins  = onNavigateWins,
                    isDisawar       = isDisawar,
                )
            }
        },
        containerColor = Color(0xFFF5F6FA),
    ) { innerPadding ->

        Column(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
                .background(Color(0xFFF5F6FA))
        ) {
            // Read here because the date pickers are Android dialogs that need a Context rather
            // than Compose state.
            val context = LocalContext.current

            // Filter card
            Surface(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 14.dp)
                    .fillMaxWidth()
                    .shadow(4.dp, RoundedCornerShape(14.dp)),
                shape  = RoundedCornerShape(14.dp),
                color  = Color.White,
                border = BorderStroke(1.dp, if (dateError.value) PrimaryRed else Color(0xFFE2E4EC)),
            ) {
                // Receives the MutableState holders themselves, so a picked date updates this
                // screen's state, and the reload it triggers writes the same dateError flag that
                // colors the border above.
                BidHistoryFilters(
                    context                 = context,
                    viewModel              = viewModel,
                    phoneNumber            = phoneNumber,
                    apiFormatter           = apiFormatter,
                    isWinning              = isWinning,
                    isDisawar              = isDisawar,
                    fromDate               = fromDate,
                    dateError              = dateError,
                    displayFormatter       = displayFormatter,
                    toDate                 = toDate,
                )
            }

            // Drives the pull-to-refresh indicator from the view model's state rather than from a
            // local flag, so the indicator stops once the flow leaves Loading.
            val isLoading = uiState is HistoryUiState.Loading
            // The function reference is kept until one of the keys changes. Because fetchData
            // reads the dates through the remembered holders, a reference captured earlier still
            // loads the latest picked range.
            val refresh = remember(viewModel, phoneNumber, apiFormatter, isWinning, isDisawar) {
                ::fetchData
            }
            PullToRefreshBox(
                isRefreshing = isLoading,
                onRefresh    = refresh,
                modifier     = Modifier.fillMaxSize(),
            ) {
                // Receives the same state holders, so Retry can reload the current range through
                // fetchBids.
                BidHistoryList(
                    isDisawar        = isDisawar,
                    uiState         = uiState,
                    viewModel       = viewModel,
                    phoneNumber     = phoneNumber,
                    apiFormatter    = apiFormatter,
                    isWinning       = isWinning,
                    fromDate        = fromDate,
                    toDate          = toDate,
                    dateError       = dateError,
                )
            }
        }
    }
}

/**
 * One labelled date cell of the filter card; it only displays the text, and the Box that wraps it
 * handles clicks.
 */
@Composable
fun DateBox(label: String, dateText: String) {
    Column(modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp)) {
        Text(label, color = Color.Gray, fontSize = 10.sp, fontWeight = FontWeight.W500)
        Spacer(Modifier.height(3.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.CalendarMonth, null, modifier = Modifier.size(13.dp), tint = PrimaryRed)
            Spacer(Modifier.width(5.dp))
            Text(dateText, color = Color(0xFF1A1D2E), fontSize = 13.sp, fontWeight = FontWeight.W700)
        }
    }
}

/**
 * Draws one bid as a tinted header, a row of three equal-width info chips, and an optional row of
 * digit badges chosen by isDisawar. Status matching lowercases first, so "WIN" and "win" both give
 * the green trophy style. Any status other than pending, win and loss falls back to gray with a
 * help icon.
 */
@Composable
fun BidCard(bid: BidHistoryModel, isDisawar: Boolean) {
    val statusColor = when (bid.status.lowercase()) {
        "pending" -> Color(0xFFF59E0B)
        "win"     -> Color(0xFF10B981)
        "loss"    -> PrimaryRed
        else      -> Color.Gray
    }
    val statusIcon = when (bid.status.lowercase()) {
        "pending" -> Icons.Filled.Schedule
        "win"     -> Icons.Filled.EmojiEvents
        "loss"    -> Icons.Filled.Cancel
        else      -> Icons.Filled.HelpOutline
    }

    // The border and the header tint reuse statusColor at low alpha, so each status colors the
    // whole card consistently.
    Surface(
        modifier = Modifier.fillMaxWidth().shadow(elevation = 10.dp, shape = RoundedCornerShape(16.dp)),
        shape    = RoundedCornerShape(16.dp),
        color    = Color.White,
        border   = BorderStroke(1.dp, statusColor.copy(alpha = 0.18f)),
    ) {
        Column {
            Surface(
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                color = statusColor.copy(alpha = 0.07f),
            ) {
                BidCardHeader(statusColor, statusIcon, bid)
            }

            Row(
                modifier = Modifier
                    .padding(horizontal = 14.dp, vertical = 12.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.Top,
            ) {
                InfoChip(Icons.Filled.SportsEsports, "Type",    bid.gameType,            modifier = Modifier.weight(1f))
                Spacer(Modifier.width(8.dp))
                InfoChip(Icons.Filled.WbSunny,       "Session", bid.session,              modifier = Modifier.weight(1f))
                Spacer(Modifier.width(8.dp))
                // Only the amount chip is highlighted. The rupee sign is prefixed to the amount's
                // string form, so an amount of 50 shows as ₹50.
                InfoChip(Icons.Filled.CurrencyRupee, "Amount",  "₹${bid.amount}",
                    highlight = true,                                                     modifier = Modifier.weight(1f))
            }

            // Fields equal to "NA" count as absent, and the whole badge row is skipped when every
            // field it could show is "NA".
            if (isDisawar) {
                if (bid.leftDigit != "NA" || bid.rightDigit != "NA" || bid.openDigit != "NA") {
                    Row(
                        modifier = Modifier.padding(start = 14.dp, end = 14.dp, bottom = 14.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Each shown badge takes weight 1f, so the present badges share the row
                        // width equally.
                        if (bid.leftDigit != "NA") DigitBadge("Left", bid.leftDigit, Modifier.weight(1f))
                        if (bid.leftDigit != "NA" && bid.rightDigit != "NA") Spacer(Modifier.width(8.dp))
                        if (bid.rightDigit != "NA") DigitBadge("Right", bid.rightDigit, Modifier.weight(1f))
                        // The plain Digit badge appears only when leftDigit is "NA". For example,
                        // left "4", right "7" and open "3" give Left, a spacer and Right, while
                        // left "NA", right "NA" and open "3" give Digit alone.
                        if (bid.openDigit != "NA" && bid.leftDigit == "NA") DigitBadge("Digit", bid.openDigit, Modifier.weight(1f))
                    }
                }
            } else {
                if (bid.openPana != "NA" || bid.closePana != "NA" || bid.openDigit != "NA" || bid.closeDigit != "NA") {
                    Row(
                        modifier = Modifier.padding(start = 14.dp, end = 14.dp, bottom = 14.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        if (bid.openPana  != "NA") DigitBadge("Open Pana",   bid.openPana,  Modifier.weight(1f))
                        // Spacers come only from this check and the one below, and each needs both
                        // badges of its pair present. For example, open pana "123" and open digit
                        // "6" with both close fields "NA" place the two badges side by side with
                        // no gap.
                        if (bid.openPana  != "NA" && bid.closePana != "NA") Spacer(Modifier.width(8.dp))
                        if (bid.closePana != "NA") DigitBadge("Close Pana",  bid.closePana, Modifier.weight(1f))
                        if (bid.openDigit != "NA") DigitBadge("Open Digit",  bid.openDigit, Modifier.weight(1f))
                        if (bid.openDigit != "NA" && bid.closeDigit != "NA") Spacer(Modifier.width(8.dp))
                        if (bid.closeDigit != "NA") DigitBadge("Close Digit", bid.closeDigit, Modifier.weight(1f))
                    }
                }
            }
        }
    }
}

/**
 * A neutral gray box with a label and a value. Its width comes from the caller's modifier, which
 * BidCard sets to weight 1f.
 */
@Composable
fun DigitBadge(label: String, value: String, modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier,
        shape    = RoundedCornerShape(10.dp),
        color    = Color(0xFFF5F6FA),
        border   = BorderStroke(1.dp, Color(0xFFE2E4EC)),
    ) {
        Column(modifier = Modifier.padding(horizontal = 10.dp, vertical = 7.dp)) {
            Text(label, color = Color.Gray, fontSize = 10.sp, fontWeight = FontWeight.W500)
            Spacer(Modifier.height(3.dp))
            Text(value, color = Color(0xFF1A1D2E), fontSize = 14.sp, fontWeight = FontWeight.W800)
        }
    }
}

/**
 * A labelled value box used in the card's info row. highlight swaps the neutral palette for
 * PrimaryRed tints on the background, border, label and value.
 */
@Composable
fun InfoChip(
    icon: ImageVector,
    label: String,
    value: String,
    highlight: Boolean = false,
    modifier: Modifier = Modifier,
) {
    val bgColor     = if (highlight) PrimaryRed.copy(alpha = 0.08f) else Color(0xFFF5F6FA)
    val borderColor = if (highlight) PrimaryRed.copy(alpha = 0.2f)  else Color(0xFFE2E4EC)
    val textColor   = if (highlight) PrimaryRed else Color(0xFF1A1D2E)
    val labelColor  = if (highlight) PrimaryRed else Color.Gray

    Surface(
        modifier = modifier,
        shape    = RoundedCornerShape(10.dp),
        color    = bgColor,
        border   = BorderStroke(1.dp, borderColor),
    ) {
        Column(modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp)) {
            Text(label, color = labelColor, fontSize = 10.sp, fontWeight = FontWeight.W500)
            Spacer(Modifier.height(3.dp))
            // A single line with an ellipsis keeps a long game type or session name from wrapping
            // inside its third of the row.
            Text(
                text       = value,
                color      = textColor,
                fontSize   = 13.sp,
                fontWeight = FontWeight.W800,
                maxLines   = 1,
                overflow   = TextOverflow.Ellipsis,
            )
        }
    }
}

/** Loads the picked range; a From date after To only sets dateError. */
private fun fetchBids(
    viewModel: HistoryViewModel, phoneNumber: String, apiFormatter: DateTimeFormatter, isWinning: Boolean, isDisawar: Boolean,
    fromDate: MutableState<LocalDate>, toDate: MutableState<LocalDate>, dateError: MutableState<Boolean>,
) {
    // Assigns the comparison result directly, so a valid range clears any earlier error in the
    // same step; equal From and To dates pass.
    dateError.value = fromDate.value.isAfter(toDate.value)
    if (!dateError.value) {
        // Does the same check and load as fetchData in the screen. It is used where that local
        // function is out of scope: after a date pick and from the Retry button.
        viewModel.loadHistory(phoneNumber, fromDate.value.format(apiFormatter), toDate.value.format(apiFormatter), isWinning, isDisawar)
    }
}

/** The From and To boxes of the filter card; a picked date reloads the range. */
@Composable
private fun BidHistoryFilters(
    context: Context, viewModel: HistoryViewModel, phoneNumber: String, apiFormatter: DateTimeFormatter, isWinning: Boolean,
    isDisawar: Boolean, fromDate: MutableState<LocalDate>, dateError: MutableState<Boolean>,
    displayFormatter: DateTimeFormatter, toDate: MutableState<LocalDate>,
) {
    // DatePickerDialog counts months from 0, LocalDate from 1.
    fun pick(date: MutableState<LocalDate>) = DatePickerDialog(context, { _, y, m, d ->
        date.value = LocalDate.of(y, m + 1, d)
        // The reload runs right after the new date is stored, so picking a From date later than To
        // sets the error instead of loading. The dialog opens on the currently selected date.
        fetchBids(viewModel, phoneNumber, apiFormatter, isWinning, isDisawar, fromDate, toDate, dateError)
    }, date.value.year, date.value.monthValue - 1, date.value.dayOfMonth).show()

    // Two equal halves split by a thin divider; tapping either half opens a picker for that end of
    // the range only.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.weight(1f).clickable { pick(fromDate) }) { DateBox("From Date", fromDate.value.format(displayFormatter)) }
        // A vertical divider, 1 dp wide and 50 dp tall, between the two date cells.
        Box(Modifier.width(1.dp).height(50.dp).background(Color(0xFFE2E4EC)))
        Box(Modifier.weight(1f).clickable { pick(toDate) }) { DateBox("To Date", toDate.value.format(displayFormatter)) }
    }
}

/** The pull-to-refresh area: a spinner, the empty view, the error with Retry, or the bid cards. */
@Composable
private fun BidHistoryList(
    isDisawar: Boolean, uiState: HistoryUiState, viewModel: HistoryViewModel, phoneNumber: String, apiFormatter: DateTimeFormatter,
    isWinning: Boolean, fromDate: MutableState<LocalDate>, toDate: MutableState<LocalDate>, dateError: MutableState<Boolean>,
) {
    // Branches on the four HistoryUiState cases, and each case fills the pull-to-refresh area with
    // one view.
    when (uiState) {
        is HistoryUiState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // This spinner shows together with the pull-to-refresh indicator, since both read the
            // same Loading state.
            CircularProgressIndicator(color = PrimaryRed)
        }
        is HistoryUiState.Empty -> EmptyStateView(isWinning = isWinning)
        is HistoryUiState.Error -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // Shows the view model's error message as given.
                Text(uiState.message, color = Color.Gray, fontSize = 14.sp)
                Spacer(Modifier.height(16.dp))
                // Retry reloads the currently selected range, so a From date after To sets
                // dateError instead of loading again.
                WinRetryButton { fetchBids(viewModel, phoneNumber, apiFormatter, isWinning, isDisawar, fromDate, toDate, dateError) }
            }
        }
        is HistoryUiState.Success -> LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
        ) {
            // One card per bid in list order. No item keys are given, so items are tracked by
            // position.
            items(uiState.bids) { bid -> BidCard(bid, isDisawar) }
        }
    }
}
