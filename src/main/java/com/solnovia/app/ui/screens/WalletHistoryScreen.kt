/*
 * Renders a wallet history screen for deposit, withdraw or passbook records within a chosen date
 * range. The screen keeps the range in Compose state and requests data once on entry through
 * fetchData, which formats both dates and calls the view model's loadHistory. It collects the view
 * model's uiState and shows a spinner, an error text, an empty placeholder or a list of
 * WalletHistoryCard items. Each card picks its colour, icon and layout from historyType, the
 * record's status and its credit flag. isStatusDuplicate hides message and remark panels whose
 * text only repeats the status.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.MoveToInbox
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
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
import com.solnovia.app.data.api.SessionManager
import com.solnovia.app.data.api.TranslationService
import com.solnovia.app.ui.theme.PrimaryRed
import com.solnovia.app.viewmodel.WalletHistoryModel
import com.solnovia.app.viewmodel.WalletHistoryUiState
import com.solnovia.app.viewmodel.WalletHistoryViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@Composable
fun WalletHistoryScreen(
    viewModel: WalletHistoryViewModel,
    phoneNumber: String,
    historyType: String,
    onBack: () -> Unit
) {
    val context      = LocalContext.current
    // The session manager is remembered, so it is built once while this screen stays in
    // composition, and the language is read from it once; a language change made while the screen
    // is shown does not reach the texts below.
    val sessionManager = remember { SessionManager(context) }
    val currentLang  = remember { sessionManager.language }

    // Date range: default last 30 days
    var fromDate by remember { mutableStateOf(LocalDate.now().minusDays(30)) }
    var toDate   by remember { mutableStateOf(LocalDate.now()) }

    // The API pattern gives a four-digit year, two-digit month and two-digit day joined by
    // hyphens; the display pattern's MMM month name follows the default locale.
    val apiFormatter     = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    val displayFormatter = DateTimeFormatter.ofPattern("dd MMM yyyy")

    // The screen recomposes on every new state the view model emits.
    val uiState by viewModel.uiState.collectAsState()

    // Auto-load on open with default range
    LaunchedEffect(Unit) {
        fetchData(viewModel, phoneNumber, apiFormatter, historyType, fromDate, toDate)
    }

    // The accent for every type except "deposit" comes from PrimaryRed through navy.
    val navy   = PrimaryRed
    val green  = Color(0xFF10B981)

    // Any historyType other than "deposit" or "withdraw", including "passbook", falls back to the
    // general transactions title and the passbook subtitle.
    val title = when (historyType) {
        "deposit"  -> TranslationService.translate("deposit_history",  currentLang)
        "withdraw" -> TranslationService.translate("withdraw_history", currentLang)
        else       -> TranslationService.translate("transactions",     currentLang)
    }
    val subtitle = when (historyType) {
        "deposit"  -> TranslationService.translate("deposit_subtitle",  currentLang)
        "withdraw" -> TranslationService.translate("withdraw_subtitle", currentLang)
        else       -> TranslationService.translate("passbook_history",  currentLang)
    }
    val accent = when (historyType) {
        "deposit"  -> green
        else       -> navy
    }
    val bgColor = Color(0xFFF5F6FA)

    // Only "passbook" gets a filled top bar with rounded bottom corners; the other types get a
    // square white bar.
    Scaffold(
        topBar = {
            Surface(
                shape = if (historyType == "passbook") RoundedCornerShape(bottomStart = 28.dp, bottomEnd = 28.dp)
                        else RoundedCornerShape(0.dp),
                color = if (historyType == "passbook") navy else Color.White,
                shadowElevation = 6.dp
            ) {
                WalletHistoryTopBarContent(historyType, onBack, accent, title, subtitle, currentLang)
            }
        },
        containerColor = bgColor
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
                .background(bgColor),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Surface(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 16.dp)
                    .fillMaxWidth()
                    .shadow(4.dp, RoundedCornerShape(14.dp)),
                shape = RoundedCornerShape(14.dp),
                color = Color.White,
                border = BorderStroke(1.dp, Color(0xFFE2E4EC))
            ) {
                // Both dates travel down together with their setters, so a date the summary picks
                // is written back into this screen's state and shown again on recomposition.
                WalletHistorySummary(context, viewModel, phoneNumber, apiFormatter, historyType, navy, fromDate, currentLang, displayFormatter, toDate,
                    onFromDateChange = { fromDate = it },
                    onToDateChange   = { toDate = it }
                )
            }

            // Copying uiState into a local val lets the branches smart-cast it, since a delegated
            // property cannot be smart-cast directly.
            when (val state = uiState) {
                is WalletHistoryUiState.Loading -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = accent)
                    }
                }
                is WalletHistoryUiState.Error -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text(text = state.message, color = Color.Gray)
                    }
                }
                is WalletHistoryUiState.Success -> {
                    // An empty successful result shows a placeholder that prompts for another date
                    // range instead of an empty list.
                    if (state.transactions.isEmpty()) {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Surface(
                                    modifier = Modifier.size(80.dp),
                                    shape = CircleShape,
                                    color = accent.copy(alpha = 0.08f)
                                ) {
                                    WalletHistoryEmptyIcon(historyType, accent)
                                }
                                Spacer(Modifier.height(16.dp))
                                Text(
                                    text = TranslationService.translate("no_transactions", currentLang),
                                    color = Color(0xFF1A1D2E),
                                    fontSize = 17.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                Spacer(Modifier.height(6.dp))
                                Text(
                                    text = TranslationService.translate("try_date_range", currentLang),
                                    color = Color.Gray, fontSize = 13.sp
                                )
                            }
                        }
                    } else {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
                        ) {
                            items(state.transactions) { tx ->
                                WalletHistoryCard(tx, historyType, currentLang)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Both dates are turned into API strings here with the same formatter, so the two bounds always
 * share one format, and both go to loadHistory together with the phone number and the history
 * type.
 */
private fun fetchData(
    viewModel: WalletHistoryViewModel,
    phoneNumber: String,
    apiFormatter: DateTimeFormatter,
    historyType: String,
    fromDate: LocalDate,
    toDate: LocalDate
) {
    viewModel.loadHistory(
        phoneNumber = phoneNumber,
        fromDate = fromDate.format(apiFormatter),
        toDate = toDate.format(apiFormatter),
        historyType = historyType
    )
}

/**
 * Shows a small label above a calendar icon in the given colour and a single-line date that is cut
 * with an ellipsis when too long.
 */
@Composable
fun DateBox(label: String, dateText: String, color: Color) {
    Column(modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp)) {
        Text(text = label, color = Color(0xFF8A8D9B), fontSize = 10.sp, fontWeight = FontWeight.Medium)
        Spacer(Modifier.height(3.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.CalendarMonth, null, modifier = Modifier.size(14.dp), tint = color)
            Spacer(Modifier.width(5.dp))
            Text(dateText, color = Color(0xFF1A1D2E), fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

@Composable
fun InfoChip(
    icon: ImageVector, label: String, value: String,
    highlight: Boolean = false, color: Color, modifier: Modifier = Modifier
) {
    // With highlight true the chip background uses the colour at 8% alpha and the border at 20%,
    // and both texts take the full colour; otherwise it uses fixed greys.
    val bg     = if (highlight) color.copy(alpha = 0.08f) else Color(0xFFF5F6FA)
    val border = if (highlight) color.copy(alpha = 0.2f)  else Color(0xFFE2E4EC)
    val valColor = if (highlight) color else Color(0xFF1A1D2E)
    val lblColor = if (highlight) color else Color.Gray
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(10.dp),
        color = bg,
        border = BorderStroke(1.dp, border)
    ) {
        Column(modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp)) {
            Text(label, color = lblColor, fontSize = 10.sp, fontWeight = FontWeight.Medium)
            Spacer(Modifier.height(4.dp))
            Text(value, color = valColor, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

// ── Transaction Card ──────────────────────────────────────────────────
@Composable
fun WalletHistoryCard(tx: WalletHistoryModel, historyType: String, lang: String) {
    // The credit flag drives colour, icon and sign only for the passbook and other types; deposit
    // and withdraw cards ignore it.
    val isCredit = tx.isCredit
    val green  = Color(0xFF10B981)
    val red    = Color(0xFFEF4444)
    // Deposits are always green. Withdrawals are coloured by their lowercased status, so
    // "Rejected" gives red, "Approved" gives green, and any status not listed, such as
    // "processing", gives amber. Every other type is green for credits and red for debits.
    val accent = when {
        historyType == "deposit"  -> green
        historyType == "withdraw" -> when (tx.status.lowercase()) {
            "completed" -> green
            "rejected"  -> red
            "cancelled" -> red
            "approved"  -> green
            else        -> Color(0xFFF59E0B)
        }
        isCredit -> green
        else     -> red
    }
    // Deposit and withdraw cards use fixed icons, while other types show a plus or a minus sign
    // from the credit flag.
    val cardIcon = when {
        historyType == "deposit"  -> Icons.Filled.AccountBalanceWallet
        historyType == "withdraw" -> Icons.Filled.MoveToInbox
        isCredit -> Icons.Filled.Add
        else     -> Icons.Filled.Remove
    }

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(6.dp, RoundedCornerShape(16.dp)),
        shape = RoundedCornerShape(16.dp),
        color = Color.White,
        border = BorderStroke(1.dp, accent.copy(alpha = 0.18f))
    ) {
        Column {
            // ── Status Header for Deposit/Withdraw ──────────────────────
            if (historyType != "passbook") {
                Surface(
                    shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                    color = accent.copy(alpha = 0.07f)
                ) {
                    WalletHistoryCardRow(accent, cardIcon, historyType, tx)
                }
            } else {
                // ── Passbook: Header row ──────────────────────────────────
                Surface(
                    shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                    color = accent.copy(alpha = 0.07f)
                ) {
                    TransactionRow(tx, isCredit, accent, lang)
                }
            }

            // ── Body ──────────────────────────────────────────────────
            if (historyType == "passbook") {
                Row(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp).fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Surface(
                        modifier = Modifier.size(44.dp),
                        shape = CircleShape,
                        color = accent.copy(alpha = 0.1f)
                    ) {
                        WalletHistoryCardIcon(cardIcon, accent)
                    }
                    Spacer(Modifier.width(12.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        Text(tx.remark, color = Color(0xFF1A1D2E), fontSize = 14.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        Spacer(Modifier.height(3.dp))
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Filled.AccountBalanceWallet, null, modifier = Modifier.size(12.dp), tint = Color.Gray)
                            Spacer(Modifier.width(4.dp))
                            Text(TranslationService.translate("balance", lang) + " ₹${tx.updatedAmount}", color = Color.Gray, fontSize = 12.sp, fontWeight = FontWeight.Medium)
                        }
                    }
                    // Every plus and minus sign is removed from the amount, wherever it appears,
                    // and one sign is added back from the credit flag, so "-150.00" on a credit
                    // record shows as "+₹150.00".
                    val cleanAmt = tx.amount.replace("+", "").replace("-", "").trim()
                    Text(
                        text = if (isCredit) "+₹$cleanAmt" else "-₹$cleanAmt",
                        color = accent, fontSize = 17.sp, fontWeight = FontWeight.ExtraBold
                    )
                }
            } else {
                // Deposit/Withdraw — chips
                Row(
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp).fillMaxWidth(),
                    verticalAlignment = Alignment.Top
                ) {
                    // Deposits pair the amount with the balance after the deposit, while
                    // withdrawals pair the amount with the record's date string as given.
                    if (historyType == "deposit") {
                        InfoChip(Icons.Filled.ArrowDownward, "Amount", "+₹${tx.amount}", true, accent, Modifier.weight(1f))
                        Spacer(Modifier.width(8.dp))
                        InfoChip(Icons.Filled.AccountBalanceWallet, "Balance", "₹${tx.updatedAmount}", false, accent, Modifier.weight(1f))
                    } else {
                        // withdraw
                        InfoChip(Icons.Filled.ArrowUpward, "Amount", "-₹${tx.amount}", true, accent, Modifier.weight(1f))
                        Spacer(Modifier.width(8.dp))
                        InfoChip(Icons.Filled.CalendarMonth, "Date", tx.date, false, accent, Modifier.weight(1f))
                    }
                }

                 // The message panel is never shown for withdrawals, and it is skipped when the
                 // message only restates the status.
                 if (tx.message.isNotEmpty() && historyType != "withdraw" && !isStatusDuplicate(tx.message, tx.status)) {
                    Surface(
                        modifier = Modifier.padding(horizontal = 14.dp).padding(bottom = 12.dp).fillMaxWidth(),
                        shape = RoundedCornerShape(10.dp),
                        color = accent.copy(alpha = 0.08f),
                        border = BorderStroke(1.dp, accent.copy(alpha = 0.2f))
                    ) {
                        WalletHistoryMessage(accent, tx)
                    }
                }

                 // The remark shows for deposit and withdraw cards alike, unless it is empty or
                 // only restates the status.
                 if (tx.remark.isNotEmpty() && !isStatusDuplicate(tx.remark, tx.status)) {
                    Surface(
                        modifier = Modifier.padding(horizontal = 14.dp).padding(bottom = 12.dp).fillMaxWidth(),
                        shape = RoundedCornerShape(10.dp),
                        color = Color(0xFFF5F6FA),
                        border = BorderStroke(1.dp, Color(0xFFE2E4EC))
                    ) {
                        WalletHistoryRemark(tx)
                    }
                }
            }
        }
    }
}

// Helper to check for status duplication
private fun isStatusDuplicate(text: String, status: String): Boolean {
    
    // Stripping application-specific phrases
    val cleanedText = text.lowercase().trim()
        .replace("withdraw", "")
        .replace("request", "")
        .replace("points", "")
        .replace("amount", "")
        .replace("-", "")
        .replace(" ", "")
    
    // The record's own status joins the fixed keywords, so a status outside the list still counts
    // when the text repeats it. Because the words are removed as substrings before this check,
    // "Withdraw Request - Pending" is reduced to "pending" and matches.
    val statusKeywords = setOf("pending", "approved", "completed", "rejected", "cancelled", status.lowercase().trim())
    
    // Text that shrinks to nothing, such as "Withdraw Amount", also counts as a duplicate, so a
    // panel that would hold only filler words is hidden.
    return cleanedText.isEmpty() || statusKeywords.contains(cleanedText)
}
