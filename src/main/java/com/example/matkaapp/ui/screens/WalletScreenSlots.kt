/*
 * Holds fixed composable slot contents for a wallet screen: an add icon, short button labels, a
 * not-found message and a whole empty state for recent transactions. Each is a val on an object,
 * so its lambda is created once when the object initialises and every caller receives that same
 * instance. None takes arguments, so each renders the same tree wherever it is placed.
 */
package com.example.matkaapp.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.R
import com.solnovia.app.ui.theme.primaryRed

object WalletScreenSlots {

    /**
     * contentDescription is null, so accessibility services treat the icon as decorative, and any
     * label must come from neighbouring text.
     */
    internal val addIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Default.Add, contentDescription = null) }

    internal val withdrawMoneyLabel: @Composable () -> Unit = { Text("Withdraw Money") }

    internal val addMoneyLabel: @Composable () -> Unit = { Text(text = "Add Money") }

    internal val transactionNotFoundText: @Composable () -> Unit = { Text("Transaction Not Found") }

    /**
     * Because it is typed as a RowScope extension, this lambda fits slots that supply a row
     * receiver, such as a Material Button's content, and cannot be invoked without one.
     */
    internal val showMoreTransactionsLabel: @Composable RowScope.() -> Unit = { Text("Show More Transaction") }

    // --- Empty State Recent Transaction ---
    internal val recentTransactionsEmptyState: @Composable () -> Unit = {
        Column(modifier = Modifier.padding(20.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(painter = painterResource(id = R.drawable.ic_history), contentDescription = null, tint = primaryRed)
                Spacer(
                    modifier = Modifier.width(10.dp),
                )
                Text("Recent Transactions", fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
            // This 20 dp spacer plus the 20 dp top padding of the column below puts 40 dp between
            // the header row and the large gray icon.
            Spacer(Modifier.height(20.dp))
            Column(
                modifier = Modifier.fillMaxWidth().padding(vertical = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(painter = painterResource(id = R.drawable.ic_history), contentDescription = null, modifier = Modifier.size(60.dp), tint = Color.LightGray)
                Spacer(Modifier.height(15.dp))
                Text("No transactions yet", color = Color.Gray, fontSize = 14.sp)
            }
        }
    }
}
