/*
 * Draws the header row of the history screen: a back button, a title block, and an optional Wins
 * chip. Two flags decide what appears. isWinning picks the title text and hides the chip, and
 * isDisawar adds a grey subtitle under the title. The composable keeps no state and does not
 * navigate itself. Taps go out through the onBack and onNavigateWins callbacks, so the caller
 * decides what each one does.
 */
package com.example.matkaapp.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.ui.theme.PrimaryRed

@Composable
internal fun BidHistoryHeaderContent(
    onBack: () -> Unit,
    isWinning: Boolean,
    onNavigateWins: () -> Unit,
    isDisawar: Boolean
) {
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 14.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The back arrow uses the shared PrimaryRed tint, the same colour as the chip's border,
        // icon and text.
        IconButton(onClick = onBack) {
            Icon(
                imageVector = Icons.Default.ArrowBack,
                contentDescription = "Back",
                tint = PrimaryRed
            )
        }
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) gives the title column all leftover width, which pushes the Wins chip against
        // the row's end edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = if (isWinning) "Winning History" else "Bid History",
                fontSize = 17.sp,
                fontWeight = FontWeight.ExtraBold,
                color = Color(0xFF1A1D2E)
            )
            // The subtitle only adds a line when isDisawar is true; otherwise the column holds
            // just the title.
            if (isDisawar) {
                Text(
                    text = "Disawar Games",
                    fontSize = 11.sp,
                    color = Color.Gray
                )
            }
        }

        // The chip appears only when isWinning is false, so the winning header shows just the back
        // button and title.
        if (!isWinning) {
            // The clickable modifier is on the Surface, so the whole chip, padding included, is
            // the tap target that calls onNavigateWins.
            Surface(
                modifier = Modifier.clickable { onNavigateWins() },
                color = Color(0xFFFFF0F0),
                shape = RoundedCornerShape(10.dp),
                border = BorderStroke(1.dp, PrimaryRed.copy(alpha = 0.2f))
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon has no content description because the Wins text beside it already
                    // labels the chip.
                    Icon(Icons.Default.EmojiEvents, null, tint = PrimaryRed, modifier = Modifier.size(14.dp))
                    Spacer(modifier = Modifier.width(4.dp))
                    Text("Wins", fontSize = 12.sp, fontWeight = FontWeight.Bold, color = PrimaryRed)
                }
            }
        }
    }
}
