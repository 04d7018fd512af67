/*
 * Shows the withdraw fund screen for the route's phone number, with a wallet view model built from
 * the API service, and pops the destination on back.
 */
package com.solnovia.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.ui.screens.WithdrawFundScreen
import com.solnovia.app.viewmodel.WalletViewModel

/** Navigation destination content for the withdraw fund screen. */
class WithdrawFundRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // An absent argument yields "", which the screen then receives as the phone number.
        val phoneNumber = backStackEntry.arguments?.getString("phoneNumber") ?: ""
        // The factory is created on every recomposition, but viewModel() uses it only when no
        // instance exists yet.
        val factory = ViewModelFactory(RetrofitClient.apiService)
        val walletViewModel: WalletViewModel = viewModel(factory = factory)
        
        WithdrawFundScreen(
            phoneNumber = phoneNumber,
            viewModel = walletViewModel,
            onBack = { navController.popBackStack() }
        )
    }
}
