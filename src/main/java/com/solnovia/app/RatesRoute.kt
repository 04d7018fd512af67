/*
 * Shows the game rates screen in its non-Disawar form, with a rates view model built from the API
 * service and a back action that pops the destination.
 */
package com.solnovia.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.ui.screens.GameRatesScreen
import com.solnovia.app.viewmodel.GameRatesViewModel

class RatesRoute(private val navController: NavHostController) {
    
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The balance shown is always this fixed text; nothing from the wallet is read here.
        val currentPoints = "₹0"
        val factory = ViewModelFactory(RetrofitClient.apiService)
        val ratesViewModel: GameRatesViewModel = viewModel(factory = factory)
        GameRatesScreen(
            viewModel = ratesViewModel,
            isDisawar = false,
            walletBalance = currentPoints,
            onBack = { navController.popBackStack() }
        )
    }
}
