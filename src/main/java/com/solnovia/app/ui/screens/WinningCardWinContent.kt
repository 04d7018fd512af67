/*
 * Draws one centered row that shows a won amount as a rupee sign, the amount text and the word
 * "Won", all in WinGreen. An instance holds the bid record, and invoking it emits the row.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnovia.app.viewmodel.BidHistoryModel

internal class WinningCardWinContent(
    private val model: BidHistoryModel
) {

    @Composable
    operator fun invoke() {
        Row(
            modifier              = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment     = Alignment.CenterVertically,
        ) {
            Text(
                text       = "₹",
                color      = WinGreen,
                fontSize   = 24.sp,
                fontWeight = FontWeight.W900,
            )
            // The narrow gap keeps the currency sign close to the amount, and the wider gap below
            // sets the label apart.
            Spacer(Modifier.width(4.dp))
            // winAmount is shown exactly as stored, with no formatting added here, so any grouping
            // or decimals must already be in the string.
            Text(
                text       = model.winAmount,
                color      = WinGreen,
                fontSize   = 24.sp,
                fontWeight = FontWeight.W900,
            )
            Spacer(Modifier.width(8.dp))
            // This smaller, lighter label lets the amount stand out in the row.
            Text(
                text       = "Won",
                color      = WinGreen,
                fontSize   = 14.sp,
                fontWeight = FontWeight.W600,
            )
        }
    }
}
