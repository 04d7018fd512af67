/*
 * Fills the left digit bidding destination. It reads the game name and phone number from the route
 * arguments and obtains a bidding view model and a wallet view model. It hands both to
 * LeftDigitScreen together with a back action.
 */
package com.solnovia.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.ui.screens.LeftDigitScreen
import com.solnovia.app.viewmodel.BiddingViewModel
import com.solnovia.app.viewmodel.WalletViewModel

internal class LeftDigitRoute(
    private val navController: NavHostController
) {
    @Composable
    fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // A null bundle or an absent key gives "", so the screen never receives null for either
        // string.
        val gameName = backStackEntry.arguments?.getString("gameName") ?: ""
        val phoneNumber = backStackEntry.arguments?.getString("phoneNumber") ?: ""

        // viewModel() returns the instance held by the current ViewModelStoreOwner, so the factory
        // is used only when none exists yet, and recompositions reuse the same instance.
        val biddingViewModel: BiddingViewModel = viewModel(
            factory = ViewModelFactory(RetrofitClient.gameRepository)
        )
        val walletViewModel: WalletViewModel = viewModel(
            factory = ViewModelFactory(RetrofitClient.apiService)
        )

        // onBack is remembered per navController, so each recomposition passes the same lambda,
        // which pops this destination.
        LeftDigitScreen(
            gameName = gameName,
            phoneNumber = phoneNumber,
            viewModel = biddingViewModel,
            walletViewModel = walletViewModel,
            onBack = remember(navController) { { navController.popBackStack() } }
        )
    }
}
