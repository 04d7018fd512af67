/*
 * Lists charts for the Disawar section. It builds a DisawarViewModel over the game repository and
 * routes chart taps to the chart table with the phone number attached.
 */
package com.solnovia.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.ui.screens.ChartsListScreen
import com.solnovia.app.viewmodel.DisawarViewModel

/**
 * Disawar counterpart of ChartsRoute. It takes the same argument but uses DisawarViewModel and
 * passes "true" into the chart route.
 */
class DisawarChartsRoute(private val navController: NavHostController) {
    
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val phoneNumber = backStackEntry.arguments?.getString("phoneNumber") ?: ""
        val factory = ViewModelFactory(RetrofitClient.gameRepository)
        val disawarViewModel: DisawarViewModel = viewModel(factory = factory)
        // Since homeViewModel is not passed, ChartsListScreen falls back to that parameter's
        // default. A tap on game G with phone 123 opens chart_table/G/123/true.
        ChartsListScreen(
            phoneNumber = phoneNumber, 
            isDisawar = true,
            disawarViewModel = disawarViewModel,
            onBackClick = { navController.popBackStack() },
            onChartClick = { gameName -> navController.navigate("chart_table/$gameName/$phoneNumber/true") }
        )
    }
}
