/*
 * Draws a white top bar for a bidding screen. It has a back button that calls onBack, a two-line
 * title with the game name above the subtitle, and a tappable balance area that calls
 * onWalletClick. Every value comes in as a ready-made string, so the bar keeps no state and only
 * redraws when its arguments change.
 */
package com.solnovia.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.R
import com.solnovia.app.ui.theme.PrimaryRed

/**
 * onWalletClick defaults to an empty lambda. Callers that leave it out still get a clickable
 * balance area that does nothing when tapped.
 */
@Composable
fun BidAppBar(
    gameName: String,
    subtitle: String,
    balance: String,
    onBack: () -> Unit,
    onWalletClick: () -> Unit = {}
) {
    // windowInsets is set to zero, so the bar adds no status-bar padding of its own. The hosting
    // screen has to apply that inset, or the title can end up under the system bar.
    TopAppBar(
        title = {
            Column {
                Text(
                    text = gameName,
                    color = Color.Black,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = subtitle,
                    color = Color.Gray,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        },
        navigationIcon = {
            IconButton(onClick = onBack) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_back),
                    contentDescription = "Back",
                    tint = Color.Black
                )
            }
        },
        actions = {
            Row(
                modifier = Modifier
                    .padding(end = 12.dp)
                    .clickable { onWalletClick() },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The balance is printed unchanged after the rupee sign, so formatting is up to
                // the caller: passing "1250.50" shows "₹1250.50".
                Text(
                    text = "₹$balance",
                    color = Color.Black,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                Spacer(modifier = Modifier.width(8.dp))
                // The 18 dp wallet icon is centred in a 32 dp red circle, which leaves (32 − 18) /
                // 2 = 7 dp of red on each side.
                Box(
                    modifier = Modifier
                        .size(32.dp)
                        .background(PrimaryRed, CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_wallet),
                        contentDescription = "Wallet",
                        tint = Color.White,
                        modifier = Modifier.size(18.dp)
                    )
                }
            }
        },
        windowInsets = WindowInsets(0.dp),
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.White
        )
    )
}
