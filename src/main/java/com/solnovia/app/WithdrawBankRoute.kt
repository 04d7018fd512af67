/*
 * Builds the bank withdrawal destination. It fetches the user's profile for the route's phone
 * number and reads the four saved bank fields from it. It passes those fields as starting values
 * to WithdrawBankScreen, together with a wallet view model and a back action.
 */
package com.solnovia.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.ui.screens.WithdrawBankScreen
import com.solnovia.app.viewmodel.ProfileViewModel
import com.solnovia.app.viewmodel.WalletViewModel

/** Navigation destination content for the withdraw bank screen, prefilled from the user's saved bank details. */
class WithdrawBankRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val phoneNumber = backStackEntry.arguments?.getString("phoneNumber") ?: ""
        // Both view models are built from the API service; they differ by class, so each gets its
        // own instance from the ViewModelStoreOwner.
        val profileViewModel: ProfileViewModel = viewModel(factory = ViewModelFactory(RetrofitClient.apiService))
        val walletViewModel: WalletViewModel = viewModel(factory = ViewModelFactory(RetrofitClient.apiService))
        
        // The saved details come from the profile, fetched once on entry; collected, so the four
        // starting values below follow it when it arrives.
        LaunchedEffect(phoneNumber) { profileViewModel.fetchProfile(phoneNumber) }
        // This is null until the profile arrives; reading .value here makes each new emission
        // recompose this function with fresh values.
        val userData = profileViewModel.userData.collectAsState().value
        // A null userData or a missing key gives "", and a non-string value is turned into text by
        // toString().
        val initialBankName = userData?.get("bank_name")?.toString() ?: ""
        val initialAccount = userData?.get("bank_account")?.toString() ?: ""
        val initialIfsc = userData?.get("bank_ifsc")?.toString() ?: ""
        val initialHolder = userData?.get("bank_holder")?.toString() ?: ""
        
        WithdrawBankScreen(
            phoneNumber = phoneNumber,
            walletViewModel = walletViewModel,
            initialBankName = initialBankName,
            initialAccount = initialAccount,
            initialIfsc = initialIfsc,
            initialHolder = initialHolder,
            onNavigateBack = { navController.popBackStack() }
        )
    }
}
