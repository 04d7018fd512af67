/*
 * Resolves the Half Sangam B destination from a back-stack entry. It turns gameName, sessionStatus
 * and phoneNumber arguments into strings, defaulting to empty, and obtains bidding and wallet view
 * models through factories over RetrofitClient's gameRepository and apiService. It then shows
 * HalfSangamBScreen, which leaves by popping the back stack.
 */
package com.solnovia.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.ui.screens.HalfSangamBScreen
import com.solnovia.app.viewmodel.BiddingViewModel
import com.solnovia.app.viewmodel.WalletViewModel

class HalfSangamBRoute(val navController: NavHostController) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // An absent arguments bundle or key yields "", which keeps every screen parameter
        // non-null.
        val gameName = backStackEntry.arguments?.getString("gameName") ?: ""
        val sessionType = backStackEntry.arguments?.getString("sessionStatus") ?: ""
        val phoneNumber = backStackEntry.arguments?.getString("phoneNumber") ?: ""

        // The view models come from the current ViewModelStoreOwner, so later recompositions get
        // the same instances instead of new ones.
        val factory = ViewModelFactory(RetrofitClient.gameRepository)
        val vm: BiddingViewModel = viewModel(factory = factory)
        val walletFactory = ViewModelFactory(RetrofitClient.apiService)
        val walletVm: WalletViewModel = viewModel(factory = walletFactory)

        HalfSangamBScreen(
            gameName = gameName,
            sessionStatus = sessionType,
            phoneNumber = phoneNumber,
            viewModel = vm,
            walletViewModel = walletVm,
            onBack = { navController.popBackStack() }
        )
    }
}
