/*
 * Shows the wallet menu for the route's phone number and turns each menu key the screen reports
 * into a route carrying that phone number. Add Fund arrives here as well, because the screen's
 * default onAddFund forwards "add_fund" to onNavigate.
 */
package com.solnovia.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.ui.screens.WalletMenuScreen
import com.solnovia.app.viewmodel.WalletViewModel

/**
 * Wallet Menu Composable Wrapper
 * Displays wallet menu with navigation to sub-screens
 */
class WalletMenuRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // When the argument is absent this is "", which then yields routes such as
        // "deposit_history/".
        val phoneNumber = backStackEntry.arguments?.getString("phoneNumber") ?: ""
        val walletViewModel: WalletViewModel = viewModel(
            factory = ViewModelFactory(RetrofitClient.apiService)
        )
        
        // With phone 12345, "withdraw_fund" opens "withdraw_fund/12345", while "add_fund" opens
        // "add_funds/12345". Keys not listed fall through the when and do nothing.
        WalletMenuScreen(
            phoneNumber = phoneNumber,
            walletViewModel = walletViewModel,
            onNavigate = { destination ->
                when (destination) {
                    "deposit_history" -> navController.navigate("deposit_history/$phoneNumber")
                    "withdraw_history" -> navController.navigate("withdraw_history/$phoneNumber")
                    "add_fund" -> navController.navigate("add_funds/$phoneNumber")
                    "withdraw_fund" -> navController.navigate("withdraw_fund/$phoneNumber")
                    "withdraw_method" -> navController.navigate("withdraw_method/$phoneNumber")
                }
            },
            onBack = { navController.popBackStack() }
        )
    }
}
