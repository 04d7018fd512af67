/*
 * Renders SpDpTpScreen for one navigation destination. It passes the screen the gameName,
 * sessionStatus and phoneNumber route arguments, along with a bidding view model, a wallet view
 * model and a callback that pops the back stack.
 */
package com.solnovia.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solnovia.app.data.api.RetrofitClient
import com.example.matkaapp.ui.screens.SpDpTpScreen
import com.solnovia.app.viewmodel.BiddingViewModel
import com.solnovia.app.viewmodel.WalletViewModel

class SpDpTpRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Each argument falls back to an empty string when the bundle or the key is absent, so the
        // screen never receives null.
        val gameName      = backStackEntry.arguments?.getString("gameName")      ?: ""
        val sessionStatus = backStackEntry.arguments?.getString("sessionStatus") ?: ""
        val phoneNumber   = backStackEntry.arguments?.getString("phoneNumber")   ?: ""

        // Both view models are scoped to the current ViewModelStoreOwner, so recomposition returns
        // the same instances and each factory is used only on first creation.
        val vm: BiddingViewModel = viewModel(
            factory = ViewModelFactory(RetrofitClient.gameRepository)
        )
        val walletViewModel: WalletViewModel = viewModel(
            factory = ViewModelFactory(RetrofitClient.apiService)
        )

        // remember keeps one lambda instance for as long as navController stays the same.
        val onBack: () -> Unit = remember(navController) {
            { navController.popBackStack() }
        }

        SpDpTpScreen(
            gameName      = gameName,
            sessionStatus = sessionStatus,
            phoneNumber   = phoneNumber,
            viewModel     = vm,
            walletViewModel = walletViewModel,
            onBack        = onBack
        )
    }
}
