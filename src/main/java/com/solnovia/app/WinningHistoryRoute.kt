/*
 * Renders the winning-history screen for a navigation destination, taking the phone number from
 * the back-stack arguments and a HistoryViewModel built on the API service; pressing back pops the
 * stack.
 */
package com.solnovia.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.ui.screens.WinningHistoryScreen
import com.solnovia.app.viewmodel.HistoryViewModel

class WinningHistoryRoute(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // A missing arguments bundle or phoneNumber key gives an empty string rather than null.
        val phoneNumber = backStackEntry.arguments?.getString("phoneNumber") ?: ""
        // The factory runs only when the current owner holds no HistoryViewModel yet.
        val viewModel: HistoryViewModel = viewModel(factory = ViewModelFactory(RetrofitClient.apiService))
        // False here is the only difference from DisawarWinningHistoryRoute, which passes true.
        WinningHistoryScreen(viewModel, phoneNumber, false) { navController.popBackStack() }
    }
}
