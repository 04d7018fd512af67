/*
 * Builds the double pana bidding screen from three route arguments (game name, session status and
 * phone number) and two view models: bidding state over the game repository and wallet state over
 * the API service.
 */
package com.solnovia.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.ui.screens.DoublePanaScreen
import com.solnovia.app.viewmodel.BiddingViewModel
import com.solnovia.app.viewmodel.WalletViewModel

// Navigation destination content for the double pana bidding screen.
internal class DoublePanaRoute(private val navController: NavHostController) {

    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Each argument falls back to an empty string when the bundle or key is missing, so the
        // screen always receives non-null values.
        val gameName = backStackEntry.arguments?.getString("gameName") ?: ""
        val sessionStatus = backStackEntry.arguments?.getString("sessionStatus") ?: ""
        val phoneNumber = backStackEntry.arguments?.getString("phoneNumber") ?: ""
        val biddingViewModel: BiddingViewModel = viewModel(
            factory = ViewModelFactory(RetrofitClient.gameRepository)
        )
        val walletViewModel: WalletViewModel = viewModel(
            factory = ViewModelFactory(RetrofitClient.apiService)
        )
        // Arguments are positional, so their order must match DoublePanaScreen's parameter list.
        DoublePanaScreen(
            gameName,
            sessionStatus,
            phoneNumber,
            biddingViewModel,
            walletViewModel,
            { navController.popBackStack() }
        )
    }
}
