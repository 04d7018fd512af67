/*
 * Draws a date-range bar with two equal-width tappable cells, each showing a translated label and
 * a formatted date, split by a thin divider and followed by a search button. Tapping a cell opens
 * a platform date dialog seeded from that cell's MutableState. Picking a date writes it back into
 * the same state, so the cell recomposes with the new text. The caller owns both date states, the
 * formatter, the button content and the search callback. Nothing here keeps the from-date on or
 * before the to-date.
 */
package com.solnovia.app.ui.screens

import android.app.DatePickerDialog
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solnovia.app.data.api.TranslationService
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Row with the "from" and "to" date pickers and the search button of the wallet history screen.
 */
@Composable
internal fun WalletHistoryDateRow(
    context: Context,
    primaryColor: Color,
    fromDate: MutableState<LocalDate>,
    toDate: MutableState<LocalDate>,
    currentLang: String,
    displayFormatter: DateTimeFormatter,
    onSearch: () -> Unit,
    searchContent: @Composable () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both date cells use weight(1f), so they share equally whatever width is left after the
        // divider and the search button are measured.
        Box(
            modifier = Modifier
                .weight(1f)
                .clickable { showDatePicker(context, fromDate) }
        ) {
            // The label text comes from TranslationService.translate for the current language.
            DateBox(
                TranslationService.translate("from_date", currentLang),
                fromDate.value.format(displayFormatter),
                primaryColor
            )
        }
        // This is a fixed 1dp by 50dp divider, not a tappable area.
        Box(
            modifier = Modifier
                .width(1.dp)
                .height(50.dp)
                .background(Color(0xFFE2E4EC))
        )
        Box(
            modifier = Modifier
                .weight(1f)
                .clickable { showDatePicker(context, toDate) }
        ) {
            DateBox(
                TranslationService.translate("to_date", currentLang),
                toDate.value.format(displayFormatter),
                primaryColor
            )
        }
        // Because clickable follows padding, taps in the 8dp margin around the button do nothing,
        // and onSearch runs only for taps inside it.
        Surface(
            modifier = Modifier
                .padding(8.dp)
                .clickable { onSearch() },
            shape = RoundedCornerShape(10.dp),
            color = primaryColor,
            content = searchContent
        )
    }
}

// Opens a date picker preset to the current value; DatePickerDialog months are zero-based.
private fun showDatePicker(context: Context, date: MutableState<LocalDate>) {
    DatePickerDialog(
        context,
        { _, year, month, day -> date.value = LocalDate.of(year, month + 1, day) },
        date.value.year,
        date.value.monthValue - 1,
        date.value.dayOfMonth
    ).show()
}
