/*
 * Shows bid history for the Disawar section. It passes a HistoryViewModel from the API-service
 * factory and the phone number to BidHistoryScreen, with a second action that opens the Disawar
 * winning history.
 */
package com.solnovia.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.ui.screens.BidHistoryScreen
import com.solnovia.app.viewmodel.HistoryViewModel

class DisawarBidHistoryRoute(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        val phoneNumber = backStackEntry.arguments?.getString("phoneNumber") ?: ""
        val viewModel: HistoryViewModel = viewModel(factory = ViewModelFactory(RetrofitClient.apiService))
        // Arguments are positional, so their order must follow BidHistoryScreen's parameter list.
        // The final lambda navigates to disawar_winning_history/<phone>, for example
        // disawar_winning_history/123.
        BidHistoryScreen(
            viewModel,
            phoneNumber,
            false,
            true,
            { navController.popBackStack() },
            { navController.navigate("disawar_winning_history/$phoneNumber") }
        )
    }
}
