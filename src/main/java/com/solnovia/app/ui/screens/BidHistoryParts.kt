/*
 * Builds pieces of the bid and winning history screens: a card header showing a bid's market,
 * date, time and status in the status colour, an empty-state message worded for winnings or bids,
 * and two fetchData overloads that check the chosen range before calling
 * HistoryViewModel.loadHistory. Both overloads write the error state first and call the view model
 * only when From is not after To, so an inverted range never starts a load. The first keeps dates
 * as LocalDate and formats them itself; the second takes text already in apiFormatter's form and a
 * caller-chosen isWinning flag.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.viewmodel.BidHistoryModel
import com.solnovia.app.viewmodel.HistoryViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** Top row of a bid card: the status icon, the market with the bid's date and time, the status pill. */
@Composable
fun BidCardHeader(statusColor: Color, statusIcon: ImageVector, bid: BidHistoryModel) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Surface(Modifier.size(40.dp), shape = CircleShape, color = statusColor.copy(alpha = 0.12f)) {
            BidCardStatusIcon(statusIcon, statusColor)
        }
        Spacer(Modifier.width(10.dp))
        // weight(1f) gives the text column the width left over by the icon and the pill, which
        // pushes the pill to the right edge.
        Column(Modifier.weight(1f)) {
            Text(bid.gameName, color = Color(0xFF1A1D2E), fontSize = 15.sp, fontWeight = FontWeight.Bold)
            // trim drops the joining space when either part is empty, so a bid with an empty time
            // shows just its date with no trailing space.
            Text("${bid.date} ${bid.time}".trim(), color = Color.Gray, fontSize = 11.sp)
        }
        // The pill is filled with the full status colour, while the icon circle above uses the
        // same colour at 12 percent alpha.
        Surface(shape = RoundedCornerShape(20.dp), color = statusColor) { BidCardStatusText(bid) }
    }
}

/** Shown when a load finds nothing in the chosen range. */
@Composable
fun EmptyStateView(isWinning: Boolean) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // isWinning picks both the icon and the headline, so one view serves the winning and
            // the bid lists.
            Icon(if (isWinning) Icons.Default.EmojiEvents else Icons.Default.SportsEsports, null, Modifier.size(52.dp), Color.LightGray)
            Spacer(Modifier.height(12.dp))
            Text(if (isWinning) "No winnings found" else "No bids found", color = Color(0xFF1A1D2E), fontSize = 17.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(6.dp))
            Text("Try a different date range", color = Color.Gray, fontSize = 13.sp)
        }
    }
}

/** Winning history for the picked range; a From date after To only sets dateError. */
internal fun fetchData(
    viewModel: HistoryViewModel, phoneNumber: String, apiFormatter: DateTimeFormatter, isDisawar: Boolean,
    fromDate: MutableState<LocalDate>, toDate: MutableState<LocalDate>, dateError: MutableState<Boolean>
) {
    // Equal dates are not after each other, so a one-day range passes, and each valid call resets
    // the flag to false, clearing an earlier error.
    dateError.value = fromDate.value.isAfter(toDate.value)
    if (!dateError.value) {
        // The true argument sits where the other overload passes isWinning, so this overload
        // always asks for winning history.
        viewModel.loadHistory(phoneNumber, fromDate.value.format(apiFormatter), toDate.value.format(apiFormatter), true, isDisawar)
    }
}

/** The same for dates held as text in apiFormatter's form; dateError gets the message, or "" when the range is valid. */
internal fun fetchData(
    viewModel: HistoryViewModel, phoneNumber: String, apiFormatter: DateTimeFormatter, isWinning: Boolean, isDisawar: Boolean,
    fromDate: MutableState<String>, toDate: MutableState<String>, dateError: MutableState<String>
) {
    // Both strings must match apiFormatter; LocalDate.parse throws DateTimeParseException
    // otherwise, and nothing here catches it, so dateError is left as it was.
    val inverted = LocalDate.parse(fromDate.value, apiFormatter).isAfter(LocalDate.parse(toDate.value, apiFormatter))
    dateError.value = if (inverted) "From date cannot be after To date" else ""
    // The text is passed on exactly as held, without being parsed and reformatted.
    if (!inverted) viewModel.loadHistory(phoneNumber, fromDate.value, toDate.value, isWinning, isDisawar)
}
