/*
 * Shows the profile screen for the phone number taken from the route arguments. The screen is
 * backed by a profile view model built from the API service and pops the destination on back.
 */
package com.solnovia.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.ui.screens.ProfileScreen
import com.solnovia.app.viewmodel.ProfileViewModel

/**
 * Profile Screen Composable Wrapper
 */
class ProfileRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // An absent argument or bundle yields "", and the screen then receives that empty string.
        val phoneNumber = backStackEntry.arguments?.getString("phoneNumber") ?: ""
        val profileViewModel: ProfileViewModel = viewModel(
            factory = ViewModelFactory(RetrofitClient.apiService)
        )
        
        ProfileScreen(
            phoneNumber = phoneNumber,
            profileViewModel = profileViewModel,
            onBack = { navController.popBackStack() }
        )
    }
}
