/*
 * Shows the regular chart list. A HomeViewModel built over the game repository feeds
 * ChartsListScreen, and chart taps open the chart table for that game and phone number.
 */
package com.solnovia.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.ui.screens.ChartsListScreen
import com.solnovia.app.viewmodel.HomeViewModel

class ChartsRoute(private val navController: NavHostController) {
    
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val phoneNumber = backStackEntry.arguments?.getString("phoneNumber") ?: ""
        val factory = ViewModelFactory(RetrofitClient.gameRepository)
        val homeViewModel: HomeViewModel = viewModel(factory = factory)
        // A tap on game G with phone 123 navigates to chart_table/G/123/false. The trailing false
        // matches isDisawar here, and disawarViewModel takes its default because it is omitted.
        ChartsListScreen(
            phoneNumber = phoneNumber, 
            isDisawar = false,
            homeViewModel = homeViewModel,
            onBackClick = { navController.popBackStack() },
            onChartClick = { gameName -> navController.navigate("chart_table/$gameName/$phoneNumber/false") }
        )
    }
}
