/*
 * Reads the game name, session status and phone number from the route arguments, each defaulting
 * to "". It obtains the bidding and wallet view models and passes everything to TriplePanaScreen
 * by position.
 */
package com.solnovia.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.ui.screens.TriplePanaScreen
import com.solnovia.app.viewmodel.BiddingViewModel
import com.solnovia.app.viewmodel.WalletViewModel

// Navigation destination content for the triple pana bidding screen.
internal class TriplePanaRoute(private val navController: NavHostController) {

    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        val gameName = backStackEntry.arguments?.getString("gameName") ?: ""
        // The session status is passed through unchanged; an absent value reaches the screen as
        // "".
        val sessionStatus = backStackEntry.arguments?.getString("sessionStatus") ?: ""
        val phoneNumber = backStackEntry.arguments?.getString("phoneNumber") ?: ""
        val biddingViewModel: BiddingViewModel = viewModel(
            factory = ViewModelFactory(RetrofitClient.gameRepository)
        )
        val walletViewModel: WalletViewModel = viewModel(
            factory = ViewModelFactory(RetrofitClient.apiService)
        )
        // The arguments are positional, so their order must match TriplePanaScreen's parameter
        // list; swapping the three strings would still compile but would feed the wrong values.
        TriplePanaScreen(
            gameName,
            sessionStatus,
            phoneNumber,
            biddingViewModel,
            walletViewModel,
            { navController.popBackStack() }
        )
    }
}
