/*
 * Shows the wallet history screen in its "passbook" mode for the phone number from the route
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

class PassbookRoute(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Gives an empty string when the argument is absent.
        val phoneNumber = backStackEntry.arguments?.getString("phoneNumber") ?: ""
        val viewModel: WalletHistoryViewModel = viewModel(factory = ViewModelFactory(RetrofitClient.apiService))
        WalletHistoryScreen(viewModel, phoneNumber, "passbook") { navController.popBackStack() }
    }
}
