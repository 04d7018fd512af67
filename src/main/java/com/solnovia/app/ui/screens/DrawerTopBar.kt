/*
 * Draws the home screen's app bar in the primary red with a white title and white icons. The menu
 * button launches drawerState.open() on the caller's scope because opening the drawer is a suspend
 * call, while the wallet row calls onNavigate with "wallet". The balance text is read from
 * walletData on each recomposition, so it changes when the caller passes a new map.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.DrawerState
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.R
import com.solnovia.app.data.api.TranslationService
import com.solnovia.app.ui.theme.PrimaryRed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Home top bar: the menu button opens the drawer; the wallet balance (get_wallet.php) opens the wallet. */
@Composable
fun DrawerTopBar(
    scope: CoroutineScope,
    drawerState: DrawerState,
    currentLang: String,
    onNavigate: (String) -> Unit,
    walletData: Map<String, Any>?
) {
    TopAppBar(
        title = { Text(stringResource(R.string.app_name), fontWeight = FontWeight.Bold) },
        navigationIcon = {
            IconButton(onClick = { scope.launch { drawerState.open() } }) {
                // This label is fixed English, unlike the wallet icon's label, which is translated
                // for currentLang.
                Icon(Icons.Default.Menu, contentDescription = "Menu")
            }
        },
        actions = {
            Row(
                modifier = Modifier.padding(end = 12.dp).clickable { onNavigate("wallet") },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The row's end padding comes before clickable, so the 12dp margin lies outside
                // the tap area; the icon and the amount are both inside it.
                Icon(
                    painterResource(R.drawable.ic_wallet),
                    contentDescription = TranslationService.translate("wallet", currentLang),
                    modifier = Modifier.size(22.dp)
                )
                Spacer(Modifier.width(6.dp))
                // The "wallet" value is interpolated through its own toString with no number
                // formatting, so 250.5 shows as "₹ 250.5"; a null map or a missing key shows "₹
                // 0".
                Text("₹ ${walletData?.get("wallet") ?: "0"}", fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = PrimaryRed,
            titleContentColor = Color.White,
            navigationIconContentColor = Color.White,
            actionIconContentColor = Color.White
        )
    )
}
