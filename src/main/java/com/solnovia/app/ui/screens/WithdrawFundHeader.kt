/*
 * Draws the withdraw screen's top bar: a back-button tile followed by a title and subtitle stacked
 * in a column. It keeps no state. Its only interaction passes taps to the caller's onBack. Both
 * texts are white or translucent white, so they read only against a darker background behind the
 * row.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Header row with the back button and the screen title.
 */
@Composable
internal fun WithdrawFundHeader(
    onBack: () -> Unit
) {
    // fillMaxWidth makes the row span its parent's width. The padding is 16dp on each side
    // horizontally and 12dp above and below.
    Row(
        Modifier
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // A tap calls onBack directly. The icon inside comes from backButtonTile, so this call only sets
        // the 36dp box around it.
        IconButton(
            onClick = onBack,
            modifier = Modifier.size(36.dp),
            content = WithdrawFundIcons.backButtonTile
        )
        // A 12dp gap separates the back tile from the text column.
        Spacer(Modifier.width(12.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment =
                Alignment.Start
        ) {
            // The title uses FontWeight.Black, the heaviest weight, at 17sp.
            Text(
                "Withdraw Fund",
                color = Color.White,
                fontSize = 17.sp,
                fontWeight = FontWeight.Black
            )

            // The subtitle sits directly under the title with no spacer. It is white at 70% alpha
            // and 10sp in the default weight, which keeps it visually below the title.
            Text(
                "Request a withdrawal",
                color = Color.White.copy(alpha = 0.7f),
                fontSize = 10.sp
            )

        }
    }
}
