/*
 * Registers the single digit bidding destination the same way as the jodi route. gameName,
 * sessionStatus and phoneNumber come from the route path, and a bidding view model and a wallet
 * view model are built through the factory. The screen's back action pops this entry off the
 * stack.
 */
package com.solnovia.app

import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.solnovia.app.ui.screens.SingleDigitScreen
import com.solnovia.app.viewmodel.BiddingViewModel
import com.solnovia.app.viewmodel.WalletViewModel

fun NavGraphBuilder.singleDigitRoute(navController: NavHostController) {
    // Single Digit bidding
    composable(
        route = "single_digit/{gameName}/{sessionStatus}/{phoneNumber}",
        arguments = listOf(
            navArgument("gameName") { type = NavType.StringType },
            navArgument("sessionStatus") { type = NavType.StringType },
            navArgument("phoneNumber") { type = NavType.StringType }
        )
    ) { backStackEntry ->
        val gameName = backStackEntry.arguments?.getString("gameName") ?: ""
        val sessionStatus = backStackEntry.arguments?.getString("sessionStatus") ?: ""
        val phoneNumber = backStackEntry.arguments?.getString("phoneNumber") ?: ""
        
        // Bidding uses the game repository while the wallet uses the API service. Both view models
        // belong to this back stack entry, so leaving the screen clears them and navigating here
        // again creates new ones.
        val biddingViewModel: BiddingViewModel = viewModel(
            factory = ViewModelFactory(com.solnovia.app.data.api.RetrofitClient.gameRepository)
        )
        val walletViewModel: WalletViewModel = viewModel(
            factory = ViewModelFactory(com.solnovia.app.data.api.RetrofitClient.apiService)
        )

        SingleDigitScreen(
            gameName = gameName,
            sessionStatus = sessionStatus,
            phoneNumber = phoneNumber,
            viewModel = biddingViewModel,
            walletViewModel = walletViewModel,
            onBack = { navController.popBackStack() }
        )
    }
}
