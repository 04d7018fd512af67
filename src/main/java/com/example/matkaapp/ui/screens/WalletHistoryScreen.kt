/*
 * Shows a user's wallet transactions for a picked date range, styled by historyType ("deposit",
 * "withdraw" or "passbook"). WalletHistoryScreen keeps the from and to dates in remembered state.
 * It asks the view model to load history once on first composition and again after every date
 * pick. It then renders the view model's uiState as a spinner, an error text, an empty placeholder
 * or a lazy list of WalletHistoryCard rows. Each card takes its color and icon from historyType,
 * the transaction status and the credit flag, uses InfoChip for its amount, balance and date
 * tiles, and asks isStatusDuplicate whether message or remark text only repeats the status.
 */
package com.example.matkaapp.ui.screens

import android.app.DatePickerDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.MoveToInbox
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.ui.theme.PrimaryRed
import com.solnovia.app.viewmodel.WalletHistoryModel
import com.solnovia.app.viewmodel.WalletHistoryUiState
import com.solnovia.app.viewmodel.WalletHistoryViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter

// ── Wallet History Screen ──────────────────────────────────────────
@Composable
fun WalletHistoryScreen(
    viewModel: WalletHistoryViewModel,
    phoneNumber: String,
    historyType: String,   // "deposit" | "withdraw" | "passbook"
    onBack: () -> Unit
) {
    // DatePickerDialog is a platform dialog and needs a Context, so the composition's context is
    // captured here for the click handlers below.
    val context = LocalContext.current
    // The current language is read once per composition and passed both to
    // TranslationService.translate and down to each card, so a language change recomposes every
    // label.
    val lang = com.solnovia.app.data.api.TranslationService.LocalLanguage.current
    // The default range runs from 30 days before today up to today. remember keeps the user's
    // picks across recompositions, and the picker callbacks overwrite these two values.
    var fromDate by remember { mutableStateOf(LocalDate.now().minusDays(30)) }
    var toDate   by remember { mutableStateOf(LocalDate.now()) }
    // apiFmt produces zero-padded year-month-day text for the view model query. displayFmt
    // produces day, short month name and year for the date boxes, with month names in the default
    // locale.
    val apiFmt     = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    val displayFmt = DateTimeFormatter.ofPattern("dd MMM yyyy")
    // collectAsState recomposes this screen whenever the view model emits a new state, which
    // drives the when block below.
    val uiState by viewModel.uiState.collectAsState()

    // fetch reads fromDate and toDate at call time, not at definition time. Calling it right after
    // assigning a new date in a picker callback therefore sends the updated range.
    fun fetch() = viewModel.loadHistory(phoneNumber, fromDate.format(apiFmt), toDate.format(apiFmt), historyType)
    // Keyed on Unit, this effect runs only when the screen enters composition. A change to
    // phoneNumber or historyType while the screen stays composed does not trigger a new load on
    // its own, so later loads come only from the date pickers.
    LaunchedEffect(Unit) { fetch() }

    val primaryAccent = PrimaryRed
    // The green credit color is the deposit accent here. WalletHistoryCard declares the same value
    // separately, so changing one does not change the other.
    val creditColor = Color(0xFF10B981)

    // Dynamic labels and colors based on history type
    val screenTitle = when (historyType) {
        "deposit"  -> com.solnovia.app.data.api.TranslationService.translate("deposit_history", lang)
        "withdraw" -> com.solnovia.app.data.api.TranslationService.translate("withdraw_history", lang)
        else       -> com.solnovia.app.data.api.TranslationService.translate("transactions", lang)
    }
    // Any historyType other than "deposit" or "withdraw" gets the passbook subtitle, just as the
    // title falls back to the generic transactions label.
    val screenSubtitle = when (historyType) {
        "deposit"  -> com.solnovia.app.data.api.TranslationService.translate("deposit_subtitle", lang)
        "withdraw" -> com.solnovia.app.data.api.TranslationService.translate("withdraw_subtitle", lang)
        else       -> com.solnovia.app.data.api.TranslationService.translate("passbook_history", lang)
    }
    // Only deposits get the green accent; "withdraw" and every other value share PrimaryRed. The
    // accent tints the back arrow, the loading spinner and the empty-state icon.
    val accent = when (historyType) {
        "deposit"  -> creditColor
        "withdraw" -> primaryAccent
        else       -> primaryAccent
    }

    // In the passbook variant the top bar is a red surface with rounded bottom corners and white
    // content. The other types get a flat white bar with dark text and an accent-colored back
    // arrow.
    Scaffold(
        topBar = {
            Surface(
                shape = if (historyType == "passbook") RoundedCornerShape(bottomStart = 28.dp, bottomEnd = 28.dp) else RoundedCornerShape(0.dp),
                color = if (historyType == "passbook") primaryAccent else Color.White,
                shadowElevation = 6.dp
            ) {
                // Title text must contrast with the bar, so it is white on the red passbook bar
                // and near-black on the white bar.
                val barContentColor = if (historyType == "passbook") Color.White else Color(0xFF1A1D2E)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The arrow has no content description, so accessibility services get no label
                    // for the back action.
                    IconButton(onClick = onBack) {
                        Icon(
                            Icons.Default.ArrowBack,
                            contentDescription = null,
                            tint = if (historyType == "passbook") Color.White else accent
                        )
                    }
                    Spacer(Modifier.width(4.dp))
                    Column {
                        Text(screenTitle, color = barContentColor, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                        Text(
                            screenSubtitle,
                            color = if (historyType == "passbook") Color.White.copy(alpha = 0.8f) else Color.Gray,
                            fontSize = 12.sp
                        )
                    }
                }
            }
        },
        containerColor = Color(0xFFF5F6FA)
    ) { padding ->
        Column(modifier = Modifier
            .padding(padding)
            .fillMaxSize()
            .background(Color(0xFFF5F6FA))
        ) {
            // ── Date Range Filter ──
            Surface(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 16.dp)
                    .fillMaxWidth()
                    .shadow(4.dp, RoundedCornerShape(14.dp)),
                shape = RoundedCornerShape(14.dp),
                color = Color.White,
                border = BorderStroke(1.dp, Color(0xFFE2E4EC))
            ) {
                // Both date boxes take weight 1f, so the From and To halves always split the card
                // width equally, whatever the date text length.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                // DatePickerDialog counts months from zero while LocalDate counts
                                // from one. That is why the initial month is passed as monthValue
                                // - 1 and the result is built with month + 1. For example, March
                                // is picker month 2 and becomes LocalDate month 3.
                                DatePickerDialog(
                                    context,
                                    { _, year, month, day ->
                                        fromDate = LocalDate.of(year, month + 1, day)
                                        // Each confirmed pick reloads at once; the order of from
                                        // and to is not checked here, so both dates are passed
                                        // exactly as picked.
                                        fetch()
                                    },
                                    fromDate.year, fromDate.monthValue - 1, fromDate.dayOfMonth
                                ).show()
                            }
                    ) {
                        // The "From" and "To" labels are literal strings, not TranslationService
                        // keys, so they stay the same in every language.
                        DateBox(label = "From", dateText = fromDate.format(displayFmt), color = primaryAccent)
                    }
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                // Mirrors the From picker: the dialog opens on the current toDate,
                                // and the zero-based month is converted the same way.
                                DatePickerDialog(
                                    context,
                                    { _, year, month, day ->
                                        toDate = LocalDate.of(year, month + 1, day)
                                        // Reloads with the existing fromDate and the newly picked
                                        // toDate.
                                        fetch()
                                    },
                                    toDate.year, toDate.monthValue - 1, toDate.dayOfMonth
                                ).show()
                            }
                    ) {
                        DateBox(label = "To", dateText = toDate.format(displayFmt), color = primaryAccent)
                    }
                }
            }

            // Copying into state lets each branch smart-cast, which the delegated uiState property
            // cannot do.
            when (val state = uiState) {
                is WalletHistoryUiState.Loading -> {
                    // While loading, the spinner fills the space under the date filter, so the
                    // filter stays usable during a load.
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = accent)
                    }
                }
                is WalletHistoryUiState.Error -> {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        // The error text comes straight from the state and is shown without
                        // translation.
                        Text(text = state.message, color = Color.Gray)
                    }
                }
                is WalletHistoryUiState.Success -> {
                    val transactions = state.transactions
                    // An empty Success list shows a placeholder instead of a blank LazyColumn,
                    // which tells the user the query finished but matched nothing.
                    if (transactions.isEmpty()) {
                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Surface(
                                    modifier = Modifier.size(80.dp),
                                    shape = CircleShape,
                                    color = accent.copy(alpha = 0.08f)
                                ) {
                                    Box(contentAlignment = Alignment.Center) {
                                        // The placeholder icon follows the same mapping as the
                                        // cards: a wallet for deposits, an inbox for withdrawals
                                        // and a calendar for everything else.
                                        Icon(
                                            imageVector = if (historyType == "deposit") Icons.Default.AccountBalanceWallet else if (historyType == "withdraw") Icons.Default.MoveToInbox else Icons.Default.CalendarMonth,
                                            contentDescription = null,
                                            modifier = Modifier.size(36.dp),
                                            tint = accent
                                        )
                                    }
                                }
                                Spacer(Modifier.height(16.dp))
                                Text(
                                    com.solnovia.app.data.api.TranslationService.translate("no_transactions", lang),
                                    color = Color(0xFF1A1D2E),
                                    fontSize = 17.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                Spacer(Modifier.height(6.dp))
                                Text(
                                    com.solnovia.app.data.api.TranslationService.translate("try_date_range", lang),
                                    color = Color.Gray,
                                    fontSize = 13.sp
                                )
                            }
                        }
                    } else {
                        // contentPadding only pads the list's outer edges. Nothing here adds
                        // spacing between consecutive cards.
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
                        ) {
                            // Items are given no key, so rows are identified by position when the
                            // list changes after a new date range loads.
                            items(transactions) { tx ->
                                WalletHistoryCard(
                                    tx = tx,
                                    historyType = historyType,
                                    lang = lang
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws a small grey label above a calendar icon and the formatted date. The date is held to one
 * line and ellipsized, so a long month name cannot push the box taller inside the weighted row.
 */
@Composable
fun DateBox(label: String, dateText: String, color: Color) {
    Column(modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp)) {
        Text(label, color = Color(0xFF8A8D9B), fontSize = 10.sp, fontWeight = FontWeight.Medium)
        Spacer(Modifier.height(3.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Default.CalendarMonth, null, modifier = Modifier.size(14.dp), tint = color)
            Spacer(Modifier.width(5.dp))
            Text(
                dateText,
                color = Color(0xFF1A1D2E),
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * Renders a rounded tile with a small label over a bold value. highlight switches the background,
 * border and both texts to tints of color; otherwise the tile uses neutral greys. The value is
 * held to one line with an ellipsis, so long amounts or dates are cut instead of wrapped.
 */
@Composable
fun InfoChip(
    icon: ImageVector,
    label: String,
    value: String,
    highlight: Boolean = false,
    color: Color,
    modifier: Modifier = Modifier
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(10.dp),
        color = if (highlight) color.copy(alpha = 0.08f) else Color(0xFFF5F6FA),
        border = BorderStroke(1.dp, if (highlight) color.copy(alpha = 0.2f) else Color(0xFFE2E4EC))
    ) {
        Column(modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp)) {
            Text(
                label,
                color = if (highlight) color else Color.Gray,
                fontSize = 10.sp,
                fontWeight = FontWeight.Medium
            )
            Spacer(Modifier.height(4.dp))
            Text(
                value,
                color = if (highlight) color else Color(0xFF1A1D2E),
                fontSize = 15.sp,
                fontWeight = FontWeight.ExtraBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

// ── Transaction Card ───────────────────────────────────────────────
@Composable
fun WalletHistoryCard(tx: WalletHistoryModel, historyType: String, lang: String) {
    // The credit flag decides the color only for types other than deposit and withdraw. It always
    // decides the passbook sign, icon and Credit/Debit label.
    val isCredit = tx.isCredit
    // These two colors are the only palette this card uses, apart from the orange fallback for
    // unlisted withdraw statuses.
    val creditColor = Color(0xFF10B981)
    val debitColor  = Color(0xFFEF4444)

    // Status color for withdraw transactions
    val statusColor = when {
        // Deposits are always green, whatever their status or credit flag.
        historyType == "deposit" -> creditColor
        // Withdraw status is compared in lowercase, so "Approved" and "approved" both give green.
        // Any status not listed, such as "pending", "processing" or an empty string, falls to
        // orange.
        historyType == "withdraw" -> when (tx.status.lowercase()) {
            "completed"  -> creditColor
            "approved"   -> creditColor
            "rejected"   -> debitColor
            "cancelled"  -> debitColor
            else         -> Color(0xFFF59E0B)  // pending = orange
        }
        // Reached for "passbook" or any other historyType: green when the transaction is a credit,
        // red otherwise.
        isCredit -> creditColor
        else     -> debitColor
    }


    // The computed status color is the single accent for the border, header tint, icons, amount
    // and message box.
    val accent = statusColor

    // Deposit and withdraw cards use fixed icons whatever the sign. Only the remaining types show
    // a plus or minus icon from the credit flag.
    val icon: ImageVector = if (historyType == "deposit") Icons.Default.AccountBalanceWallet else if (historyType == "withdraw") Icons.Default.MoveToInbox else if (isCredit) Icons.Default.Add else Icons.Default.Remove

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(6.dp, RoundedCornerShape(16.dp)),
        shape = RoundedCornerShape(16.dp),
        color = Color.White,
        border = BorderStroke(1.dp, accent.copy(alpha = 0.18f))
    ) {
        // The card stacks a tinted header strip over a body. Both parts branch on whether
        // historyType is exactly "passbook".
        Column {
            // ── Accent header bar ──
            if (historyType != "passbook") {
                // The non-passbook header shows the type icon and the date. The date takes the
                // remaining width via weight, so the withdraw status text stays right-aligned.
                Surface(
                    shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                    color = accent.copy(alpha = 0.07f)
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 14.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(icon, null, modifier = Modifier.size(18.dp), tint = accent)
                        Spacer(Modifier.width(8.dp))
                        Text(
                            tx.date,
                            modifier = Modifier.weight(1f),
                            color = Color(0xFF1A1D2E),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                        // The raw status string is shown, not the lowercased one used for
                        // coloring, so it appears exactly as the backend sent it.
                        if (historyType == "withdraw") {
                            Text(tx.status, color = accent, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            } else {
                // The passbook header drops the icon and shows the date beside a Credit or Debit
                // label. That label is literal English and depends only on the credit flag.
                Surface(
                    shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                    color = accent.copy(alpha = 0.07f)
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(tx.date, modifier = Modifier.weight(1f), color = Color.Gray, fontSize = 12.sp)
                        Text(
                            if (isCredit) "Credit" else "Debit",
                            color = accent,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }

            // ── Body ──
            if (historyType == "passbook") {
                // Passbook lists are simpler: Icon | Remark/Balance | Amount (no chips)
                Row(
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 14.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The passbook body is one row: a tinted circular icon, the remark with the
                    // running balance under it, and the signed amount at the end.
                    Surface(
                        modifier = Modifier.size(44.dp),
                        shape = CircleShape,
                        color = accent.copy(alpha = 0.1f)
                    ) {
                        Box(contentAlignment = Alignment.Center) {
                            Icon(icon, null, modifier = Modifier.size(22.dp), tint = accent)
                        }
                    }
                    Spacer(Modifier.width(12.dp))

                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            tx.remark,
                            color = Color(0xFF1A1D2E),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        Spacer(Modifier.height(3.dp))
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(
                                imageVector = Icons.Default.AccountBalanceWallet,
                                contentDescription = null,
                                modifier = Modifier.size(12.dp),
                                tint = Color.Gray
                            )
                            Spacer(Modifier.width(4.dp))
                            // The balance line joins the translated "balance" word, a rupee sign
                            // and updatedAmount exactly as received, with no number formatting.
                            Text(
                                text = com.solnovia.app.data.api.TranslationService.translate("balance", lang) + " ₹" + tx.updatedAmount,
                                color = Color.Gray,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }

                    // Every plus and minus sign is stripped from the amount, so the shown sign
                    // comes only from the credit flag. For example, "-150" with isCredit false
                    // becomes "150" and is shown as "-₹150", and "+200" with isCredit true is
                    // shown as "+₹200". A hyphen anywhere in the string is removed too.
                    val displayAmt = tx.amount.replace("+", "").replace("-", "").trim()
                    Text(
                        if (isCredit) "+₹$displayAmt" else "-₹$displayAmt",
                        color = accent,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.ExtraBold
                    )
                }
            } else {
                // Regular cards (deposit/withdraw): amount chip beside a balance or date chip
                Row(
                    modifier = Modifier
                        .padding(horizontal = 14.dp, vertical = 12.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.Top
                ) {
                    // The deposit body pairs a highlighted "+₹" amount with the balance after the
                    // transaction. Here the amount is prefixed as received, without the sign
                    // stripping used in the passbook body.
                    if (historyType == "deposit") {
                        InfoChip(
                            icon = Icons.Default.ArrowDownward,
                            label = "Amount",
                            value = "+₹${tx.amount}",
                            highlight = true,
                            color = accent,
                            modifier = Modifier.weight(1f)
                        )
                        Spacer(Modifier.width(8.dp))
                        InfoChip(
                            icon = Icons.Default.AccountBalanceWallet,
                            label = "Balance",
                            value = "₹${tx.updatedAmount}",
                            highlight = false,
                            color = accent,
                            modifier = Modifier.weight(1f)
                        )
                    } else {
                        // This branch covers "withdraw" and any other non-passbook type. It shows
                        // the amount with a "-₹" prefix next to a date chip instead of a balance.
                        InfoChip(
                            icon = Icons.Default.ArrowUpward,
                            label = "Amount",
                            value = "-₹${tx.amount}",
                            highlight = true,
                            color = accent,
                            modifier = Modifier.weight(1f)
                        )
                        Spacer(Modifier.width(8.dp))
                        InfoChip(
                            icon = Icons.Default.CalendarMonth,
                            label = "Date",
                            value = tx.date,
                            highlight = false,
                            color = accent,
                            modifier = Modifier.weight(1f)
                        )
                    }
                }

                // ── Message Box (if message exists and not just duplicating status) ──
                if (tx.message.isNotEmpty() && historyType != "withdraw" && !isStatusDuplicate(tx.message, tx.status)) {
                    // The message box shows only for non-withdraw cards, in practice deposits, and
                    // only when the message is non-empty and more than a restatement of the
                    // status. It is tinted with the accent.
                    Surface(
                        modifier = Modifier
                            .padding(horizontal = 14.dp)
                            .padding(bottom = 12.dp)
                            .fillMaxWidth(),
                        shape = RoundedCornerShape(10.dp),
                        color = accent.copy(alpha = 0.08f),
                        border = BorderStroke(1.dp, accent.copy(alpha = 0.2f))
                    ) {
                        Text(
                            tx.message,
                            modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
                            color = accent,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }

                // ── Remark (if exists and not just duplicating status) ──
                val canShowRemark = tx.remark.isNotEmpty() && !isStatusDuplicate(tx.remark, tx.status)

                // Unlike the message, the remark shows for both deposit and withdraw cards. It
                // uses neutral grey styling and is hidden when it only repeats the status.
                if (canShowRemark) {
                    Surface(
                        modifier = Modifier
                            .padding(horizontal = 14.dp)
                            .padding(bottom = 12.dp)
                            .fillMaxWidth(),
                        shape = RoundedCornerShape(10.dp),
                        color = Color(0xFFF5F6FA),
                        border = BorderStroke(1.dp, Color(0xFFE2E4EC))
                    ) {
                        Text(
                            tx.remark,
                            modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
                            color = Color(0xFF1A1D2E),
                            fontSize = 12.sp
                        )
                    }
                }
            }
        }
    }
}

/**
 * Decides whether a message or remark adds nothing beyond the status. The text is lowercased and
 * trimmed, then the substrings "withdraw", "request", "points" and "amount" are removed, along
 * with every hyphen and space. For example, "Withdraw Request - Pending" reduces to "pending" and
 * counts as a duplicate, while "Paid via bank" reduces to "paidviabank" and does not. The removals
 * match substrings, so "amounts" reduces to "s".
 */
private fun isStatusDuplicate(text: String, status: String): Boolean {
    val cleaned = text.lowercase().trim()
        .replace("withdraw", "")
        .replace("request", "")
        .replace("points", "")
        .replace("amount", "")
        .replace("-", "")
        .replace(" ", "")
    
    // Known status keywords plus the transaction's own status
    val statusKeywords = setOf("pending", "approved", "completed", "rejected", "cancelled", status.lowercase().trim())
    // Text made up only of the removed words is treated as a duplicate and hidden. The
    // transaction's own status is matched only after lowercasing and trimming, with its spaces
    // kept, so a status like "on hold" cannot match the space-stripped text "onhold".
    return cleaned.isEmpty() || statusKeywords.contains(cleaned)
}
