/*
 * Fills the right digit bidding destination. The game name and phone number come from the route
 * arguments, and the bidding and wallet view models are created inline in the screen call, from
 * the game repository and the API service respectively.
 */
package com.solnovia.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.ui.screens.RightDigitScreen
import com.solnovia.app.viewmodel.BiddingViewModel
import com.solnovia.app.viewmodel.WalletViewModel

class RightDigitRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val gameName = backStackEntry.arguments?.getString("gameName") ?: ""
        val phoneNumber = backStackEntry.arguments?.getString("phoneNumber") ?: ""

        RightDigitScreen(
            gameName = gameName,
            phoneNumber = phoneNumber,
            viewModel = androidx.lifecycle.viewmodel.compose.viewModel<BiddingViewModel>(
                factory = ViewModelFactory(RetrofitClient.gameRepository)
            ),
            walletViewModel = androidx.lifecycle.viewmodel.compose.viewModel<WalletViewModel>(
                factory = ViewModelFactory(RetrofitClient.apiService)
            ),
            onBack = { navController.popBackStack() }
        )
    }
}
