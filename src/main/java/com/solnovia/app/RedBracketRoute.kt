/*
 * Shows the red bracket betting screen for one game, taking the game name, session status and
 * phone number from the navigation arguments and pairing a bidding view model with a wallet view
 * model.
 */
package com.solnovia.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.ui.screens.RedBracketScreen
import com.solnovia.app.viewmodel.BiddingViewModel
import com.solnovia.app.viewmodel.WalletViewModel

@Composable
fun AnimatedContentScope.RedBracketRoute(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    // Each of the three arguments falls back to an empty string when absent, so the screen never
    // receives null.
    val gameName = backStackEntry.arguments?.getString("gameName") ?: ""
    val sessionStatus = backStackEntry.arguments?.getString("sessionStatus") ?: ""
    val phoneNumber = backStackEntry.arguments?.getString("phoneNumber") ?: ""
    // The bidding model is built from the game repository, while the wallet model is built from
    // the API service.
    val biddingVm: BiddingViewModel = viewModel(factory = ViewModelFactory(RetrofitClient.gameRepository))
    // Both models share the current store owner, and their distinct types keep them as separate
    // instances.
    val walletVm: WalletViewModel = viewModel(factory = ViewModelFactory(RetrofitClient.apiService))
    RedBracketScreen(
        gameName = gameName,
        sessionStatus = sessionStatus,
        phoneNumber = phoneNumber,
        viewModel = biddingVm,
        walletViewModel = walletVm,
        onBack = { navController.popBackStack() }
    )
}
