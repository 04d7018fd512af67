/*
 * Shows a betting history list that filters by a date range and renders one card per bid.
 * BidHistoryScreen picks one of four view-model state flows from the isWinning and isDisawar
 * flags. It keeps the from and to dates as local Compose state and sends them to
 * HistoryViewModel.loadHistory through fetchData. It then draws a loading, empty, error or success
 * view from the collected HistoryUiState. Each bid becomes a BidCard, which builds its layout from
 * InfoChip and DigitBadge and hides any field whose value is the string "NA".
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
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
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.CurrencyRupee
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.HelpOutline
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material.icons.filled.WbSunny
import androidx.compose.material.icons.filled.WifiOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.matkaapp.ui.screens.BidHistoryHeaderContent
import com.solnovia.app.ui.theme.PrimaryRed
import com.solnovia.app.viewmodel.BidHistoryModel
import com.solnovia.app.viewmodel.HistoryUiState
import com.solnovia.app.viewmodel.HistoryViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter

// ─────────────────────────────────────────────────────────────
// BID HISTORY SCREEN  (used in both Bid History + Win History)
// ─────────────────────────────────────────────────────────────
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BidHistoryScreen(
    viewModel: HistoryViewModel,
    phoneNumber: String,
    isWinning: Boolean,
    isDisawar: Boolean,
    onBack: () -> Unit,
    onNavigateWins: () -> Unit
) {
    // Calendar opens at 30 days ago by default
    var fromDate by remember { mutableStateOf(LocalDate.now().minusDays(30)) }
    // The range ends today. Together with fromDate it forms an inclusive window that defaults to
    // the last 30 days.
    var toDate   by remember { mutableStateOf<LocalDate>(LocalDate.now()) }
    // Set when a chosen or pending range has its start after its end. It tints the filter card's
    // border and the FROM box background until a valid pick clears it.
    var dateError by remember { mutableStateOf(false) }

    // apiFmt gives the zero-padded year-month-day string passed to loadHistory. dispFmt gives
    // two-digit day, abbreviated month name and year for the boxes; the month name follows the
    // device's default locale.
    val apiFmt  = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    val dispFmt = DateTimeFormatter.ofPattern("dd MMM yyyy")

    // Keyed on both flags, so the chosen flow changes only when a flag changes. For example,
    // isDisawar true with isWinning false selects disawarBidState. All four flag combinations map
    // to exactly one flow.
    val stateFlow = remember(isWinning, isDisawar) {
        when {
            isDisawar &&  isWinning -> viewModel.disawarWinState
            isDisawar && !isWinning -> viewModel.disawarBidState
            !isDisawar &&  isWinning -> viewModel.winState
            else                    -> viewModel.bidState
        }
    }
    // collectAsState subscribes to whichever flow was selected above and recomposes on each new
    // HistoryUiState it emits.
    val uiState by stateFlow.collectAsState()

    // Reads fromDate and toDate through their state delegates when it is called, so callbacks that
    // run later still send the latest range. Both dates are formatted with apiFmt, and the same
    // flags that chose the flow are passed on.
    fun fetchData() {
        // A reversed range loads nothing. It only raises dateError, so the list keeps its previous
        // state.
        if (fromDate.isAfter(toDate)) { dateError = true; return }
        dateError = false
        viewModel.loadHistory(
            phoneNumber = phoneNumber,
            fromDate = fromDate.format(apiFmt),
            toDate = toDate.format(apiFmt),
            isWinning = isWinning,
            isDisawar = isDisawar
        )
    }

    // Auto-load only once on open
    LaunchedEffect(Unit) { fetchData() }

    // Passed to PullToRefreshBox so that a pull reloads the current date range through the same
    // guard as every other load.
    val refresh = { fetchData() }

    // The header receives the same flags and callbacks as the screen. The scaffold padding is
    // applied to the body column so content sits below that bar.
    Scaffold(
        topBar = {
            Surface(color = Color.White, shadowElevation = 4.dp) {
                BidHistoryHeaderContent(
                    onBack = onBack,
                    isWinning = isWinning,
                    onNavigateWins = onNavigateWins,
                    isDisawar = isDisawar
                )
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
            // ── Date Filters ────────────────────────────────
            val context = LocalContext.current
            // Each date Surface and the divider inside this card use fillMaxHeight. The Row below
            // gets its height from IntrinsicSize.Min so those children share the tallest child's
            // height.
            Surface(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 14.dp)
                    .fillMaxWidth()
                    .shadow(4.dp, RoundedCornerShape(14.dp)),
                shape = RoundedCornerShape(14.dp),
                color = Color.White,
                border = BorderStroke(1.dp, if (dateError) PrimaryRed else Color(0xFFE2E4EC))
            ) {
                // Both date boxes take weight 1f, so each gets half the width on either side of
                // the 1dp divider.
                Row(
                    modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // ── FROM DATE BOX ────────────────────────
                    Surface(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .clickable {
                                // DatePickerDialog uses zero-based months while LocalDate uses
                                // one-based months. That is why the initial month is monthValue -
                                // 1 and the callback builds the date with m + 1; picking the third
                                // month gives m = 2 and LocalDate month 3.
                                android.app.DatePickerDialog(
                                    context,
                                    { _, y, m, d ->
                                        val picked = LocalDate.of(y, m + 1, d)
                                        // The check is strict, so a from date equal to toDate is
                                        // accepted as a one-day range. A rejected pick leaves
                                        // fromDate unchanged and does not fetch.
                                        if (picked.isAfter(toDate)) dateError = true
                                        else { dateError = false; fromDate = picked; fetchData() }
                                    },
                                    fromDate.year,
                                    fromDate.monthValue - 1,
                                    fromDate.dayOfMonth
                                ).show()
                            },
                        shape = RoundedCornerShape(topStart = 14.dp, topEnd = 0.dp, bottomStart = 14.dp, bottomEnd = 0.dp),
                        color = if (dateError) Color(0xFFFFF5F7) else Color(0xFFFFFBFB)
                    ) {
                        // Shows fromDate even after a rejected pick, because only a valid
                        // selection changes it.
                        DateBox(label = "FROM", dateText = fromDate.format(dispFmt))
                    }

                    // ── DIVIDER ──────────────────────────────
                    Box(
                        modifier = Modifier
                            .width(1.dp)
                            .fillMaxHeight()
                            .padding(vertical = 6.dp)
                            .background(Color(0xFFDDE1EC))
                    )

                    // ── TO DATE BOX ──────────────────────────
                    Surface(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .clickable {
                                // Mirrors the FROM dialog, with the same zero-based month
                                // conversion, and opens on the current toDate.
                                android.app.DatePickerDialog(
                                    context,
                                    { _, y, m, d ->
                                        val picked = LocalDate.of(y, m + 1, d)
                                        // A to date before fromDate is rejected without changing
                                        // toDate. An equal date passes because isBefore is strict.
                                        if (picked.isBefore(fromDate)) dateError = true
                                        else { dateError = false; toDate = picked; fetchData() }
                                    },
                                    toDate.year,
                                    toDate.monthValue - 1,
                                    toDate.dayOfMonth
                                ).show()
                            },
                        shape = RoundedCornerShape(topStart = 0.dp, topEnd = 14.dp, bottomStart = 0.dp, bottomEnd = 14.dp),
                        color = Color.White
                    ) {
                        // Reformatted on each recomposition, so it updates as soon as toDate
                        // changes.
                        DateBox(label = "TO", dateText = toDate.format(dispFmt))
                    }
                }
            }

            // ── Pull to refresh reloads the selected range ──
            val isRefreshing = uiState is HistoryUiState.Loading
            // The refresh spinner is tied to the Loading state, not to a local flag. It stops when
            // the view model emits any other state.
            PullToRefreshBox(isRefreshing = isRefreshing, onRefresh = refresh, modifier = Modifier.fillMaxSize()) {
                // Binding uiState to a local val enables smart casts, so Error exposes message and
                // Success exposes bids inside each branch.
                when (val state = uiState) {
                    is HistoryUiState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        // Shown in place of the list for the whole Loading period, including loads
                        // started by the date pickers and the retry button.
                        CircularProgressIndicator(color = PrimaryRed, strokeWidth = 3.dp)
                    }
                    is HistoryUiState.Empty -> EmptyStateView(isWinning = isWinning)
                    is HistoryUiState.Error -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        // The Error layout stacks a WifiOff icon, the view model's message and a
                        // Retry button, centred in the box.
                        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
                            // The icon's content description is null, so screen readers skip it
                            // and read the message text instead.
                            Icon(Icons.Default.WifiOff, null, Modifier.size(52.dp), Color.LightGray)
                            Spacer(Modifier.height(12.dp))
                            // Shows the message carried by the Error state as it is.
                            Text(state.message, color = Color.Gray)
                            Spacer(Modifier.height(16.dp))
                            // Retry uses fetchData, so it reloads the same range and flags as the
                            // last attempt.
                            Button(onClick = { fetchData() },
                                colors = ButtonDefaults.buttonColors(containerColor = PrimaryRed),
                                shape = RoundedCornerShape(10.dp)) {
                                // A small refresh icon sits before the "Retry" label inside the
                                // button.
                                Icon(Icons.Default.Refresh, null, Modifier.size(16.dp))
                                // The 6dp spacer keeps the refresh icon apart from the "Retry"
                                // label.
                                Spacer(Modifier.width(6.dp)); Text("Retry")
                            }
                        }
                    }
                    is HistoryUiState.Success -> LazyColumn(
                        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // Items are keyed by bid id, so ids must be unique within one list;
                        // LazyColumn rejects a duplicate key at runtime. isDisawar is passed down
                        // so each card picks its digit layout.
                        items(state.bids, key = { it.id }) { bid -> BidCard(bid = bid, isDisawar = isDisawar) }
                    }
                }
            }
        }
    }
}

// ── Date box inside the filter row ──────────────────────────
@Composable
fun DateBox(label: String, dateText: String) {
    // Stacks a small grey label above a row that holds a calendar icon and the bold formatted
    // date.
    Column(
        modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The label is the caller's text, "FROM" or "TO" on this screen.
        Text(
            label,
            color = Color.Gray,
            fontSize = 10.sp,
            fontWeight = FontWeight.Medium
        )
        // The 3dp spacer separates the label from the date row.
        Spacer(Modifier.height(3.dp))
        // The icon and date text are centred vertically against each other.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The icon has no content description, so screen readers read only the date text.
            Icon(
                Icons.Default.CalendarMonth, null,
                Modifier.size(13.dp), PrimaryRed
            )
            // The 5dp spacer separates the calendar icon from the date text.
            Spacer(Modifier.width(5.dp))
            // dateText is already formatted by the caller, so this composable does no date
            // handling.
            Text(
                dateText,
                color = Color(0xFF1A1D2E),
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

// ─────────────────────────────────────────────────────────────
// BID CARD  — supports Disawar & main-game pana/digit fields
// ─────────────────────────────────────────────────────────────
@Composable
fun BidCard(bid: BidHistoryModel, isDisawar: Boolean) {
    // Status is lowercased before matching, so "WIN", "Win" and "win" all map to green. Any value
    // outside win, loss and pending falls to grey. statusIcon below matches the same strings.
    val statusColor = when (bid.status.lowercase()) {
        "win"     -> Color(0xFF10B981)
        "loss"   -> PrimaryRed
        "pending" -> Color(0xFFF59E0B)
        else      -> Color.Gray
    }
    // Uses the same three cases and fallback as statusColor, so a card's colour and icon always
    // agree.
    val statusIcon = when (bid.status.lowercase()) {
        "win"     -> Icons.Default.EmojiEvents
        "loss"   -> Icons.Default.Cancel
        "pending" -> Icons.Default.Schedule
        else      -> Icons.Default.HelpOutline
    }

    // The card border is the status colour at 18% opacity, and the header below uses the same
    // colour at 7%. That ties the whole card to the bid's status.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(10.dp, RoundedCornerShape(16.dp)),
        shape = RoundedCornerShape(16.dp),
        color = Color.White,
        border = BorderStroke(1.dp, statusColor.copy(alpha = 0.18f))
    ) {
        // The card stacks a status header, then a type, session and amount row, then an optional
        // row of digit badges.
        Column {

            // ── Row 1: Status header ─────────────────────────
            Surface(
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                color = statusColor.copy(alpha = 0.07f)
            ) {
                // The header gets the colour, icon and whole bid model chosen above.
                BidCardHeader(statusColor, statusIcon, bid)
            }

            // ── Row 2: Type · Session · Amount ───────────────
            Row(
                modifier = Modifier
                    .padding(horizontal = 14.dp, vertical = 12.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // All three chips have equal weight, so each takes a third of the row minus the
                // two 8dp gaps.
                InfoChip(Icons.Default.SportsEsports, "Type", bid.gameType, modifier = Modifier.weight(1f))
                Spacer(Modifier.width(8.dp))
                // The session value is shown as received, with no mapping or formatting.
                InfoChip(Icons.Default.WbSunny, "Session", bid.session, modifier = Modifier.weight(1f))
                Spacer(Modifier.width(8.dp))
                // The amount is prefixed with a rupee sign and drawn with highlight so it stands
                // out in PrimaryRed.
                InfoChip(Icons.Default.CurrencyRupee, "Amount", "₹${bid.amount}", highlight = true, modifier = Modifier.weight(1f))
            }

            // ── Row 3: Pana / Digit  ──────────────────────────
            // Disawar  → leftDigit / rightDigit, or openDigit alone
            // Main game→ openPana / closePana · openDigit / closeDigit
            if (isDisawar) {
                // "NA" marks an absent value. The whole badge row is skipped when all three
                // Disawar fields are "NA", which avoids an empty padded row.
                if (bid.leftDigit != "NA" || bid.rightDigit != "NA" || bid.openDigit != "NA") {
                    Row(
                        modifier = Modifier
                            .padding(start = 14.dp, top = 0.dp, end = 14.dp, bottom = 14.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Each present field gets an equal-weight badge, so one badge fills the
                        // row and two split it in half.
                        if (bid.leftDigit != "NA") DigitBadge("Left", bid.leftDigit, modifier = Modifier.weight(1f))
                        // This spacer appears only when both Left and Right badges are drawn, so
                        // it never leaves a gap at the row's edge.
                        if(bid.leftDigit != "NA" && bid.rightDigit != "NA") {
                            Spacer(Modifier.width(8.dp))
                        }
                        // Right can be drawn without Left, and then it takes the full row width.
                        if (bid.rightDigit != "NA") DigitBadge("Right", bid.rightDigit, modifier = Modifier.weight(1f))
                        // openDigit shows only when leftDigit is absent. For example, left "NA",
                        // right "NA" and open "5" gives a single full-width "Digit" badge.
                        if(bid.openDigit != "NA" && bid.leftDigit == "NA") {
                            DigitBadge("Digit", bid.openDigit, modifier = Modifier.weight(1f))
                        }
                    }
                }
            } else {
                // The row is drawn if any of the four main-game fields is not "NA". Otherwise the
                // card ends after the chip row.
                if (bid.openPana != "NA" || bid.closePana != "NA" || bid.openDigit != "NA" || bid.closeDigit != "NA") {
                    Row(
                        modifier = Modifier
                            .padding(start = 14.dp, top = 0.dp, end = 14.dp, bottom = 14.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Open and close pana come first, then open and close digit, each as an
                        // equal-weight badge in one row.
                        if (bid.openPana != "NA") DigitBadge("Open Pana", bid.openPana, modifier = Modifier.weight(1f))
                        // This gap is added only when both pana badges are present.
                        if(bid.openPana != "NA" && bid.closePana != "NA") {
                            Spacer(Modifier.width(8.dp))
                        }
                        // Close pana can appear without open pana, and then it takes that pair's
                        // place.
                        if (bid.closePana != "NA") DigitBadge("Close Pana", bid.closePana, modifier = Modifier.weight(1f))
                        // The digit pair follows the pana badges in the same Row and shares its
                        // width with them.
                        if (bid.openDigit != "NA") DigitBadge("Open Digit", bid.openDigit, modifier = Modifier.weight(1f))
                        // This gap is added only when both digit badges are present.
                        if(bid.openDigit != "NA" && bid.closeDigit != "NA") {
                            Spacer(Modifier.width(8.dp))
                        }
                        // With all four fields present, the row holds four badges of a quarter
                        // width each, minus the gaps.
                        if (bid.closeDigit != "NA") DigitBadge("Close Digit", bid.closeDigit, modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    }
}


/**
 * The caller's modifier is applied to the outer Surface. That lets a Row parent's weight size the
 * badge.
 */
@Composable
fun DigitBadge(label: String, value: String,  modifier: Modifier = Modifier) {
    // The badge uses the same light grey fill and border colours as an unhighlighted InfoChip, so
    // both kinds of box look alike.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(10.dp),
        color = Color(0xFFF5F6FA),
        border = BorderStroke(1.dp, Color(0xFFE2E4EC))
    ) {
        // The badge stacks a small grey label above the value.
        Column(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 7.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The label is drawn small and grey.
            Text(label, color = Color.Gray, fontSize = 10.sp, fontWeight = FontWeight.Medium)
            // The 3dp spacer separates the label from the value.
            Spacer(Modifier.height(3.dp))
            // The value is drawn larger and extra-bold and, unlike InfoChip, without a line limit.
            Text(value, color = Color(0xFF1A1D2E), fontSize = 14.sp, fontWeight = FontWeight.ExtraBold)
        }
    }
}

// ── Small info chip (type / session / amount) ────────────────
@Composable
fun InfoChip(
    icon: ImageVector,
    label: String,
    value: String,
    highlight: Boolean = false,
    modifier: Modifier = Modifier
) {
    // The highlight flag switches all four colours together: background, border, value and label
    // become PrimaryRed tints. Without it the chip uses the same neutral greys as DigitBadge.
    val bg     = if (highlight) PrimaryRed.copy(alpha = 0.08f) else Color(0xFFF5F6FA)
    // The border uses the same PrimaryRed at a higher opacity than the background, so a
    // highlighted chip still shows an edge.
    val border = if (highlight) PrimaryRed.copy(alpha = 0.2f)  else Color(0xFFE2E4EC)
    // The highlighted value colour is full-strength PrimaryRed.
    val valColor = if (highlight) PrimaryRed else Color(0xFF1A1D2E)
    // The label colour follows the same highlight switch as the value.
    val lblColor = if (highlight) PrimaryRed else Color.Gray

    // The caller's modifier goes on the Surface so weight from BidCard's Row sets the chip width.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(10.dp),
        color = bg,
        border = BorderStroke(1.dp, border)
    ) {
        // The chip stacks the small label above the value.
        Column(modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp),verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The label uses the colour picked from the highlight flag.
            Text(label, color = lblColor, fontSize = 10.sp, fontWeight = FontWeight.Medium)
            // The 3dp spacer separates the label from the value.
            Spacer(Modifier.height(3.dp))
            // The value is held to one unwrapped line with an ellipsis. A long game type or
            // session is cut off instead of making its chip taller than the others in the row.
            Text(
                value,
                color = valColor,
                fontSize = 13.sp,
                fontWeight = FontWeight.ExtraBold,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1)
        }
    }
}
