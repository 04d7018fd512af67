/*
 * Shows the bid history screen for the phone number taken from the navigation arguments, and
 * routes its back and winnings actions through the nav controller.
 */
package com.solnovia.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.ui.screens.BidHistoryScreen
import com.solnovia.app.viewmodel.HistoryViewModel

@Composable
fun AnimatedContentScope.BidHistoryRoute(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    // A missing argument or arguments bundle becomes an empty string, which is still passed to the
    // screen and inserted into the winnings route.
    val phoneNumber = backStackEntry.arguments?.getString("phoneNumber") ?: ""
    // viewModel returns any instance already held by the current store owner, so the factory runs
    // only on first creation.
    val vm: HistoryViewModel = viewModel(factory = ViewModelFactory(RetrofitClient.apiService))
    BidHistoryScreen(
        viewModel = vm,
        phoneNumber = phoneNumber,
        isDisawar = false,
        isWinning = false,
        onBack = { navController.popBackStack() },
        onNavigateWins = { navController.navigate("winning_history/$phoneNumber") }
    )
}
