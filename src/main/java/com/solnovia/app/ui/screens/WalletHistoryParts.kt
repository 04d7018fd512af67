/*
 * Supplies parts of the wallet history screen: the top bar content, the date range summary, an
 * empty-state icon, and the message and remark texts of a history entry. The historyType string
 * drives styling and icons: "passbook" switches the bar to white text, and "deposit" and
 * "withdraw" get their own empty icons. WalletHistorySummary keeps its own copy of the dates and
 * passes them to the caller and to WalletHistoryViewModel.loadHistory only when search is tapped.
 */
package com.solnovia.app.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.MoveToInbox
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.viewmodel.WalletHistoryModel
import com.solnovia.app.viewmodel.WalletHistoryViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** Back arrow, title and subtitle of the wallet history bar; white on the passbook's navy bar. */
@Composable
internal fun WalletHistoryTopBarContent(historyType: String, onBack: () -> Unit, accent: Color, title: String, subtitle: String, lang: String) {
    // Any type other than "passbook" uses the accent-tinted arrow, a dark title and a gray
    // subtitle.
    val passbook = historyType == "passbook"
    Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = if (passbook) Color.White else accent)
        }
        Spacer(Modifier.width(4.dp))
        Column {
            Text(title, color = if (passbook) Color.White else Color(0xFF1A1D2E), fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text(subtitle, color = if (passbook) Color.White.copy(alpha = 0.8f) else Color.Gray, fontSize = 12.sp)
        }
    }
}

/** The date range row: picked dates are handed back and loaded when the search button is tapped. */
@Composable
internal fun WalletHistorySummary(
    context: Context, viewModel: WalletHistoryViewModel, phoneNumber: String, apiFormatter: DateTimeFormatter,
    historyType: String, primaryColor: Color, fromDate: LocalDate, currentLang: String,
    displayFormatter: DateTimeFormatter, toDate: LocalDate,
    onFromDateChange: (LocalDate) -> Unit, onToDateChange: (LocalDate) -> Unit
) {
    // remember has no key, so these hold the dates given on first composition; later changes to
    // fromDate or toDate from the caller do not reset them.
    val from = remember { mutableStateOf(fromDate) }
    val to = remember { mutableStateOf(toDate) }
    // On search the caller receives both dates first, and then the history loads with the same
    // dates formatted by apiFormatter rather than the display formatter.
    WalletHistoryDateRow(context, primaryColor, from, to, currentLang, displayFormatter, onSearch = {
        onFromDateChange(from.value)
        onToDateChange(to.value)
        viewModel.loadHistory(phoneNumber, from.value.format(apiFormatter), to.value.format(apiFormatter), historyType)
    }) {
        Icon(Icons.Filled.Search, contentDescription = null, tint = Color.White, modifier = Modifier.padding(12.dp))
    }
}

/**
 * Chooses the empty-state icon by history type. Any type other than "deposit" or "withdraw",
 * "passbook" included, gets the calendar icon.
 */
@Composable
internal fun WalletHistoryEmptyIcon(historyType: String, accent: Color) = Box(contentAlignment = Alignment.Center) {
    val icon = when (historyType) {
        "deposit" -> Icons.Filled.AccountBalanceWallet
        "withdraw" -> Icons.Filled.MoveToInbox
        else -> Icons.Filled.CalendarMonth
    }
    Icon(icon, contentDescription = null, modifier = Modifier.size(36.dp), tint = accent)
}

/**
 * The message line is drawn in the caller's accent colour at medium weight.
 */
@Composable
internal fun WalletHistoryMessage(accent: Color, tx: WalletHistoryModel) =
    Text(tx.message, modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp), color = accent, fontSize = 12.sp, fontWeight = FontWeight.Medium)

/**
 * Uses the same padding and size as the message, but a fixed dark colour and normal weight.
 */
@Composable
internal fun WalletHistoryRemark(tx: WalletHistoryModel) =
    Text(tx.remark, modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp), color = Color(0xFF1A1D2E), fontSize = 12.sp)
