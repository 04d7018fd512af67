/*
 * Registers the jodi bidding destination. Three path segments are read as strings from the back
 * stack entry, and two view models are obtained through a shared factory. The screen receives all
 * of these plus a back action that pops the stack.
 */
package com.solnovia.app

import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.solnovia.app.ui.screens.JodiScreen
import com.solnovia.app.viewmodel.BiddingViewModel
import com.solnovia.app.viewmodel.WalletViewModel

fun NavGraphBuilder.jodiRoute(navController: NavHostController) {
    // Jodi bidding
    composable(
        route = "jodi/{gameName}/{sessionStatus}/{phoneNumber}",
        arguments = listOf(
            navArgument("gameName") { type = NavType.StringType },
            navArgument("sessionStatus") { type = NavType.StringType },
            navArgument("phoneNumber") { type = NavType.StringType }
        )
    ) { backStackEntry ->
        val gameName = backStackEntry.arguments?.getString("gameName") ?: ""
        // Missing arguments become empty strings, so the screen always receives non-null values.
        val sessionStatus = backStackEntry.arguments?.getString("sessionStatus") ?: ""
        val phoneNumber = backStackEntry.arguments?.getString("phoneNumber") ?: ""
        
        // Because viewModel() is called inside a navigation destination, each view model is scoped
        // to this back stack entry. It survives recomposition until the entry is popped.
        val biddingViewModel: BiddingViewModel = viewModel(factory = ViewModelFactory(com.solnovia.app.data.api.RetrofitClient.gameRepository))
        val walletViewModel: WalletViewModel = viewModel(factory = ViewModelFactory(com.solnovia.app.data.api.RetrofitClient.apiService))

        JodiScreen(
            gameName = gameName,
            sessionStatus = sessionStatus,
            phoneNumber = phoneNumber,
            viewModel = biddingViewModel,
            walletViewModel = walletViewModel,
            onBack = { navController.popBackStack() }
        )
    }
}
