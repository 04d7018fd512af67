/*
 * Supplies three ready-made composable lambdas that draw decorative icons: a white left chevron,
 * the same chevron inside a fixed-size translucent rounded tile, and a wallet glyph tinted
 * PrimaryRed. They take no parameters, so a caller just invokes one wherever a composable slot is
 * expected. All pass a null contentDescription, which marks them as decorative for accessibility
 * services.
 */
package com.example.matkaapp.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solnovia.app.ui.theme.PrimaryRed

/**
 * Fields are initialized once, when the object is first touched, and the same lambda instances are
 * then shared by every caller.
 */
object WithdrawBankScreenIcons {
    /**
     * Only 5dp of padding surrounds the glyph and no size is fixed, so the footprint comes from
     * the icon's default size plus that padding, unless the caller's layout constrains it.
     */
    internal val backChevron: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Default.ChevronLeft,
            contentDescription = null,
            modifier = Modifier.padding(5.dp),
            tint = Color.White
        )
    }

    /**
     * This is the backChevron icon placed on a fixed 36dp tile. With 5dp padding on each side, the
     * icon gets 36 - 2*5 = 26dp.
     */
    internal val backChevronTile: @Composable () -> Unit = @Composable {
        // The fill at 20% white and the border at 30% white are both translucent, so the tile
        // lightens whatever colour sits behind it rather than hiding it.
        Surface(
            modifier = Modifier.size(36.dp),
            shape = RoundedCornerShape(10.dp),
            color = Color.White.copy(alpha = 0.2f),
            border = BorderStroke(1.dp, Color.White.copy(alpha = 0.3f))
        ) {
            // The icon is repeated here rather than calling backChevron, so a change to
            // backChevron's padding or tint does not reach this tile.
            Icon(
                imageVector = Icons.Default.ChevronLeft,
                contentDescription = null,
                modifier = Modifier.padding(5.dp),
                tint = Color.White
            )
        }
    }

    /**
     * The 11dp padding on every side gives the wallet glyph a wide margin inside whatever
     * container the caller places it in.
     */
    internal val walletIcon: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Default.AccountBalanceWallet,
            contentDescription = null,
            modifier = Modifier.padding(11.dp),
            tint = PrimaryRed
        )
    }
}
