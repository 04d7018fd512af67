/*
 * Shows the wallet history screen in "withdraw" mode for the phone number from the route
 * arguments. It uses a history view model built from the API service and a back action that pops
 * the destination.
 */
package com.solnovia.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solnovia.app.data.api.RetrofitClient
import com.example.matkaapp.ui.screens.WalletHistoryScreen
import com.solnovia.app.viewmodel.WalletHistoryViewModel

internal class WithdrawHistoryAltRoute(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // A missing bundle or key gives "".
        val phone = backStackEntry.arguments?.getString("phoneNumber") ?: ""

        // The view model is kept by the current ViewModelStoreOwner, so recompositions get the
        // same instance.
        val viewModel: WalletHistoryViewModel = viewModel(
            factory = ViewModelFactory(RetrofitClient.apiService)
        )

        // Same "withdraw" history as WithdrawHistoryRoute.
        WalletHistoryScreen(
            viewModel = viewModel,
            phoneNumber = phone,
            historyType = "withdraw",
            onBack = { navController.popBackStack() }
        )
    }
}
