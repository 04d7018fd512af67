/*
 * Composes the Half Sangam A screen for one back-stack entry. The three route arguments are read
 * as strings, with empty-string defaults. Each view model is created through a ViewModelFactory
 * over a different RetrofitClient member: the game repository for bidding and the API service for
 * the wallet. The screen's onBack pops the NavHostController's back stack.
 */
package com.solnovia.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.ui.screens.HalfSangamAScreen
import com.solnovia.app.viewmodel.BiddingViewModel
import com.solnovia.app.viewmodel.WalletViewModel

/**
 * Navigation destination for the Half Sangam A screen; reads the route arguments
 * and supplies the bidding and wallet view models.
 */
class HalfSangamARoute(val navController: NavHostController) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The route key "sessionStatus" is read into sessionType and then passed on as the
        // screen's sessionStatus parameter.
        val gameName = backStackEntry.arguments?.getString("gameName") ?: ""
        val sessionType = backStackEntry.arguments?.getString("sessionStatus") ?: ""
        val phoneNumber = backStackEntry.arguments?.getString("phoneNumber") ?: ""

        // A factory object is constructed on every composition, but viewModel reuses an existing
        // instance from the current ViewModelStoreOwner.
        val factory = ViewModelFactory(RetrofitClient.gameRepository)
        val vm: BiddingViewModel = viewModel(factory = factory)
        val walletFactory = ViewModelFactory(RetrofitClient.apiService)
        val walletVm: WalletViewModel = viewModel(factory = walletFactory)

        HalfSangamAScreen(
            gameName = gameName,
            sessionStatus = sessionType,
            phoneNumber = phoneNumber,
            viewModel = vm,
            walletViewModel = walletVm,
            onBack = { navController.popBackStack() }
        )
    }
}
