/*
 * Draws a balance card row: a red-tinted wallet icon tile beside a gray label and the amount,
 * which is read from a Compose State so the amount text recomposes whenever that state's value
 * changes.
 */
package com.example.matkaapp.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.ui.theme.primaryRed

/**
 * Holding the State rather than a plain Long lets the value be read inside composition, so updates
 * redraw the card without rebuilding this object.
 */
class WithdrawBankScreenBalanceContent(
    private val balance: State<Long>
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.padding(20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With a 46dp tile and 12dp padding on each side, the icon is drawn at 22dp (46 − 2 ×
            // 12).
            Surface(
                modifier = Modifier.size(46.dp),
                shape = RoundedCornerShape(12.dp),
                color = primaryRed.copy(alpha = 0.1f),
                content = { Icon(Icons.Default.AccountBalanceWallet, null, tint = primaryRed, modifier = Modifier.padding(12.dp)) }
            )
            Spacer(Modifier.width(14.dp))
            Column {
                Text("Available Balance", color = Color.Gray, fontSize = 12.sp, fontWeight = FontWeight.W500)
                Spacer(Modifier.height(4.dp))
                // The Long is printed as is after the rupee sign, without grouping or decimals, so
                // 150000 shows as ₹150000.
                Text("₹${balance.value}", color = Color(0xFF1A1D2E), fontSize = 24.sp, fontWeight = FontWeight.W900)
            }
        }
    }
}
