/*
 * Supplies the add-funds destination. It reads the phone number from the back stack entry, obtains
 * a WalletViewModel whose factory is built over the API service, and passes both to AddFundsScreen
 * together with a back action that pops the navigation stack.
 */
package com.solnovia.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.ui.screens.AddFundsScreen
import com.solnovia.app.viewmodel.WalletViewModel

/**
 * Add Funds Composable Wrapper
 */
class AddFundsRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val phoneNumber = backStackEntry.arguments?.getString("phoneNumber") ?: ""
        // The factory is used only when the current ViewModelStoreOwner holds no WalletViewModel
        // yet; later compositions get the stored instance.
        val walletViewModel: WalletViewModel = viewModel(
            factory = ViewModelFactory(RetrofitClient.apiService)
        )
        
        AddFundsScreen(
            phoneNumber = phoneNumber,
            walletViewModel = walletViewModel,
            onBack = { navController.popBackStack() }
        )
    }
}
