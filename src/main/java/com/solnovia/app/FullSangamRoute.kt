/*
 * Builds the Full Sangam destination from a navigation back-stack entry. It reads three string
 * arguments and gets a BiddingViewModel backed by RetrofitClient.gameRepository and a
 * WalletViewModel backed by RetrofitClient.apiService. It passes all of these to FullSangamScreen,
 * whose back action pops the controller's stack.
 */
package com.solnovia.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.ui.screens.FullSangamScreen
import com.solnovia.app.viewmodel.BiddingViewModel
import com.solnovia.app.viewmodel.WalletViewModel

class FullSangamRoute(val navController: NavHostController) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A missing argument or a null bundle becomes an empty string, so the screen never
        // receives null.
        val gameName = backStackEntry.arguments?.getString("gameName") ?: ""
        val sessionType = backStackEntry.arguments?.getString("sessionStatus") ?: ""
        val phoneNumber = backStackEntry.arguments?.getString("phoneNumber") ?: ""

        // viewModel uses this factory only when the current owner holds no BiddingViewModel yet,
        // so recomposition reuses the same instance.
        val factory = ViewModelFactory(RetrofitClient.gameRepository)
        val vm: BiddingViewModel = viewModel(factory = factory)
        val walletFactory = ViewModelFactory(RetrofitClient.apiService)
        val walletVm: WalletViewModel = viewModel(factory = walletFactory)

        FullSangamScreen(
            gameName = gameName,
            sessionStatus = sessionType,
            phoneNumber = phoneNumber,
            viewModel = vm,
            walletViewModel = walletVm,
            onBack = { navController.popBackStack() }
        )
    }
}
