/*
 * Gathers eight composable lambdas that draw decorative pieces: a white back chevron, in bare form
 * and inside a translucent tile, plus a wallet icon, a rupee sign, an edit pencil, and info, clock
 * and call icons. Each is a parameterless lambda held in a field of a singleton object, so every
 * caller shares one instance. None sets a contentDescription, and the rupee sign is plain Text
 * rather than an Icon.
 */
package com.solnovia.app.ui.screens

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
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Info
import com.solnovia.app.ui.theme.PrimaryRed
import com.solnovia.app.ui.theme.primaryRed

object WithdrawFundIcons {
    /**
     * The padding here is 4dp, not the 5dp used by the chevron in WithdrawBankScreenIcons, so the
     * two back chevrons are not interchangeable without a visible change.
     */
    internal val backChevron: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Default.ChevronLeft,
            contentDescription = null,
            modifier = Modifier.padding(4.dp),
            tint = Color.White
        )
    }

    /**
     * Unlike the fixed 36dp tile in WithdrawBankScreenIcons, fillMaxSize makes this tile take
     * whatever size its parent gives, so the caller must bound it or it spreads over the whole
     * available area.
     */
    internal val backButtonTile: @Composable () -> Unit = @Composable {
        Surface(
            modifier = Modifier.fillMaxSize(),
            shape = RoundedCornerShape(10.dp),
            color = Color.White.copy(alpha = 0.2f),
            border = BorderStroke(1.dp, Color.White.copy(alpha = 0.3f))
        ) {
            Icon(
                imageVector = Icons.Default.ChevronLeft,
                contentDescription = null,
                modifier = Modifier.padding(4.dp),
                tint = Color.White
            )
        }
    }

    /**
     * This draws the same glyph, padding and tint as walletIcon in WithdrawBankScreenIcons.
     */
    internal val balanceIcon: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Default.AccountBalanceWallet,
            contentDescription = null,
            modifier = Modifier.padding(11.dp),
            tint = PrimaryRed
        )
    }

    /**
     * The asymmetric padding, 14dp at the start and 4dp at the end, leaves the sign sitting close
     * to whatever follows it in a row.
     */
    internal val rupeeSign: @Composable () -> Unit = @Composable {
        Text("₹", modifier = Modifier.padding(start = 14.dp, end = 4.dp), color = PrimaryRed, fontSize = 22.sp, fontWeight = FontWeight.W900)
    }

    internal val editIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Edit,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = Color.Gray.copy(alpha = 0.5f)
        )
    }

    /**
     * The tint is primaryRed, a separate import from the PrimaryRed used by balanceIcon and
     * rupeeSign, so changing one colour does not change the other.
     */
    internal val limitIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Info,
            contentDescription = null,
            modifier = Modifier.padding(9.dp),
            tint = primaryRed
        )
    }

    /**
     * This uses the same 9dp padding as limitIcon and supportIcon, so the three icons line up when
     * placed side by side.
     */
    internal val timingIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.AccessTime,
            contentDescription = null,
            modifier = Modifier.padding(9.dp),
            tint = Color(0xFFF59E0B) // Amber
        )
    }

    /**
     * Only the glyph and tint differ from timingIcon; the tint is a fixed ARGB literal rather than
     * a theme colour.
     */
    internal val supportIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Call,
            contentDescription = null,
            modifier = Modifier.padding(9.dp),
            tint = Color(0xFF25D366) // Green
        )
    }
}
