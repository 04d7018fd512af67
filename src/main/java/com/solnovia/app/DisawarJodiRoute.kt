/*
 * Shows the Disawar jodi bidding screen for the game and phone number taken from the route
 * arguments. It wires in a BiddingViewModel over the game repository and a WalletViewModel over
 * the API service.
 */
package com.solnovia.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnovia.app.data.api.RetrofitClient
import com.example.matkaapp.ui.screens.DisawarJodiScreen
import com.solnovia.app.viewmodel.BiddingViewModel
import com.solnovia.app.viewmodel.WalletViewModel

class DisawarJodiRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val gameName = backStackEntry.arguments?.getString("gameName") ?: ""
        val phoneNumber = backStackEntry.arguments?.getString("phoneNumber") ?: ""

        // Both view models are requested inline. viewModel returns the instance already stored for
        // each class in the current owner, so recomposition neither creates new ones nor reruns
        // the factories.
        DisawarJodiScreen(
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
