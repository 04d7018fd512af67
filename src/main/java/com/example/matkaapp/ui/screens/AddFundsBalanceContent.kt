/*
 * Draws the add-funds balance card as one row: a wallet icon on a faintly tinted rounded tile,
 * then a translated label above the current balance. Because the balance arrives as Compose State
 * and is read during composition, the amount updates when that state changes.
 */
package com.example.matkaapp.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnovia.app.R
import com.solnovia.app.data.api.TranslationService

/** Card content showing the wallet icon and the available balance. */
@Composable
internal fun ColumnScope.AddFundsBalanceContent(
    primaryColor: Color,
    currentLang: String,
    textGrey: Color,
    textDark: Color,
    accountBalance: State<Double>
) {
    Row(
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 18.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The tile is primaryColor at 10% alpha, so it matches the icon tint but stays faint; the
        // 46dp tile centres a 24dp icon with 11dp on each side.
        Box(
            modifier = Modifier
                .size(46.dp)
                .background(primaryColor.copy(0.1f), RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.Center
        ) {
            // A null contentDescription makes accessibility services skip the icon; the label
            // below describes the card.
            Icon(
                painterResource(R.drawable.ic_wallet),
                null,
                Modifier.size(24.dp),
                tint = primaryColor
            )
        }
        Spacer(Modifier.width(14.dp))
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Reads the "available_balance" key from TranslationService for the given language.
            Text(
                TranslationService.translate("available_balance", currentLang),
                color = textGrey,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
            Spacer(Modifier.height(4.dp))
            // Reading State.value here subscribes this composable, so a balance change recomposes
            // the text; Double's default formatting is used, so 1500.0 shows as "₹1500.0".
            Text(
                "₹${accountBalance.value}",
                color = textDark,
                fontSize = 24.sp,
                fontWeight = FontWeight.ExtraBold,
                letterSpacing = (-0.5).sp
            )
        }
    }
}
