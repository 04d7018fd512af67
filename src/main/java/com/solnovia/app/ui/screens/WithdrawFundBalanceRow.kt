/*
 * Shows the available balance as one row: a tinted icon box on the left and a label stacked over
 * the amount on the right. The amount is read from balance.value while composing, so the row
 * recomposes whenever that State changes. The row holds no state of its own.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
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
 * Available balance row: icon box followed by the label and the current balance.
 */
@Composable
internal fun WithdrawFundBalanceRow(
    balance: State<Double>
) {
    // Children are centred vertically, so the 46dp box lines up with the middle of the two-line
    // text column. The 20dp padding applies on all four sides.
    Row(
        Modifier.padding(20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The 46dp box is tinted with primaryRed at 10% alpha. The icon inside comes from balanceIcon.
        Surface(
            modifier = Modifier.size(46.dp),
            shape = RoundedCornerShape(12.dp),
            color = primaryRed.copy(alpha = 0.1f),
            content = WithdrawFundIcons.balanceIcon
        )
        // This fixed 14dp gap is the only space between the icon box and the text.
        Spacer(Modifier.width(14.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment =
                Alignment.Start
        ) {
            Text("Available Balance", color = Color.Gray, fontSize = 12.sp, fontWeight = FontWeight.W500)
            // A 4dp gap keeps the small grey label apart from the large amount.
            Spacer(Modifier.height(4.dp))
            // The Double is printed with its default string form after a rupee sign, so 1500.0
            // shows as "₹1500.0". No rounding or digit grouping is applied.
            Text("₹${balance.value}", color = Color(0xFF1A1D2E), fontSize = 24.sp, fontWeight = FontWeight.W900)
        }
    }
}
