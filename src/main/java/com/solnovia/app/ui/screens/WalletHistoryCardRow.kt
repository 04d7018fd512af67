/*
 * Renders one wallet history row: a tinted icon tile, a title with an optional date and time line,
 * and a status pill, all coloured by the caller's statusColor. historyType picks the deposit or
 * withdraw wording, while tx supplies the date, time and status text. The icon tile is a fixed 36
 * dp and is followed by a 10 dp gap. The info column takes all leftover width by weight, which
 * pushes the badge to the row's end.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.viewmodel.WalletHistoryModel

@Composable
internal fun WalletHistoryCardRow(
    statusColor: androidx.compose.ui.graphics.Color,
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    historyType: String,
    tx: WalletHistoryModel
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .padding(horizontal = 14.dp, vertical = 11.dp)
            .fillMaxWidth()
    ) {
        // Icon circle
        Surface(
            shape = RoundedCornerShape(10.dp),
            color = statusColor.copy(alpha = 0.15f),
            modifier = Modifier.size(36.dp)
        ) {
            // The tile behind the icon is statusColor at 15% alpha, and the icon uses the full
            // colour. Inside the 36 dp tile, 9 dp of padding on each side leaves an 18 dp glyph.
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = statusColor,
                modifier = Modifier
                    .padding(9.dp)
                    .fillMaxSize()
            )
        }

        // The 10 dp gap separates the tile from the info column. Because the column has weight 1f,
        // a long title shrinks the column rather than the badge.
        Spacer(modifier = Modifier.width(10.dp))

        // Info
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The match is exact and case-sensitive, so any other value, including "Deposit" or an
            // empty string, shows "Withdraw Request".
            Text(
                text = if (historyType == "deposit") "Deposit" else "Withdraw Request",
                color = androidx.compose.ui.graphics.Color(0xFF1A1D2E),
                fontSize = 14.sp,
                fontWeight = FontWeight.W800
            )
            // The clock line appears only when a date is present, so a time without a date is
            // never shown.
            if (tx.date.isNotEmpty()) {
                Spacer(modifier = Modifier.height(3.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        Icons.Default.AccessTime,
                        contentDescription = null,
                        tint = androidx.compose.ui.graphics.Color.Gray,
                        modifier = Modifier.size(11.dp)
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    // With date D and time T, the text reads "D  ·  T", with two spaces on each
                    // side of the dot. If time is empty, only the date is shown.
                    Text(
                        text = if (tx.time.isNotEmpty()) "${tx.date}  ·  ${tx.time}" else tx.date,
                        color = androidx.compose.ui.graphics.Color.Gray,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.W500
                    )
                }
            }
        }

        // Status badge
        Surface(
            shape = RoundedCornerShape(20.dp),
            color = statusColor
        ) {
            // Deposits always read SUCCESS whatever tx.status holds. Other rows uppercase the
            // status, so "pending" becomes PENDING, and an empty status leaves a pill holding only
            // its padding.
            Text(
                text = if (historyType == "deposit") "SUCCESS" else tx.status.uppercase(),
                color = androidx.compose.ui.graphics.Color.White,
                fontSize = 10.sp,
                fontWeight = FontWeight.W800,
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp)
            )
        }
    }
}
