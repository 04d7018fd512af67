/*
 * Hosts the signed-in bottom-tab shell: an integer tab index, kept in remembered Compose state,
 * picks which of four content screens fills the Scaffold body, and the bar items write that index.
 * A fifth bar item leaves the index alone and opens an external chat link built from the wallet
 * data flow. System back returns to the Home tab, or to the launcher when Home is already showing.
 * Routes the content screens can't handle here go to the caller through onNavigateOutside, except
 * that "add_fund" and "history" coming from Home switch to the Wallet and History tabs.
 * BottomNavItem draws each bar entry and gives it an equal share of the row.
 */
package com.solnovia.app.ui.screens

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.MenuBook
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.material.icons.outlined.History
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.SupportAgent
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.matkaapp.ui.screens.WalletHistoryScreen
import com.solnovia.app.ui.theme.PrimaryRed
import com.solnovia.app.viewmodel.HomeViewModel
import com.solnovia.app.viewmodel.WalletHistoryViewModel
import com.solnovia.app.viewmodel.WalletViewModel

@Composable
fun MainNavigationScreen(
    phoneNumber: String,
    homeViewModel: HomeViewModel,
    walletViewModel: WalletViewModel,
    historyViewModel: WalletHistoryViewModel,
    onGameClick: (String, String) -> Unit,
    onLogout: () -> Unit,
    onLanguageChange: (String) -> Unit,
    onNavigateOutside: (String) -> Unit,
    onChartClick: (String) -> Unit
) {
    // 0: History, 1: All Bids, 2: Home, 3: Wallet
    var currentIndex by remember { mutableStateOf(2) }
    // Used to start activities and show the toast; the remembered lambdas below are keyed on it so
    // they are rebuilt if the context changes.
    val context = LocalContext.current

    // Recomposes whenever the wallet flow emits, and onChat is keyed on this value so the chat
    // number follows the latest data.
    val walletData by walletViewModel.walletData.collectAsState()

    // Handle Back Press
    val onBack = remember(context) {
        {
            // currentIndex is read through delegated state when the lambda runs, so the current
            // tab is seen even though the lambda is only rebuilt when the context changes.
            if (currentIndex != 2) {
                currentIndex = 2 // Go back to Home if not already there
            } else {
                // Minimize the app if already on Home
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_HOME)
                // ACTION_MAIN with CATEGORY_HOME brings the launcher to the front; this activity
                // is not finished here, only sent to the background.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
        }
    }
    // While this composable is on screen, every system back press runs onBack instead of the
    // default handling.
    BackHandler(onBack = onBack)

    // Chat Logic
    val onChat = remember(walletData, context) {
        {
            // Falls back to the literal number when walletData is null or has no "admin_wp" entry;
            // toString accepts a value of any type.
            val wpNumber = walletData?.get("admin_wp")?.toString() ?: "+15550100000"
            // Only the plus sign is removed, so "+12345" becomes "12345"; spaces or dashes in the
            // stored value pass through unchanged.
            val cleanNumber = wpNumber.replace("+", "")
            val url = "https://wa.me/$cleanNumber?text=Hello, I need support"

            // startActivity throws when no app can handle the VIEW intent; any exception here
            // turns into a short toast instead of a crash.
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                context.startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(context, "WhatsApp is not installed", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // The bottom bar is drawn for every tab, and paddingValues is applied to the body so content
    // is not hidden behind it.
    Scaffold(
        containerColor = Color(0xFFF5F6FA),
        bottomBar = {
            Surface(
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                shadowElevation = 16.dp
            ) {
                // SpaceAround plus weight(1f) in each item gives all five entries equal width.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 12.dp),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 1. History
                    BottomNavItem(
                        icon = Icons.AutoMirrored.Outlined.MenuBook,
                        label = "History",
                        isSelected = currentIndex == 0,
                        onClick = remember { { currentIndex = 0 } }
                    )
                    // 2. All Bids
                    BottomNavItem(
                        icon = Icons.Outlined.History,
                        label = "All Bids",
                        isSelected = currentIndex == 1,
                        onClick = remember { { currentIndex = 1 } }
                    )
                    // 3. Home
                    BottomNavItem(
                        icon = Icons.Outlined.Home,
                        label = "Home",
                        isSelected = currentIndex == 2,
                        onClick = remember { { currentIndex = 2 } }
                    )
                    // 4. Wallet
                    BottomNavItem(
                        icon = Icons.Outlined.AccountBalanceWallet,
                        label = "Wallet",
                        isSelected = currentIndex == 3,
                        onClick = remember { { currentIndex = 3 } }
                    )
                    // 5. Chat (External Trigger)
                    BottomNavItem(
                        icon = Icons.Outlined.SupportAgent,
                        label = "Chat",
                        isSelected = false, // Never selected as it's an action
                        onClick = onChat
                    )
                }
            }
        }
    ) { paddingValues ->
        Box(modifier = Modifier.padding(paddingValues).fillMaxSize()) {
            // Screen for the selected tab
            when (currentIndex) {
                0 -> {
                    // The History screen's own back action does the same as system back: it
                    // returns to the Home tab.
                    val onBackToHome = remember { { currentIndex = 2 } }
                    WalletHistoryScreen(
                        viewModel = historyViewModel,
                        phoneNumber = phoneNumber,
                        historyType = "passbook",
                        onBack = onBackToHome
                    )
                }
                1 -> {
                    // Maps the bids menu's flag to an outside route: true goes to
                    // "winning_history", false to "bid_history".
                    val onResult = remember(onNavigateOutside) {
                        { isWinning: Boolean ->
                            if (isWinning) onNavigateOutside("winning_history") else onNavigateOutside("bid_history")
                        }
                    }
                    MyBidsMenuScreen(
                        phoneNumber = phoneNumber,
                        walletViewModel = walletViewModel,
                        onNavigateToDetail = onResult
                    )
                }
                2 -> {
                    // Home routes are split here: "add_fund" selects tab 3, "history" selects tab
                    // 0, and any other string is passed to the caller unchanged.
                    val onNavigate = remember(onNavigateOutside) {
                        { route: String ->
                            if (route == "add_fund") {
                                currentIndex = 3 // Opens the Wallet tab directly
                            } else if (route == "history") {
                                currentIndex = 0
                            } else {
                                onNavigateOutside(route)
                            }
                        }
                    }
                    HomeScreen(
                        viewModel = homeViewModel,
                        walletViewModel = walletViewModel,
                        phoneNumber = phoneNumber,
                        onLanguageChange = onLanguageChange,
                        onGameClick = onGameClick,
                        onLogout = onLogout,
                        onNavigate = onNavigate,
                        onChartClick = onChartClick
                    )
                }
                3 -> {
                    // The Wallet tab forwards every route outward, and onAddFund sends "add_fund"
                    // out of the shell rather than switching tabs as Home does.
                    val onNavigate = remember(onNavigateOutside) { { target: String -> onNavigateOutside(target) } }
                    val onAddFund = remember(onNavigateOutside) { { onNavigateOutside("add_fund") } }
                    WalletMenuScreen(
                        phoneNumber = phoneNumber,
                        viewModel = walletViewModel,
                        onNavigate = onNavigate,
                        onBack = { currentIndex = 2 },
                        onAddFund = onAddFund
                    )
                }
            }
        }
    }
}

/**
 * The RowScope receiver is what makes weight(1f) available, so this can only be called inside a
 * Row.
 */
@Composable
fun RowScope.BottomNavItem(
    icon: ImageVector,
    label: String,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    val activeColor = PrimaryRed
    // Unselected icon and label are black at 60% opacity.
    val inactiveColor = Color.Black.copy(alpha = 0.6f)

    // Each item keeps its own interaction source, and indication = null below removes the ripple
    // on tap.
    val interactionSource = remember { MutableInteractionSource() }
    // Rebuilt only when the onClick reference changes, so the clickable modifier keeps the same
    // lambda across recompositions.
    val onClickWrapper = remember(onClick) { { onClick() } }

    Column(
        modifier = Modifier
            .weight(1f)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClickWrapper
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The label doubles as the accessibility description, and the tint switches together with
        // the text color so a selected item shows fully in PrimaryRed.
        Icon(
            imageVector = icon,
            contentDescription = label,
            modifier = Modifier.size(24.dp),
            tint = if (isSelected) activeColor else inactiveColor
        )
        Spacer(modifier = Modifier.height(4.dp))
        // A selected item also gets a bold label, while the others use weight 500.
        Text(
            text = label,
            color = if (isSelected) activeColor else inactiveColor,
            fontSize = 11.sp,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.W500,
            textAlign = TextAlign.Center
        )
    }
}
