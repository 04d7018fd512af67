/*
 * Shows a balance card: a tinted square icon tile beside a gray label and a large amount. The
 * amount comes from a Compose State, and reading it during composition makes this row recompose
 * whenever that state changes.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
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
import com.solnovia.app.ui.theme.PrimaryRed

/**
 * Holds the State itself rather than a Double, so the value is read at composition time and stays
 * current.
 */
internal class WithdrawBankBalanceContent(
    private val balance: State<Double>,
) {
    /**
     * The operator lets callers draw the card by calling the instance like a function, for example
     * content().
     */
    @Composable
    @Suppress("ktlint:standard:function-naming")
    operator fun invoke() {
        Row(
            modifier = Modifier.padding(20.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With 12dp icon padding on every side, the 46dp tile leaves a 22dp area for the
            // glyph.
            Surface(
                modifier = Modifier.size(46.dp),
                shape = RoundedCornerShape(12.dp),
                color = PrimaryRed.copy(alpha = 0.1f),
            ) {
                Icon(Icons.Default.AutoAwesome, null, modifier = Modifier.padding(12.dp), tint = PrimaryRed)
            }
            Spacer(Modifier.width(14.dp))
            Column {
                Text("Available Balance", color = Color.Gray, fontSize = 12.sp, fontWeight = FontWeight.W500)
                Spacer(Modifier.height(4.dp))
                // The Double is formatted with its default string form, so 1500.0 appears as
                // 1500.0 after the currency symbol.
                Text(
                    "\u20B9${balance.value}",
                    color = Color(0xFF1A1D2E),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.W900,
                )
            }
        }
    }
}
