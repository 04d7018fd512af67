package com.example.matkaapp.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.R
import com.solnovia.app.ui.theme.primaryRed

/**
 * Each lambda is held once in this object, so callers reuse the same instance instead of building
 * a new one on every recomposition.
 */
object ComposableSingletonsWalletScreenKt {

    /**
     * A null contentDescription leaves the icon unlabeled for screen readers, so the nearby text
     * has to carry the meaning.
     */
    internal val lambda_1: @androidx.compose.runtime.Composable () -> Unit = { androidx.compose.material3.Icon(imageVector = androidx.compose.material.icons.Icons.Default.Add, contentDescription = null) }

    internal val lambda_2: @androidx.compose.runtime.Composable () -> Unit = { androidx.compose.material3.Text("Withdraw Money") }

    internal val lambda_3: @androidx.compose.runtime.Composable () -> Unit = { androidx.compose.material3.Text(text = "Add Money") }

    internal val lambda_4: @androidx.compose.runtime.Composable () -> Unit = { androidx.compose.material3.Text("Transaction Not Found") }

    /**
     * The RowScope receiver lets this be passed where a Row-scoped content slot is expected.
     */
    internal val lambda_5: @androidx.compose.runtime.Composable RowScope.() -> Unit = { androidx.compose.material3.Text("Show More Transaction") }

    // --- lambda-6 → Empty State Recent Transaction ---
    internal val lambda_6: @Composable () -> Unit = {
        androidx.compose.foundation.layout.Column(modifier = androidx.compose.ui.Modifier.padding(20.dp)) {
            androidx.compose.foundation.layout.Row(verticalAlignment = Alignment.CenterVertically) {
                androidx.compose.material3.Icon(painter = painterResource(id = R.drawable.ic_history), contentDescription = null, tint = primaryRed)
                androidx.compose.foundation.layout.Spacer(
                    modifier = androidx.compose.ui.Modifier.width(10.dp),
                )
                androidx.compose.material3.Text("Recent Transactions", fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
            androidx.compose.foundation.layout.Spacer(androidx.compose.ui.Modifier.height(20.dp))
            // fillMaxWidth is needed for CenterHorizontally to center against the full width; a
            // content-sized Column would leave the icon and text at their natural position.
            androidx.compose.foundation.layout.Column(
                modifier = androidx.compose.ui.Modifier.fillMaxWidth().padding(vertical = 20.dp),
                horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally
            ) {
                // LightGray and the larger size set this placeholder icon apart from the
                // primaryRed header icon.
                androidx.compose.material3.Icon(painter = androidx.compose.ui.res.painterResource(id = R.drawable.ic_history), contentDescription = null, modifier = androidx.compose.ui.Modifier.size(60.dp), tint = androidx.compose.ui.graphics.Color.LightGray)
                androidx.compose.foundation.layout.Spacer(androidx.compose.ui.Modifier.height(15.dp))
                androidx.compose.material3.Text("No transactions yet", color = Color.Gray, fontSize = 14.sp)
            }
        }
    }
}
