/*
 * Shows game rates for the Disawar section by passing a GameRatesViewModel from the API-service
 * factory, fixed values and a back action to GameRatesScreen.
 */
package com.solnovia.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.ui.screens.GameRatesScreen
import com.solnovia.app.viewmodel.GameRatesViewModel

internal class DisawarRatesRoute(
    private val navController: NavHostController
) {
    /**
     * invoke lacks the operator modifier, so callers must write route.invoke(scope, entry) rather
     * than route(scope, entry).
     */
    @Composable
    fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        val phoneNumber = backStackEntry.arguments?.getString("phoneNumber") ?: ""
        val gameRatesViewModel: GameRatesViewModel = viewModel(
            factory = ViewModelFactory(RetrofitClient.apiService)
        )
        // remember(navController) keeps one back lambda per controller, so recompositions hand
        // GameRatesScreen the same instance.
        GameRatesScreen(
            gameRatesViewModel,
            true,
            "₹0",
            remember(navController) { { navController.popBackStack() } }
        )
    }
}
