/*
 * Builds the withdraw method destination. It reads the phone number from the back stack entry and
 * gets a ProfileViewModel for that entry, then passes both to WithdrawMethodScreen. The screen's
 * bank action opens withdraw_bank with the same phone number, and back pops this entry.
 */
package com.solnovia.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.ui.screens.WithdrawMethodScreen
import com.solnovia.app.viewmodel.ProfileViewModel

/** Navigation destination content for the withdraw method screen. */
class WithdrawMethodRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Falls back to an empty string when the route carries no "phoneNumber" argument.
        val phoneNumber = backStackEntry.arguments?.getString("phoneNumber") ?: ""
        // A new factory is built on each recomposition, but viewModel only uses it when no
        // ProfileViewModel exists yet for this entry.
        val factory = ViewModelFactory(RetrofitClient.apiService)
        val profileViewModel: ProfileViewModel = viewModel(factory = factory)
        
        WithdrawMethodScreen(
            phoneNumber = phoneNumber,
            viewModel = profileViewModel,
            onNavigateBank = { navController.navigate("withdraw_bank/$phoneNumber") },
            onBack = { navController.popBackStack() }
        )
    }
}
