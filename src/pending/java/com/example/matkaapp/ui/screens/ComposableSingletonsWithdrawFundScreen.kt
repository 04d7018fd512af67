package com.example.matkaapp.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.matkaapp.ui.theme.PrimaryRed

object `ComposableSingletons$WithdrawFundScreenKt` {
    internal val lambda_1: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Default.ChevronLeft,
            contentDescription = null,
            modifier = Modifier.padding(4.dp),
            tint = Color.White
        )
    }

    /**
     * Unlike the 36dp tile on the bank screen, fillMaxSize makes the caller's bounds set the tile
     * size.
     */
    internal val lambda_2: @Composable () -> Unit = @Composable {
        Surface(
            modifier = Modifier.fillMaxSize(),
            shape = RoundedCornerShape(10.dp),
            color = Color.White.copy(alpha = 0.2f),
            border = BorderStroke(1.dp, Color.White.copy(alpha = 0.3f))
        ) {
            // Padding is 4dp here, not 5dp, so the chevron fills more of the tile.
            Icon(
                imageVector = Icons.Default.ChevronLeft,
                contentDescription = null,
                modifier = Modifier.padding(4.dp),
                tint = Color.White
            )
        }
    }

    internal val lambda_3: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Default.AccountBalanceWallet,
            contentDescription = null,
            modifier = Modifier.padding(11.dp),
            tint = PrimaryRed
        )
    }

    /**
     * Asymmetric padding of 14dp before and 4dp after places the rupee sign next to whatever
     * follows it. W900 is the heaviest FontWeight step.
     */
    internal val lambda_4: @Composable () -> Unit = @Composable {
        Text("₹", modifier = Modifier.padding(start = 14.dp, end = 4.dp), color = PrimaryRed, fontSize = 22.sp, fontWeight = FontWeight.W900)
    }
}
