/*
 * Renders OddEvenScreen for one navigation destination. It reads three string route arguments from
 * the back stack entry, obtains a bidding view model and a wallet view model, and passes them to
 * the screen together with a back callback that pops the stack.
 */
package com.solnovia.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.ui.screens.OddEvenScreen
import com.solnovia.app.viewmodel.BiddingViewModel
import com.solnovia.app.viewmodel.WalletViewModel

class OddEvenRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // If the argument bundle or a key is missing, the value becomes an empty string, so the
        // screen always receives non-null text.
        val gameName      = backStackEntry.arguments?.getString("gameName")      ?: ""
        val sessionStatus = backStackEntry.arguments?.getString("sessionStatus") ?: ""
        val phoneNumber   = backStackEntry.arguments?.getString("phoneNumber")   ?: ""

        // viewModel() reuses the instance already held by the current ViewModelStoreOwner, so the
        // factory runs only when none exists yet.
        val vm: BiddingViewModel = viewModel(
            factory = ViewModelFactory(RetrofitClient.gameRepository)
        )
        val walletViewModel: WalletViewModel = viewModel(
            factory = ViewModelFactory(RetrofitClient.apiService)
        )

        // Keyed on navController, so recompositions pass the screen the same lambda instance.
        val onBack: () -> Unit = remember(navController) {
            { navController.popBackStack() }
        }

        OddEvenScreen(
            gameName      = gameName,
            sessionStatus = sessionStatus,
            phoneNumber   = phoneNumber,
            viewModel     = vm,
            walletViewModel = walletViewModel,
            onBack        = onBack
        )
    }
}
