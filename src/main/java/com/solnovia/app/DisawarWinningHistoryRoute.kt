/*
 * Shows the Disawar winning history. A HistoryViewModel from the API-service factory, the phone
 * number and the flag true go to WinningHistoryScreen, and back is handled by popping the stack.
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

class DisawarWinningHistoryRoute(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        val phoneNumber = backStackEntry.arguments?.getString("phoneNumber") ?: ""
        val viewModel: HistoryViewModel = viewModel(factory = ViewModelFactory(RetrofitClient.apiService))
        // The trailing lambda binds to WinningHistoryScreen's last parameter.
        WinningHistoryScreen(viewModel, phoneNumber, true) { navController.popBackStack() }
    }
}
