/*
 * Renders the chart table destination: arguments read from the back stack entry and a
 * ChartViewModel built by a factory over the shared API service are passed to ChartTableScreen,
 * whose back action pops the navigation stack.
 */
package com.solnovia.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.ui.screens.ChartTableScreen
import com.solnovia.app.viewmodel.ChartViewModel

class ChartTableRoute(private val navController: NavHostController) {
    
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val gameName = backStackEntry.arguments?.getString("gameName") ?: ""
        val phoneNumber = backStackEntry.arguments?.getString("phoneNumber") ?: ""
        // A missing argument, or any text other than "true" in any letter case, yields false.
        val isDisawar = backStackEntry.arguments?.getString("isDisawar")?.toBoolean() ?: false
        val factory = ViewModelFactory(RetrofitClient.apiService)
        // viewModel only uses the factory when no ChartViewModel exists yet for the current owner.
        val chartViewModel: ChartViewModel = viewModel(factory = factory)
        ChartTableScreen(
            viewModel = chartViewModel,
            phoneNumber = phoneNumber,
            gameName = gameName,
            isDisawar = isDisawar,
            onBack = { navController.popBackStack() }
        )
    }
}
